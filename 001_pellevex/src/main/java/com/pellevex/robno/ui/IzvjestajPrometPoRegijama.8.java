package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

@SuppressWarnings("serial")
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

	/**
	 * The five labels must be non-null before configureTable runs, since each is trimmed there. A
	 * label that is blank after trimming adds no column.
	 */
	private String izv_label1;
	private String izv_label2;
	private String izv_label3;
	private String izv_label4;
	private String izv_label5;

	/**
	 * Sets up the table columns, showing or hiding them by report type.
	 */
	@Override
	protected void configureTable() {

		// Columns are set up only when the model has columns. An empty model skips straight to the
		// superclass call below.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height follows the scale factor Procedure.fh; with fh = 1.2 a row is (int) 30.0
			// = 30 pixels.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 45, 65);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BRKOMT", 0, 0, 0);
			// A label becomes a column name by dropping ":" and turning "." into "_". For example,
			// "Reg.1:" becomes "Reg_1".
			if (izv_label1.trim().length() > 0)
				SwingUtil.setColumn(tblSpisak, izv_label1.replace(":", "")
						.replace(".", "_"), 20, 45, 80);
			if (izv_label2.trim().length() > 0)
				SwingUtil.setColumn(tblSpisak, izv_label2.replace(":", "")
						.replace(".", "_"), 20, 45, 80);
			if (izv_label3.trim().length() > 0)
				SwingUtil.setColumn(tblSpisak, izv_label3.replace(":", "")
						.replace(".", "_"), 20, 45, 80);
			if (izv_label4.trim().length() > 0)
				SwingUtil.setColumn(tblSpisak, izv_label4.replace(":", "")
						.replace(".", "_"), 20, 45, 80);
			// With piramida, the fifth label column is set and SIFRA gets zero widths. Otherwise
			// SIFRA is given a width and the fifth label is not used.
			if (Dodatak.piramida()) {
				if (izv_label5.trim().length() > 0)
					SwingUtil.setColumn(tblSpisak, izv_label5.replace(":", "")
							.replace(".", "_"), 20, 45, 80);
				SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			} else
				SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 45, 80);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 355, 485);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 355, 485);
			SwingUtil.setColumn(tblSpisak, "NAZIV1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV3", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV4", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
			if (Dodatak.partner())
				SwingUtil.setColumn(tblSpisak, "PUTNIK1", 80, 105, 185);

			SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
			if (Dodatak.piramida()) {
				SwingUtil.setColumn(tblSpisak, "BRKOM", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOMPALETA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ART_OPIS1", 0, 0, 0);
			}

			// Report names are compared ignoring case. These quantity and value columns are set
			// only for the four region report types.
			if (report.equalsIgnoreCase("PrometPoRegijama")
					|| report.equalsIgnoreCase("PrometPoRegijamaMarza")
					|| report.equalsIgnoreCase("PrometPoRegijamaRabat")
					|| report.equalsIgnoreCase("PrometPoRegijamaSuperanaliza")) {
				SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 185);
				SwingUtil.setColumn(tblSpisak, "KOL_A", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL_B", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VRED", 80, 105, 185);
				SwingUtil.setColumn(tblSpisak, "IZNMALD_A", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNMALD_B", 0, 0, 0);
				if (report.equalsIgnoreCase("PrometPoRegijamaMarza")) {
					// This overload also gives the column a visible header, so RAZCEN shows as "M
					// %".
					SwingUtil.setColumn(tblSpisak, "RAZCEN", "M %", 20, 30, 40);
					SwingUtil.setColumn(tblSpisak, "IZNRAZD", "MARŽA", 80, 105,
							185);
				}
				if (report.equalsIgnoreCase("PrometPoRegijamaRabat")) {
					SwingUtil.setColumn(tblSpisak, "RAB_RED", "RAB_RED", 20, 95,
							185);
					SwingUtil.setColumn(tblSpisak, "RAB_AKC", "RAB_AKC", 20, 95,
							185);
					SwingUtil.setColumn(tblSpisak, "RAB_AV", "RAB_AV", 20, 95,
							185);
					SwingUtil.setColumn(tblSpisak, "RAB_UK", "RAB_UK", 20, 95,
							185);
					SwingUtil.setColumn(tblSpisak, "IZNOS", "IZNOS", 20, 95,
							185);
				}
				if (report.equalsIgnoreCase("PrometPoRegijamaSuperanaliza")) {
					SwingUtil.setColumn(tblSpisak, "BRFAKT", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "BRISTOVAR", 0, 0, 0);
				}
			}

			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA3", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA4", 0, 0, 0);

			// The month reports set all twelve month columns the same way. Only their total
			// columns differ below.
			if (report.equalsIgnoreCase("PrometPoMjesecima")
					|| report.equalsIgnoreCase("PrometPoMjesecimaKol")
					|| report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {
				SwingUtil.setColumn(tblSpisak, "JAN", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "FEB", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "MART", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "APRIL", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "MAJ", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "JUN", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "JUL", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "AVG", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "SEPT", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "OKT", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "NOV", 20, 95, 185);
				SwingUtil.setColumn(tblSpisak, "DEC", 20, 95, 185);
				if (report.equalsIgnoreCase("PrometPoMjesecima")
						|| report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos"))
					SwingUtil.setColumn(tblSpisak, "UKUPNO", 20, 95, 185);

				// The quantity variant sets its own totals. KOL gets zero widths here because the
				// month reports never reach the KOL setting above.
				if (report.equalsIgnoreCase("PrometPoMjesecimaKol")) {
					SwingUtil.setColumn(tblSpisak, "UK_KOL", 20, 95, 185);
					SwingUtil.setColumn(tblSpisak, "UKUPNO", 20, 95, 185);
					SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
				}

			}

			// promet po mesecima - nab. iznos
			if (report.equalsIgnoreCase("PrometPoMjesecimaNabavniIznos")) {

				SwingUtil.setColumn(tblSpisak, "IZNMALD1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT1", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD2", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT2", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD3", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT3", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD4", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT4", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD5", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT5", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD6", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT6", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD7", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT7", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD8", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT8", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD9", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT9", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD10", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT10", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD11", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT11", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD12", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT12", 0, 0, 0);

				SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
			}
		}
		// The superclass step runs last and always, even when the model had no columns.
		super.configureTable();
	}
}
