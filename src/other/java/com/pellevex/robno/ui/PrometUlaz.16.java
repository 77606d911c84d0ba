/*
 * Imports an incoming-goods document from an Excel sheet. upisExel reads the rows, checks each
 * catalogue number against the nomen and cenovnik tables for the current warehouse, then writes
 * one promet header and one promets line per usable row. Each insert or lookup is prepared by
 * dodajUslov/dodajUpis calls placed just before the insertTab, findCol or readTab call that uses
 * them. Warehouse, traffic type, document number, partner, dates and exchange ratio come from the
 * class's fields.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

/**
 * Besides the document settings, the fields hold the header values written to promet and the
 * options that choose price rounding.
 */
public class PrometUlaz extends PrometFrame implements ActionListener{

	private String vrstaSkladista = "";
	private String vrprom = "";
	private String jci = "";
	private int sklaid = 0;
	private int prsid = 0;
	private int komtid = 0;
	/**
	 * Multiplier applied to every sheet price when the partner is foreign (INO).
	 */
	private double odnos;
	private int dok = 0;
	private Date dpo;
	private Date dpor;
	private Date valuta;
	private String racun;
	private double rabat;
	private double nabavniIznos;
	/**
	 * When false, the VAT amount of each line is written as 0 while the VAT percent is still
	 * stored.
	 */
	private boolean komt_pdv;
	private String pdv_dod = "";
	double pom_nabavnaCena;
	private String opis = "";
	private JTextField txtSifras;
	private JTextField txtSifrak;
	boolean opcija_putnik = false;
	private int putnik = 0;
	private int godina = 0;
	/**
	 * Together with sklaProsNabCena this selects 5 instead of 3 decimals for invoice, discount and
	 * purchase values.
	 */
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;

	
	/**
	 * Returns false when the file type does not match the partner, when the user chooses to view
	 * missing articles, when no usable rows remain, or when the header cannot be inserted or found
	 * again; a missing or empty file returns true without writing anything.
	 */
	boolean upisExel(String aLokacija, String aKomtEntitet) {
		File datotekaXls = new File(aLokacija);
		boolean noviExel = datotekaXls.getName().endsWith("xlsx");
		boolean inoKomitent = aKomtEntitet.equalsIgnoreCase("INO");
		if (datotekaXls.exists() && !(datotekaXls.length() == 0)) {
			Vector<String> kolony = new Vector<>();
			// The two layouts list the same columns in a different order, and the foreign one has
			// the Kg column twice.
			if (inoKomitent) {
				kolony.add("KATBR");
				kolony.add("NAZIV");
				kolony.add("KOL");
				kolony.add("Kg");
				kolony.add("Kg");
				kolony.add("CIJENA");
				kolony.add("UKUPNO");
				kolony.add("VALUTA");
				kolony.add("BROJ");
				kolony.add("DATUM");
				kolony.add("NETO_CIJENA");
				kolony.add("POPUST");
				kolony.add("SIFRA");
				kolony.add("JM");
				kolony.add("RED");

			} else {
				kolony.add("BROJ");
				kolony.add("DATUM");
				kolony.add("SIFRA");
				kolony.add("KATBR");
				kolony.add("NAZIV");
				kolony.add("JM");
				kolony.add("KOL");
				kolony.add("CIJENA");
				kolony.add("POPUST");
				kolony.add("NETO_CIJENA");
				kolony.add("UKUPNO");
				kolony.add("RED");
			}
			// Two copies of the sheet are loaded: pom_karticaProvjere ends up holding only the
			// articles not found, pom_kartica only the rows that will be imported.
			CursorTableModel pom_kartica = new CursorTableModel(kolony);
			CursorTableModel pom_karticaProvjere = new CursorTableModel(kolony);
			if (noviExel) {
				// Foreign sheets skip two leading rows, domestic ones skip one.
				new XlsxRead(aLokacija, pom_kartica, inoKomitent ? 2 : 1, -1, 0, 11);
				new XlsxRead(aLokacija, pom_karticaProvjere, inoKomitent ? 2 : 1, -1, 0, 11);
			} else {
				new XlsRead(aLokacija, pom_kartica, inoKomitent ? 2 : 1, -1, 0, 11);
				new XlsRead(aLokacija, pom_karticaProvjere, inoKomitent ? 2 : 1, -1, 0, 11);
			}
			// foreign partners are expected in .xls, domestic ones in .xlsx
			if (noviExel == inoKomitent) {
				// The file type is checked only after both copies have been read.
				SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			
			// Iterates backwards so removeRow does not shift rows not yet visited.
			for (int i = pom_karticaProvjere.getRowCount() - 1; i >= 0; i--) {

				// For domestic partners the DPOR header date is overwritten on every pass, so it
				// ends up holding the DATUM of the first row.
				if (!inoKomitent)
					dpor = Util.strToDate(pom_kartica.getStringAtCol(i, "DATUM"));
				ArrayList<Object> parametri = new ArrayList<Object>();
				// Spaces are stripped from the catalogue number; parameters are added in the same
				// order as the placeholders the query string builds.
				parametri.add(pom_karticaProvjere.getStringAtCol(i, "KATBR").trim().replace(" ", ""));
				parametri.add(sklaid);
				if(Opcije.viseGodina)
					parametri.add(Procedure.godina_preduzeca);
				if(Opcije.nomenpred)
					parametri.add(Procedure.sifra_preduzeca);
				// The WHERE on C columns keeps only articles that have a price row for this
				// warehouse, and without nomenpred the selling price must be nonzero.
				CursorTableModel rsNomen = DataCollector
						.vratiKursorZa("SELECT N.ID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
								+ "WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
								+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
								+ (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0"), parametri);
				// Prints whether the article exists and whether quantity and price are
				// nonpositive; the output does not affect the flow.
				SystemOut.println(!rsNomen.isEmpty());
				SystemOut.println(pom_karticaProvjere.getDoubleAtCol(i, "KOL") <= 0);
				SystemOut.println(pom_karticaProvjere.getDoubleAtCol(i, "CIJENA") <= 0);
				// Found articles are dropped, leaving only the ones that do not exist.
				if ( !rsNomen.isEmpty())
					pom_karticaProvjere.removeRow(i);
			}

			if (!pom_karticaProvjere.isEmpty()) {
				// Choosing to view the missing articles opens the report and abandons the import;
				// declining continues and simply skips those rows.
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆIH ARTIKALA?");
				if (potvrda == true) {
					SwingUtil.setFocusTo(txtSifrak, true);
					new PokreniReport("PrikazArtikalaizExela", pom_karticaProvjere, null, application, false, true);
					return false;
				}
			}
			
			if (pom_kartica.isEmpty())
				return false;
			
			// Backwards again; RED is set before removal so surviving rows keep their original
			// position, e.g. of rows 1, 2, 3 with row 2 dropped, the lines keep RED 1 and 3.
			for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
				pom_kartica.setValueAt(i + 1, i, "RED");
				ArrayList<Object> parametri = new ArrayList<Object>();
				parametri.add(pom_kartica.getStringAtCol(i, "KATBR").trim().replace(" ", ""));
				parametri.add(sklaid);
				if(Opcije.viseGodina)
					parametri.add(Procedure.godina_preduzeca);
				if(Opcije.nomenpred)
					parametri.add(Procedure.sifra_preduzeca);
				CursorTableModel rsNomen = DataCollector
						.vratiKursorZa("SELECT N.ID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
								+ "WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
								+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
								+ (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0"), parametri);
				// Rows are also dropped when quantity or price is zero or negative, which keeps
				// the later division by KOL safe.
				if ( rsNomen.isEmpty() || pom_kartica.getDoubleAtCol(i, "KOL") <= 0
						|| pom_kartica.getDoubleAtCol(i, "CIJENA") <= 0)
					pom_kartica.removeRow(i);
			}

			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", prsid);
			// Missing DPO and VALUTA are replaced by a fixed minimal date, while DPOR is written
			// as it stands.
			dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
			dodajUpis("DPOR", dpor);
			dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
			dodajUpis("KOMTID", komtid);
			dodajUpis("PDV_DOD", pdv_dod);
			dodajUpis("RACUN", racun);
			dodajUpis("OPIS", opis);
			dodajUpis("ODNOS", odnos);
			dodajUpis("JCIBROJ", jci);
			if (opcija_putnik == true)
				dodajUpis("PUTNIK", putnik);
			boolean result = insertTab("promet");

			if (result == false)
				return false;

			// The same key columns are set again so findCol can locate the header row just
			// inserted.
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", prsid);
			
			CursorTableModel rs = findCol("promet", "ID");
			result = !rs.isEmpty();
			if (result == false)
				return false;
			
			// result is already true here, so the ID is always read from rs.
			int prometID = result ? rs.getIntAtCol("ID") : 0;
			ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno",
					450, 45);
			
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {

				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
				// Above 99 rows the step is scaled by integer division, e.g. 200 rows give a
				// divisor of 2, so row 50 shows 25.
				if (pom_kartica.getRowCount() > 99)
					oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
				else
					oznaka.postaviProcenat(i + 1);

				ArrayList<Object> parametri = new ArrayList<Object>();
				parametri.add(pom_kartica.getStringAtCol(i, "KATBR").trim().replace(" ", ""));
				parametri.add(sklaid);
				if(Opcije.viseGodina)
					parametri.add(Procedure.godina_preduzeca);
				if(Opcije.nomenpred)
					parametri.add(Procedure.sifra_preduzeca);
				CursorTableModel rsNomen = DataCollector
						.vratiKursorZa("SELECT N.ID, N.POREZID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
								+ "WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
								+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
								+ (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0"), parametri);

				// Falls back to 0 when the lookup returns nothing; the same applies to POREZID
				// and, below, to the VAT percent.
				int nomenID = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("ID") : 0;
				int porezID = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("POREZID") : 0;

				dodajUslov("ID", porezID);
				CursorTableModel rsPorez = readTab("porez");
				double pdv_procenat = !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0;

				double kol = pom_kartica.getDoubleAtCol(i, "KOL");
				// Worked example with 3 decimals: KOL 4, CIJENA 2.5, POPUST 10 give invoice total
				// 10, discount 1, net 9 and purchase price 9 / 4 = 2.25.
				double fakt_cena = NumberUtil.round(
						inoKomitent ? pom_kartica.getDoubleAtCol(i, "CIJENA") * odnos
								: pom_kartica.getDoubleAtCol(i, "CIJENA"),
						opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
				double iznos_fakt = NumberUtil.round(kol * fakt_cena, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
				double pom_rabat = pom_kartica.getDoubleAtCol(i, "POPUST");
				double iznos_rabat = NumberUtil.round(iznos_fakt * pom_rabat / 100, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
				double iznos_n = iznos_fakt - iznos_rabat;
				double nabavna_cena = NumberUtil.round(iznos_n / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
				double pom_prodajnaCena = 0;
				
				// cenaNomen reports the prices through static Procedure fields; if it returns
				// false the selling price stays 0 and pom_nabavnaCena keeps the previous row's
				// value.
				if (Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)) {
					pom_nabavnaCena = Procedure.pom_nabavna_cena;
					pom_prodajnaCena = Procedure.pom_prodajna_cena;
				}

				// Continuing the example with selling price 3: retail total 12, margin 12 - 9 = 3,
				// margin percent 3 * 100 / 9 = 33.33.
				double iznos_p = NumberUtil.round(pom_prodajnaCena * kol, 2);
				double iznos_razdc = iznos_p - iznos_n;
				// A net of zero, for instance at 100 percent discount, gives a margin percent of 0
				// instead of dividing by zero.
				double pom_razdc = iznos_n != 0 ? NumberUtil.round((iznos_razdc * 100) / iznos_n, 2) : 0;
				double iznos_pdv = komt_pdv ? NumberUtil.round(iznos_n * pdv_procenat / 100, 2) : 0;

				dodajUslov("PROMETID", prometID);
				// Each line is keyed by the header ID and its original sheet row number.
				dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RED"));
				dodajUpis("NOMENID", nomenID);
				dodajUpis("KOL", kol);
				dodajUpis("FAKTCEN", fakt_cena);
				dodajUpis("IZNFAKT", iznos_fakt);
				dodajUpis("RABAT", pom_rabat);
				dodajUpis("IZNRABAT", iznos_rabat);
				dodajUpis("RAZCEN", pom_razdc);
				dodajUpis("IZNRAZD", iznos_razdc);
				dodajUpis("MALCEN", pom_prodajnaCena);
				dodajUpis("IZNMALD", iznos_p);
				dodajUpis("NABCEN", nabavna_cena);
				dodajUpis("IZND", iznos_n);
				dodajUpis("POREZID", porezID);
				dodajUpis("PDV", pdv_procenat);
				dodajUpis("ULPDV", iznos_pdv);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				// result is overwritten by each line insert and is not checked before the method
				// returns true.
				result = insertTab("promets");

			}
			// Closed once every remaining row has been inserted.
			oznaka.zatvori();
		}
		else
			return true;
		return true;
	}

}
