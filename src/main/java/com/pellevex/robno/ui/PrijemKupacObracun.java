/*
 * Imports kupacobracun rows for one action. The operator enters an action code, which
 * unosIspravanDo checks against the akcija table and uses to fill the read-only date fields. The
 * operator then supplies a zip archive, either from disk ("usb") or by FTP download ("ftp").
 * printPressed unzips the archive into Opcije.arhiva and bulk-loads its pr_kupacobracun.csv into
 * the prenos staging table. It then copies each staging row whose customer code resolves to a
 * kupac ID into kupacobracun. The fields akcija, datumOd, datumDo and lokacija are filled by
 * saEkrana and the lookup, so printPressed runs unosIspravanDo before importing.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrijemKupacObracun extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;
	private JTextField txtAkcija;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Null when the location field is blank, since saEkrana passes it through nullIfEmpty;
	 * printPressed tests for that null before unzipping.
	 */
	private String lokacija = "";
	/**
	 * Zero means no usable code was entered, because strToIntDef maps blank or non-numeric text to
	 * 0.
	 */
	private int akcija = 0;
	/**
	 * Both dates come from the matched akcija row rather than from typing, since their display
	 * fields are read-only.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	public PrijemKupacObracun(Application aApp) {
		super(aApp);
		setTitle("Prijem obračuna");
		pack();
		// Focus starts on the action code because every import needs a valid action before
		// anything else is checked.
		SwingUtil.setFocusTo(txtAkcija, true);
	}

	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
		txtLokacija.setDocument(new StringDocument(200));

		txtAkcija = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtAkcija.addFocusListener(new ProveraUnosaListener(this));
		txtAkcija.setDocument(new NumberDocument(3));

		// Read-only; unosIspravanDo rewrites these with the dates of the action found by code.
		txtDatumOd = SwingUtil.createReadOnlyTextField(90);
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createReadOnlyTextField(90);
		txtDatumDo.setDocument(new DateDocument());

	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel p = createGridPane(0, 1);
		JPanel p1 = createFlowPane();
		p1.add(SwingUtil.createJLabel("Akcija:", 100));
		p1.add(txtAkcija);
		p1.add(txtDatumOd);
		p1.add(txtDatumDo);
		p.add(p1);
		p1 = createFlowPane();
		p1.add(SwingUtil.createJLabel("Lokacija:", 100));
		p1.add(txtLokacija);
		// The default import location comes from the Opcije.lprenos setting and can be replaced
		// through the file chooser.
		txtLokacija.setText(Opcije.lprenos);
		// The icon button reaches printPressed with report name "izbor", which opens the file
		// chooser instead of importing.
		p1.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		p.add(p1);
		aContainer.add(p);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel p = createGridPane(1, 2);
		// "usb" imports the archive named in the location field, while "ftp" first downloads it;
		// printPressed tells them apart by these report names.
		p.add(createButton(new DoAction(this, "Prijem-USB", "usb")));
		p.add(createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));
		aContainer.add(p);
	}

	@Override
	public void saEkrana() {
		// Both dates are read from read-only fields, so they hold whatever the last lookup wrote.
		akcija = NumberUtil.strToIntDef(txtAkcija.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the action field itself is accepted without checks; validation runs when focus
		// moves elsewhere or an import starts.
		if (aControl == txtAkcija) {
			return true;
		}

		saEkrana();

		// Blank or "abc" gives akcija 0, and the operator is sent back to the field.
		if (akcija == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
			SwingUtil.setFocusTo(txtAkcija, true);
			return false;
		} else if (akcija != 0) {
			// The action is looked up by its SIFRA, and an empty cursor means no akcija row has
			// that code.
			dodajUslov("SIFRA", akcija);
			CursorTableModel rs = readTab("akcija");
			boolean result = !rs.isEmpty();
			if (!result) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji akcija pod tom šifrom!");
				SwingUtil.setFocusTo(txtAkcija, true);
				return false;
			}
			// A match always refreshes both dates and their display fields, so changing the code
			// replaces the previous period.
			datumOd = result ? rs.getDateAtCol("DATUM_OD") : null;
			datumDo = result ? rs.getDateAtCol("DATUM_DO") : null;
			txtDatumOd.setText(result ? Util.formatDate(datumOd) : "");
			txtDatumDo.setText(result ? Util.formatDate(datumDo) : "");
		}
		// A matched action that lacks either date is rejected the same way as a missing action.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
			SwingUtil.setFocusTo(txtAkcija, true);
			return false;
		} else if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
			SwingUtil.setFocusTo(txtAkcija, true);
			return false;
		}

		if (aControl == txtLokacija) {
			return true;
		}
		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// The chooser opens at the current location with the extension zip, and a chosen path is
		// stored with forward slashes, so C:\arh\a.zip becomes C:/arh/a.zip.
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "zip");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtAkcija, true);
			}
			return;
		}
		// Import buttons pass a control that is neither text field, so the full action check runs
		// here.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		String server = "";
		String username = "";
		String password = "";
		String lprijem = "";

		if (aReport.equalsIgnoreCase("ftp")) {
			// FTP settings come from the ftp table row for the current company, and if there is
			// none the method returns without any message.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();
			if (!result) {
				return;
			}
			server = result ? ctm.getStringAtCol("SERVER") : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";
			lprijem = result ? ctm.getStringAtCol("LPRIJEM") : "";
			// The download replaces the location field. For action 7, the remote file lprijem +
			// "/prenosObracuna7.zip" is saved as Opcije.arhiva + "prenosObracuna7.zip".
			lokacija = Opcije.arhiva + "prenosObracuna" + akcija + ".zip";
			ConnFtp ftp_con = new ConnFtp(new String[] { "-b", server, username, password },
					new String[] { lprijem + "/prenosObracuna" + akcija + ".zip", lokacija });
			// ConnFtp reports a failed transfer through its error flag, not an exception.
			if (ftp_con.error) {
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}

		// Only the USB path can arrive here with null, when the location field is blank.
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		String filename = new File(lokacija).getAbsolutePath();
		String opcArhiva = Opcije.arhiva;

		// The archive is unpacked into the archive directory, which is where the LOAD DATA
		// statement below looks for pr_kupacobracun.csv.
		UnZipDirectory1.unzipDir(filename, opcArhiva);

		// The staging table is emptied first, so only rows from this archive are processed. The
		// CSV is deleted only when the load succeeds; if it fails, the import stops and nothing
		// is inserted.
		DataDoCode.izvrsiKod("delete from prenos.pr_kupacobracun");
		if (DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva + "pr_kupacobracun.csv' " + "INTO TABLE "
				+ "prenos.pr_kupacobracun " + "FIELDS TERMINATED BY ',' " + "ENCLOSED BY '\"'" + " LINES TERMINATED BY '\\n'")) {
			File file = new File(opcArhiva + "/" + "pr_kupacobracun" + ".csv");
			if (file.exists()) {
				file.delete();
			}
		} else {
			SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
			return;
		}

		// This reads back everything just loaded, which after the earlier delete is only this
		// archive's rows.
		CursorTableModel pr_kupacobracun = DataCollector.vratiKursorZa("select * from prenos.pr_kupacobracun", null);

		if (!pr_kupacobracun.isEmpty()) {
			for (int i = 0; i < pr_kupacobracun.getRowCount(); i++) {

				// With Opcije.komtpred set, customers are matched within the current company as
				// well as by code.
				if (Opcije.komtpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", pr_kupacobracun.getIntAtCol(i, "SIFRA"));
				CursorTableModel rs = findCol("kupac", "ID");
				// A customer code with no kupac match gives id 0, and that staging row is skipped
				// without a message.
				int kupacid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

				if (kupacid != 0) {
					// AKCIJA is taken from each staging row, not from the action validated on
					// screen.
					dodajUslov("AKCIJA", pr_kupacobracun.getIntAtCol(i, "AKCIJA"));
					dodajUslov("KUPACID", kupacid);
					dodajUpis("IZNOS", pr_kupacobracun.getDoubleAtCol(i, "IZNOS"));
					dodajUpis("OBRIZNOS", pr_kupacobracun.getDoubleAtCol(i, "OBRIZNOS"));
					dodajUpis("ISPLIZNOS", pr_kupacobracun.getDoubleAtCol(i, "ISPLIZNOS"));
					dodajUpis("OPIS", pr_kupacobracun.getStringAtCol(i, "OPIS"));
					dodajUpis("PROCENAT", pr_kupacobracun.getDoubleAtCol(i, "PROCENAT"));
					dodajUpis("SKLAID", pr_kupacobracun.getIntAtCol(i, "SKLAID"));
					dodajUpis("DOK", pr_kupacobracun.getIntAtCol(i, "DOK"));
					dodajUpis("DATUM", pr_kupacobracun.getDateAtCol(i, "DATUM"));
					boolean result = insertNewTab("kupacobracun");
					// The first failed insert stops the loop with a failure message, and later
					// rows are not processed.
					if (!result) {
						SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
						return;
					}
				}
			}
		}

		// This is also reached when the staging table is empty, in which case nothing was
		// inserted.
		SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
		SwingUtil.setFocusTo(txtAkcija, true);

	}

}
