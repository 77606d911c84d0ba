/*
 * Builds a frame for printing a service work order report: the user enters a warehouse code, a
 * work order number and a note, and picks one of several report buttons. saEkrana copies the
 * screen values into fields and writes a changed note back to zapisnikrek. unosIspravanDo resolves
 * the warehouse id from the code and checks the entries; printPressed runs those checks, then
 * builds the SQL, its positional parameters and the report parameter map and hands them to
 * PokreniReport. Each readTab or findCol call is preceded by the dodajUslov calls whose values it
 * relies on, so that order must be kept.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajRadniNalogServisTriomax extends IzvjestajFrame {

	private int sifras = 0;
	private int dok = 0;
	/**
	 * Warehouse row id. The second constructor sets it from the skla row and unosIspravanDo sets
	 * it from the entered code. saEkrana uses it in the note update, and it stays 0 when no row is
	 * found.
	 */
	private int sklaid = 0;
	/**
	 * Divisor put into the price SQL. It stays 1 here, so for example IZNMALD 10 with KOL 4 gives
	 * MALCEN 10/4/1 = 2.5.
	 */
	private double odnos = 1;
	private String sqlIznmald = "", sqlMalcen = "";
	/**
	 * True when the warehouse type field shows "M" or "Q". It switches the price SQL to subtract
	 * RS.IZPDV.
	 */
	private boolean sklaVrstaM = false;
	/**
	 * Only the second constructor sets this; otherwise it stays 0. It is the DOK value in the note
	 * update.
	 */
	private int brojZapisnika = 0;
	private int sifraSkladista = 0;

	/**
	 * opis holds the last loaded or saved note, and saEkrana compares the trimmed screen text
	 * against it.
	 */
	private String opis = "", opisNovi;

	private int godina = 0;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtDok;
	private JTextArea txtOpis;

	private static final long serialVersionUID = 1L;

	public IzvjestajRadniNalogServisTriomax(Application aApp) {
		super(aApp);
		setTitle("Radni nalog");
		pack();
	}

	/**
	 * The text fields are filled right after super returns, so they must already have been built
	 * by initComponents at that point.
	 */
	public IzvjestajRadniNalogServisTriomax(Application aApp, int aSifras, int aBrnaloga, int aBrojZapisnika) {
		super(aApp);
		setTitle("Radni nalog");

		sifraSkladista = aSifras;
		brojZapisnika = aBrojZapisnika;
		txtSifras.setText(aSifras + "");
		txtDok.setText(aBrnaloga + "");

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSkladista);

		CursorTableModel rs = UnosFrame.readTab("skla");
		// An empty result leaves sklaid at 0, and the zapisnikrek read below then uses 0 as
		// SKLAID.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("id") : 0;

		dodajUslov("SKLAID", sklaid);
		dodajUslov("DOK", brojZapisnika);
		rs = UnosFrame.readTab("zapisnikrek");
		// When no zapisnikrek row exists, the note starts as "" and serves as the baseline for
		// change detection.
		opis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
		txtOpis.setText(opis + "");

		pack();
	}

	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// On focus loss these two listeners fill the name and the warehouse type from SKLA.
		// saEkrana reads the type, and unosIspravanDo treats an empty name as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtDok = SwingUtil.createSelectAllTextField(60, true);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
		// preuzimamo west container iz border layout-a
		final String skladiste = "Skladi\u0161te:",dok="Broj radnog naloga:";

		JPanel content = createGridPane(0, 1);
		JPanel polja = createGridPane(0, 1);
		JPanel napomena = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(skladiste, 140));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		polja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(dok, 140));
		row.add(txtDok);
		polja.add(row);

		SwingUtil.addTitledBorder(napomena, "Napomena");
		napomena.add(napomena());

		content.add(polja);
		content.add(napomena, "North");

		aContainer.add(content);

	}

	private JPanel napomena() {
		JPanel napomena = createBorderPane();
		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis, 550, 60), "South");
		content.add(row);

		napomena.add(content, "North");

		return napomena;
	}

	/**
	 * The third argument of each action is a report name. Outside version "S", a warehouse that is
	 * neither city nor triomax gets RadniNalogServis, RadniNalogServis1 and Otpremnica, which
	 * fills the three grid rows; triomax gets only RadniNalogServisTriomax and Otpremnica.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			content.add(
					createButton(new IzvStampaPodatakaAction(this, "Radni nalog", "EvidencioniBroj")));
			content.add(createButton(
					new IzvStampaPodatakaAction(this, "Odluka reklamacije", "OdlukaReklamacije")));
		} else {
			if (!Dodatak.triomax())
				content.add(createButton(
						new IzvStampaPodatakaAction(this, "Radni nalog", "RadniNalogServis")));
			if (!(Dodatak.city() || Dodatak.triomax()))
				content.add(createButton(
						new IzvStampaPodatakaAction(this, "Radni nalog-garancija ", "RadniNalogServis1")));
			if (Dodatak.triomax())
				content.add(createButton(
						new IzvStampaPodatakaAction(this, "Radni nalog", "RadniNalogServisTriomax")));
			content.add(
					createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "RadniNalogOtpremnica1")));
		}

		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {

	}

	protected void layoutComponentsNorth(Container aContainer) {

	}

	/**
	 * Vrsi prenos podataka sa ekrana u polja i snima izmijenjeni opis zapisnika.
	 */
	@Override
	public void saEkrana() {
		// Blank or non-numeric input becomes 0, and unosIspravanDo reports 0 as a missing entry.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);

		opisNovi = txtOpis.getText().trim();

		// The comparison ignores case, so a note that differs only in letter case is not written.
		if (!opis.equalsIgnoreCase(opisNovi)) {
			ArrayList<Object> paramsUpdate = new ArrayList<>();
			paramsUpdate.add(sklaid);
			paramsUpdate.add(brojZapisnika);

			IzmjenaPoljaZaDokument.izmjeniPolje(opisNovi, "zapisnikrek", "OPIS", " where SKLAID=? AND  DOK=? ",
					paramsUpdate);
			// Updating the baseline keeps later calls from writing the same text again.
			opis = opisNovi;
		}

	}

	/**
	 * Proverava ispravnost unosa svih komponenti do zadate komponente.
	 *
	 * @param aControl komponenta do koje se vrsi provera
	 * @return <b>true</b> ako je unos ispravan, u suprotnom <b>false</b>
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field is accepted before any screen values are read.
		if (aControl == txtSifras)
			return true;
		// saEkrana runs before sklaid is looked up again below, so any note update in this call
		// uses the sklaid held before this check.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else if (this.txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {

			UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			UnosFrame.dodajUslov("SIFRA", sifras);

			// The id is looked up again from the entered code, replacing any value set by the
			// constructor.
			CursorTableModel rs = UnosFrame.findCol("skla", "ID");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}

		// For the order number field this reads the radninalog id (0 when missing) and then
		// radninalogs with it. It returns true even when dok is 0, because the zero check sits
		// only in the branch for other controls.
		if (aControl == txtDok) {
			UnosFrame.dodajUslov("SKLAID", sklaid);
			UnosFrame.dodajUslov("DOK", dok);
			CursorTableModel rs = UnosFrame.readTab("radninalog");
			int radninalogid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			UnosFrame.dodajUslov("RADNINALOGID", radninalogid);
			rs = UnosFrame.readTab("radninalogs");

			return true;
		} else if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		} else if (aControl == txtOpis)
			return true;

		return true;
	}

	public void printPressed(final Component aControl, final String aName, final String aReport) {
		// When validation fails, no report is built; the error has already been shown and focus
		// moved.
		if (!unosIspravanDo(aControl))
			return;
		UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		UnosFrame.dodajUslov("SIFRA", sifras);
		

		// A local sklaid is read here, so the field of the same name is left unchanged.
		CursorTableModel rs = UnosFrame.readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;

		boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
		String opcija_logoFileFooter = Opcija.opis(Opcija.LOGO_FOOTER, "logoFooter");
		boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
		String opcija_logoFile = Opcija.opis(Opcija.LOGO_VELIKI, "logo");
		String groupBy = " ";
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("rpt_dok", dok);
		paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
		paramsMap.put("labelVozac", "VOZAČ:");
		paramsMap.put("labelServisera", "Potpis servisera");
		paramsMap.put("adresaVlasnika", "Adresa vlasnika - telefon");
		paramsMap.put("potpisVlasnika", "Potpis vlasnika");
		// After the validation above has run saEkrana, opis equals the trimmed note text shown on
		// screen.
		paramsMap.put("napomena1", (opis));
		paramsMap.put("napomena2", "");

		boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		
		boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		paramsMap.put("opc_akc_rabat", opcAkcRabat);
		godina = Procedure.godina_preduzeca;

		ArrayList<Object> params = new ArrayList<>();

		// The order must match the placeholders: R.SKLAID, then R.DOK, then R.GODINA only when
		// viseGodina adds that condition to the SQL.
		params.add(sklaid);
		params.add(dok);
		if (Opcije.viseGodina)
			params.add(godina);
		// The path is staragod with '/' turned into '\', then "gif\", the option text and ".gif".
		// For example, "C:/r/" with "logo" gives "C:\r\gif\logo.gif".
		if (opcija_logo_v)
			paramsMap.put("logo",
					Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif");
		if (opcija_logoFooter)
			paramsMap.put("logo_footer",
					Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileFooter + ".gif");

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "", getTitle());
		// EvidencioniBroj skips the dialog and gets no izv_naslov, but the sd printer fields are
		// still passed to the report.
		if (!aReport.equalsIgnoreCase("EvidencioniBroj")) {
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		}
		// For example, with IZNMALD 120, IZPDV 20 and KOL 4, an M or Q warehouse gets MALCEN
		// (120-20)/4 = 25.000, and any other warehouse gets 120/4 = 30.000.
		sqlMalcen = sklaVrstaM
				? "(ROUND(((RS.IZNMALD- RS.IZPDV)/ RS.KOL)/" + odnos + ",3))"
				: "(ROUND(( RS.IZNMALD/ RS.KOL/" + odnos + "),3))";
		sqlIznmald = sklaVrstaM
				? "(ROUND(( RS.IZNMALD- RS.IZPDV)/" + odnos + ",2))"
				: "(ROUND( RS.IZNMALD/" + odnos + ",2))";
		String kupac = " ";
		// With the TRIGEMA option on, the request, a joined owner-address-phone column, the day
		// count and the resolution date are added to the front of the select list.
		if (opcija_trigma)
			kupac = " R.ZAHTJEV, CONCAT(R.IMEPREZIME, ';  ', R.ADRESA, ';  ', R.TELEFON)AS NAZIVADRESA, R.BROJDANA, R.DATUMRESAVANJA, ";
		// uslov za godinu ide samo kad je i parametar godine dodat
		String sql = "select " + kupac + " N.PROIZVOD,NOM.NAZIV AS NAZIV_ARTIKLA,RS.RBR,RS."
				+ "KOL," + sqlMalcen + " MALCEN," + sqlIznmald + "IZNMALD," 
				+ "RS.PDV,RS.IZPDV,RS.REDRABAT,RS.AKC_RABAT, RS.RABVEL, RS.UKALKMARZA, RS.IZNOSRAB ,R.DOK,R.DATUMKUPOVINE,R.DATUM AS DATUMINTERVENCIJE,"
				+ "R.DOLAZAKSAT AS DOLAZAKSAT, R.DOLAZAKMIN AS DOLAZAKMIN,Z.NAZIV AS KVARPOPRIJAVI,REK.NAZIV AS NALAZSERVISERA,R.ODLAZAKSAT AS ODLAZAKSAT, "
				+ "R.ODLAZAKMIN AS ODLAZAKMIN,T.NAZIV AS TRGOVINA,R.SERIJSKIBROJ AS SERIJSKIBROJ,R.BRGARANCIJE AS BROJGARANCIJE,R.BROJPARAGONA AS BROJRACUNA,"
				+ "R.DATZAPISNIKA,R.IMEPREZIME AS VLASNIK,SE.SIFRA AS SIFRSERVISERA,SE.NAZIV AS SERVISER,R.ADRESA AS ADRESA,R.TELEFON AS TELEFON, RS.RBR as RBR, N.SIFRA AS SIFRAN,K.SIFRA AS SIFRAK, K.NAZIV AS NAZIV_KOMT, CONCAT(K.ADRESA, ' ', M.NAZIV) AS ADRESAKOMT,"
				+ (Opcije.serija ? "RS.SERIJA as SERIJA, " : "") + "N.NAZIV  as ARTIKAL,N.JM AS JM, RS.KOL as KOL, RS.MALCEN as NOM_CENA,"
				+ "(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, (round((RS.IZNMALD),2)) as UKUPNO "
				+ " from radninalogs as RS " 
				+ " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
				+ " left outer join nomen as N on RS.NOMENID=N.ID " 
				+ " left outer join nomen as NOM on R.NOMENID=NOM.ID "
				+ " left outer join trgovine as T on T.SIFRA=R.TRGOVINA "
				+ " left outer join zalbe as Z on Z.SIFRA=R.SIFRAZALBE "
				+ " left outer join serviseri as SE on SE.SIFRA=R.SERVISER "
				+ " left outer join reklamacije as REK on REK.SIFRA=R.SIFRAREKLAM "
				+ " left outer join komt as K on K.ID=R.KOMTID "
				+ " left outer join mesto as M on M.SIFRA=K.MESTO "
				+ " where R.SKLAID=? " + " and R.DOK=? "
				+ (Opcije.viseGodina ? " and R.GODINA=? " : "") + groupBy
				+ " ORDER BY N.PROIZVOD,R.DOK ";
		// The report runs with the chosen report name and the options from the dialog.
		new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac,
				sd.stampacOpciono);
	}
}
