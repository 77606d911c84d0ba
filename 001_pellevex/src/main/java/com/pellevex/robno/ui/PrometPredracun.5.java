package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class PrometPredracun extends PrometFrame {

	@Override
	protected void configureTable() {
		// Without columns there is nothing to lay out, so the table keeps its previous model.
		if (pom_kartica.getColumnCount() == 0)
			return;

		tblSpisak.setModel(pom_kartica);
		tblSpisak.setName("tblSpisak");

		tblSpisak.setRowHeight((int) (25 * Procedure.fh));

		if (Dodatak.falcon()) {
			// IZMJENA is hidden at zero width but stays in the model, because the row renderer
			// reads it by name.
			SwingUtil.setColumn(tblSpisak, "IZMJENA", 0, 0, 0);
			for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
				SystemOut.println("i=" + i);
				TableColumn col = tblSpisak.getColumn(tblSpisak.getColumnName(8));
				StatusColumnCellRendererPakovanje renderer = new StatusColumnCellRendererPakovanje(Color.BLACK);
				col.setCellRenderer(renderer);
			}
		}
		SwingUtil.setColumn(tblSpisak, "O", 10, 20, 50);
		SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 60);
		if (opcijaBolnica)
			SwingUtil.setColumn(tblSpisak, "BR_UGOVORA", 45, 55, 95);
		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			SwingUtil.setColumn(tblSpisak, "SERIJA", 45, 55, 95);
		if (fab_broj)
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 70, 75, 110);

		// KATBROJ is selected only when trend is on, so this branch must match the SQL condition
		// in onShow.
		if (Dodatak.trend()) {
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
		} else
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);

		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 180, 210, 450);

		SwingUtil.setColumn(tblSpisak, "KOL", 60, 65, 150);
		// ISP_KOL and RAZLIKA exist only in the piramida query with VRPROM "PP". Widening them in
		// any other case would refer to missing columns.
		if (Dodatak.piramida() && vrprom.equalsIgnoreCase("PP")) {
			SwingUtil.setColumn(tblSpisak, "DAT_PRO", 70, 85, 150);
			SwingUtil.setColumn(tblSpisak, "ISP_KOL", 60, 65, 150);
			SwingUtil.setColumn(tblSpisak, "Z", 10, 15, 25);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 60, 65, 150);
		}
		SwingUtil.setColumn(tblSpisak, "NOM_" + Nazivi.CIJENA(false), 85, 90, 130);
		if (opcAkcRabat) {
			SwingUtil.setColumn(tblSpisak, "AKCIJSKI", 45, 50, 65);
			SwingUtil.setColumn(tblSpisak, "REDRABAT", 45, 50, 65);
		} else
			SwingUtil.setColumn(tblSpisak, "PROC_R", 45, 50, 65);
		SwingUtil.setColumn(tblSpisak, "RABAT", 45, 50, 130);
		SwingUtil.setColumn(tblSpisak, Nazivi.CIJENA(false), 75, 90, 150);

		SwingUtil.setColumn(tblSpisak, "UKUPNO", 75, 90, 150);
		// Zero width hides these columns while their values stay available in the model.
		SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PROCPDV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);
		if (Dodatak.trend())
			super.configureTable(.86);
		else
			super.configureTable();
	}

	// Highlights rows whose IZMJENA flag is "D" in red, others in green.
	class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {


	private static final long serialVersionUID = -896855236454050146L;

	private Color boja = null;
	private Color bojaSlova = null;

	public StatusColumnCellRendererPakovanje(Color aColor) {

			// Every cell starts with this green background; rows whose IZMJENA is "D" are
			// repainted red.
			boja = new Color(91, 247, 113);
			bojaSlova = aColor;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
		l.setBackground(boja);
		l.setForeground(bojaSlova);
		// The comparison ignores case, so "d" also marks a row red.
		if (pom_kartica.getStringAtCol(row, "IZMJENA").equalsIgnoreCase("D"))
			l.setBackground(new Color(251, 49, 39));
		return l;
	}

}
	private int sifras = 0, sifrak = 0,  dok = 0, sifran = 0,godina=0,sklaid=0,prsid=0;
	private String vrprom="";
	CursorTableModel pom_kartica;
	private JTextField txtSifrak;
	boolean opcAkcRabat = false, fab_broj = false, opcijaBolnica=false;
	@Override
	public void onShow() {
		// The column aliases must match the names sized in configureTable. The placeholders are
		// SKLAID, then GODINA only with viseGodina, then VRPROM, DOK and PRSID, the same order as
		// the params list below. Example: IZNMALD 100, IZNOSRAB 10 and KOL 3 give a price of
		// 30.000 and UKUPNO 90.00.
		String SQL_LIST= "select 1 O,PS.RBR as RBR"+(opcijaBolnica?",PS.SERIJA AS BR_UGOVORA":"")+", N.SIFRA AS ARTIKAL,"
				+ ((fab_broj) ? "N.FAB_BROJ, " : "")+(Dodatak.trend()?"N.KATBROJ, ":"")+((Opcije.serija)?"PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, ":((Opcija.ukljuceno(Opcija.BUTIK))?"PS.SERIJA as SERIJA, ":""))
				+ ((Dodatak.leon()) ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ', IFNULL(V.NAZIV,''))" : ("N.NAZIV ")) + " as NAZIV_ARTIKLA, PS.KOL as KOL,"
				+ " PS.MALCEN as NOM_" + Nazivi.CIJENA(false) + ", "
				+ ((opcAkcRabat) ? " PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT," : (" PS.RABVEL as PROC_R,")) + " PS.IZNOSRAB as RABAT,"
				+ ((!(Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER))) ?
						(Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)?"IF(PS.IZNOSRAB<>0,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,"+Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)+")),PS.MALCEN) as  ":"(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as ")
						: "IF(PS.IZNOSRAB<>0,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,6)),PS.MALCEN) as ")
				+ (Nazivi.CIJENA(false))
				+ ", (round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO "
				+ " ,PS.IZNMALD as SALDO,(PS.IZPDV) as PDV,PS.PDV AS PROCPDV,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "
				+ (Dodatak.falcon()?", PS.IZMJENA ":"")
				+ " FROM predracs as PS "
				+ " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
				+ ((Dodatak.leon())?" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ":"")
				+ " WHERE P.SKLAID=? "
				+ ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
				+ "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

		if (Dodatak.piramida()) {
			// The piramida query replaces the default one completely. Its ISP_KOL adds the
			// quantities of this article issued under documents with BR_NAL equal to this DOK, on
			// IT turnovers and RZ pre-invoices. COALESCE turns a missing sum into 0. RAZLIKA is
			// selected as 0.00 and filled in after loading.
			SQL_LIST= "select 1 O,PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
			+ ((fab_broj) ? "N.FAB_BROJ, " : "")+(Dodatak.trend()?"N.KATBROJ, ":"")+((Opcije.serija)?"PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, ":((Opcija.ukljuceno(Opcija.BUTIK))?"PS.SERIJA as SERIJA, ":""))
			+ "N.NAZIV  as NAZIV_ARTIKLA, DATE(PS.DATUM_U) AS DAT_PRO,PS.KOL as KOL,"
			+ ((vrprom.equalsIgnoreCase("PP"))? "COALESCE((SELECT SUM(KOL) FROM promet,promets where " +
					"promet.id=promets.prometid and promet.SIFRAS=P.SKLAID "+(Opcije.viseGodina?" AND promet.GODINA=P.GODINA ":"") +
					" and promet.VRPROM='IT' and promet.BR_NAL=P.DOK and promets.nomenid=PS.NOMENID),0) " +
					"+COALESCE((SELECT SUM(KOL) FROM predrac p1,predracs ps1 where p1.id=ps1.predracid and p1.sklaid1=P.SKLAID "+(Opcije.viseGodina?" AND p1.GODINA=P.GODINA ":"") +
					" and p1.VRPROM='RZ' and p1.BR_NAL=P.DOK and ps1.nomenid=PS.NOMENID),0) as ISP_KOL,0.00 RAZLIKA, " : "")
			+ " PS.OZN2 AS Z,IF(PS.VALUTA_PRODCENA<>0,PS.VALUTA_PRODCENA ,PS.MALCEN) as NOM_CENA,"
			+ ((opcAkcRabat) ? " PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT," : (" PS.RABVEL as PROC_R,"))
			+ " IF(PS.VALUTA_PRODCENA<>0, ROUND(PS.VALUTA_PRODIZNOS*PS.RABVEL/100,2),PS.IZNOSRAB) as RABAT,"
			+ " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100)/PS.KOL,3)),(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3))) as CENA, "

			+ " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100),2)),(ROUND((PS.IZNMALD-PS.IZNOSRAB),2))) as UKUPNO,"
			+ " IF(PS.VALUTA_PRODCENA<>0, PS.VALUTA_PRODIZNOS,PS.IZNMALD) as SALDO,"
			+ " (PS.IZPDV) as PDV,PS.PDV AS PROCPDV,"
			+ "IF(PS.VALUTA_PRODCENA<>0, (PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100-(PS.IZND/P.ODNOS)), (PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)) as MARZA "
			+ (Dodatak.falcon()?", PS.IZMJENA ":"")
			+ " FROM predracs as PS "
			+ " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
			+ " WHERE P.SKLAID=? "
			+ ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
			+ "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
		}


		// The order of additions must follow the placeholders in SQL_LIST.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
				params.add(godina);
		params.add(vrprom);
		params.add(dok);
		params.add(prsid);
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params, new Integer[]{0});

		for (int i = 0; i < pom_kartica.getRowCount(); i++){
			// Column O is selected as a constant only to create it; every row starts unchecked.
			pom_kartica.setValueAt(false, i, "O");
			// ISP_KOL exists only under this same condition, so the guard must match the query.
			// Example: KOL 10 and ISP_KOL 4 give RAZLIKA 6.
			if (vrprom.equalsIgnoreCase("PP") && Dodatak.piramida()){
				// remaining quantity: ordered minus already issued
				pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "KOL") - pom_kartica.getDoubleAtCol(i, "ISP_KOL"), i, "RAZLIKA");
			}
		}

		// Layout runs after loading because it reads the columns of the new model.
		configureTable();
	}

	@Override
	protected void configureTable1() {
		if (Dodatak.trend()) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sifras);
			// This condition must stay identical to the one that adds "AND K.SIFRA=?", or the
			// parameter count will not match. While the field has focus, the filter by client is
			// left out.
			if (sifrak > 0 && !txtSifrak.isFocusOwner())
				params.add(sifrak);
			params.add(sifran);

			// Example for CENA: MALCEN 10 with RABVEL 15 gives 10 - 1.5 = 8.50.
			String sql = "select PS.DPO as DATUM, PS.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV,"
					+ " PS.KOL as KOL, PS.MALCEN as NOM_CENA, PS.RABVEL as PROC_R,"
					+ "ROUND(PS.MALCEN-(PS.MALCEN*PS.RABVEL/100),2) as CENA "

					+ " FROM nomen_faktiz as PS "
					+ " LEFT OUTER JOIN skla AS S ON PS.SKLAID=S.ID "
					+ " LEFT OUTER JOIN komt AS K ON PS.KOMTID=K.ID "
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
					+ " where S.SIFRA=?  "
					+ (((sifrak > 0 && !txtSifrak.isFocusOwner())) ? " AND K.SIFRA=? " : "")
					+ " AND N.SIFRA=? "
					+ " ORDER BY 1 DESC";

			CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql,params);
			// Without columns tblSpisak1 keeps its previous model and layout.
			if (c_kartica.getColumnCount() == 0)
				return;

			tblSpisak1.setModel(c_kartica);
			tblSpisak1.setName("tblSpisak1");

			SwingUtil.setColumn(tblSpisak1,"DATUM",55, 85, 90);
			SwingUtil.setColumn(tblSpisak1,"DOK",25, 35, 50);

			SwingUtil.setColumn(tblSpisak1,"KOMT",25, 35, 50);
			SwingUtil.setColumn(tblSpisak1,"KOMT_NAZIV",30, 110, 150);

			SwingUtil.setColumn(tblSpisak1,"KOL",35, 50, 75);
			SwingUtil.setColumn(tblSpisak1,"NOM_CENA","NOM_"+Nazivi.CIJENA(false),35, 55, 90);
			SwingUtil.setColumn(tblSpisak1,"PROC_R","RAB%",35, 40, 55);
			SwingUtil.setColumn(tblSpisak1,"CENA",Nazivi.CIJENA(false),35, 55, 90);

			super.configureTable1();
		}
	}

}
