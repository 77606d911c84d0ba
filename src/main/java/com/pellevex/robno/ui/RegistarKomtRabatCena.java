package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKomtRabatCena extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtKolOd;
	private JTextField txtKolDo;
	private JTextField txtCena;
	private JTextField txtCenaDevize;
	private JTextField txtRabatProc;
	private JTextField txtSifraDobavljac;
	private JTextField txtNazivDobavljac;

	private int sifrak = 0;
	private int komtid = 0;
	private String sifran1 = "";
	private int nomenid = 0;
	private double kolOd = 0;
	private double kolDo = 0;
	private double cijena = 0;
	private double cijenaDeviza = 0;
	private double rabatProcenat = 0;
	private String sifraDobavljac = "";
	private String nazivDobavljac = "";

	private DBTableModel mdlSpisak;

	public RegistarKomtRabatCena(Application aApp) {
		super(aApp);
		setTitle("Unos cene za komitente");

		mdlSpisak = new DBTableModel();

		// zakacimo u tabelu
		getTable().setModel(mdlSpisak);

		pack();
	}

	protected void initComponents() {
		// komt sifra
		txtSifrak = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));

		// natpis koji ide uz sifru.
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(400);

		// uzmakmo naziv komita.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));

		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		// sifra artikla
		txtSifran = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifran.setDocument(new NumberDocument(11));
		txtSifran.addFocusListener(new ProveraUnosaListener(this));

		// naizv artikla koji ide uz sifru.
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(400);

		txtSifran.addKeyListener(KeyListeners.browseNomen(txtSifran,
				application, potvrda));

		// Pocetna kolicina
		txtKolOd = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtKolOd.setDocument(new NumberDocument(10, 3));
		txtKolOd.addFocusListener(new ProveraUnosaListener(this));

		// krajnja kolicina
		txtKolDo = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtKolDo.setDocument(new NumberDocument(10, 3));
		txtKolDo.addFocusListener(new ProveraUnosaListener(this));
		txtKolDo.addFocusListener(new SviPodaciZaSifruListener(this));

		txtCena = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		// Price decimals are 6 when Dodatak.pass() holds. Otherwise they come from the option
		// value when ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA is on, and fall back to 3.
		txtCena.setDocument(new NumberDocument(10, ((Dodatak.pass()) ? 6
				: ((Opcija
						.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) ? Opcija
						.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
						: 3))));
		txtCena.addFocusListener(new ProveraUnosaListener(this));

		txtCenaDevize = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtCenaDevize.setDocument(new NumberDocument(10, 6));
		txtCenaDevize.addFocusListener(new ProveraUnosaListener(this));

		// Rabat u procentima
		txtRabatProc = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtRabatProc.setDocument(new NumberDocument(5, 2));
		txtRabatProc.addFocusListener(new ProveraUnosaListener(this));

		// Sifra artikla kod dobavljaca
		txtSifraDobavljac = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtSifraDobavljac.setDocument(new StringDocument(30));
		txtSifraDobavljac.addFocusListener(new ProveraUnosaListener(this));

		// Naziv artikla kod dobavljaca
		txtNazivDobavljac = SwingUtil.createSelectAllTextField(290, true, SwingConstants.LEFT);
		txtNazivDobavljac.setDocument(new StringDocument(70));
		txtNazivDobavljac.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the last field goes to the first button, so focus does not wrap back to the
		// form fields.
		txtNazivDobavljac.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		// dodavanje labele za sifru.
		row.add(SwingUtil.createJLabel("Komitent: ", 200));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);

		// artikal
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal: ", 200));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina od:", 200));
		row.add(txtKolOd);
		row.add(SwingUtil.createJLabel("Do: ", 90));
		row.add(txtKolDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(true) + " ", 200));
		row.add(txtCena);
		row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + " devize: ", 90));
		row.add(txtCenaDevize);
		row.add(SwingUtil.createJLabel("Rabat %: ", 90));
		row.add(txtRabatProc);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra artikla dobavljača: ", 200));
		row.add(txtSifraDobavljac);
		row.add(SwingUtil.createJLabel("Naziv artikla: ", 90));
		row.add(txtNazivDobavljac);
		content.add(row);

		aContainer.add(content);
	}

	/* Sql koji cita rabat i cenu za komitenta. */
	public static final String SQL_LIST = "select N.SIFRA NOMEN_SIFRA, "
			+ "N.NAZIV NOMEN_NAZIV, "
			+ "KC.KOLOD, "
			+ "KC.KOLDO, "
			+ "KC.CIJENA AS CIJENA, "
			+ "KC.CIJENA_DEVIZA, "
			+ "KC.RABAT, "
			+ "KC.DOBAVLJAC_SIFRA, "
			+ "KC.NAZIV AS DOBAVLJAC_NAZIV  "
			+ ((Dodatak.pass()) ? ",N.FAB_BROJ " : "")
			+ "FROM komt_cena as KC "
			+ "LEFT OUTER JOIN komt as KOMT ON KC.KOMTID = KOMT.ID "
			+ "LEFT OUTER JOIN nomen as N ON KC.NOMENID = N.ID  "
			+ "WHERE KC.KOMTID = ?  " + "ORDER BY N.SIFRA,KC.KOLOD ";

	@Override
	public void onShow() {
		// The single '?' in SQL_LIST is bound to komtid. Before any customer is entered, komtid is
		// 0.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(komtid));
		// uzimamo sve podatke
		mdlSpisak.setQuery(SQL_LIST, params);

		// postavimo tabelu.
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Nothing is configured until the model has columns from a query.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "NOMEN_SIFRA", "Artikal", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "NOMEN_NAZIV", "Naziv", 100, 140, 200);
		SwingUtil.setColumn(tblSpisak, "KOLOD", "KolOd", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "KOLDO", "Koldo", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "CIJENA", "Cena", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "CIJENA_DEVIZA", "Devize", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "RABAT", "Rabat", 20, 40, 70);
		SwingUtil.setColumn(tblSpisak, "DOBAVLJAC_SIFRA", "Dobavaljč šifra",
				100, 120, 150);
		SwingUtil.setColumn(tblSpisak, "DOBAVLJAC_NAZIV", "Dobavaljč naziv",
				100, 140, 200);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifran1 = txtSifran.getText().trim();
		kolOd = NumberUtil.strToDoubleDef(txtKolOd.getText().trim(), 0.00);
		kolDo = NumberUtil.strToDoubleDef(txtKolDo.getText().trim(), 0.00);
		cijena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.00);
		cijenaDeviza = NumberUtil.strToDoubleDef(txtCenaDevize.getText().trim(),
				0.00);
		rabatProcenat = NumberUtil.strToDoubleDef(
				txtRabatProc.getText().trim(), 0.00);
		sifraDobavljac = txtSifraDobavljac.getText().trim();
		nazivDobavljac = txtNazivDobavljac.getText().trim();
		// komitent po sifri (i po preduzecu ako je tako podeseno)
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		// An empty or non-numeric customer code becomes 0 here. komtid stays 0 when no customer
		// matches; when komtpred is on, the match must also be in the current company.
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/**
	 * Only fields outside the key are written here; the customer, article and KolOd fields keep
	 * what was typed. When no row was found they are blanked, never zeroed.
	 */
	public void naEkran() {
		// vrednosti nisu entitet.
		txtKolDo.setText(slogPronadjen ? kolDo + "" : "");
		txtCena.setText(slogPronadjen ? cijena + "" : "");
		txtCenaDevize.setText(slogPronadjen ? cijenaDeviza + "" : "");
		txtRabatProc.setText(slogPronadjen ? rabatProcenat + "" : "");
		txtSifraDobavljac.setText(slogPronadjen ? sifraDobavljac + "" : "");
		txtNazivDobavljac.setText(slogPronadjen ? nazivDobavljac + "" : "");
		txtKolDo.selectAll();
		// Refreshes both name labels from the codes now on screen.
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		NazivPoKljucuListener.odreagujZa(txtSifran);

	}

	/**
	 * The order of checks matters. Leaving txtSifrak always passes. Every other field first needs
	 * an existing customer, and then a non-empty article code. The article itself is only looked
	 * up when txtKolOd loses focus.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// komponenta koja je izgubila focus je unjos sto ne
		// znaci da se unesena vrednost postovala.
		if (aControl == txtSifrak)
			return true;// ako je test za komt onda je dobar unos

		// ucitavamo polja sa ekrana za potrebne provere kasnije.
		saEkrana();

		// provera sifre komitenta.
		if (aControl == txtSifrak)
			return true;
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		// provera da li postoji komitent.
		if (komtid == 0) {
			// ako ne postoji komitent.
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		// ako je unos na polju za sifru artikla.
		if (aControl == txtSifran) {
			// ako je komitent unesen idemo na artikal.
			onShow();
			// With the customer now known, the list is refreshed to show only that customer's
			// rows.
			return true;
		}

		// ako je sifra artikla prazna obavesti usera da je prazna i vrati ga
		// nazad na polje.
		if (sifran1.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru nomenklature!");
			SwingUtil.setFocusTo(txtSifran, true);
			return false;
		}

		// provera da li postoji artikal.
		if (aControl == txtKolOd) {
			// ako je prazna sifra artikla.
			if (sifran1.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru nomenklature!");
				SwingUtil.setFocusTo(txtSifran, true);
				return false;
			}

			// nomenid is looked up from the code, and the nomen row is then read by that ID to get
			// the name.
			nomenid = Procedure.nadjiNomenId(sifran1);
			SystemOut.println("TESTER SIFRAN1 " + sifran1);
			SystemOut.println("TESTER NOMENID " + nomenid);
			dodajUslov("ID", nomenid);
			CursorTableModel rs1 = readTab("nomen");
			boolean result = !rs1.isEmpty();
			String nazivArtikla = result ? rs1.getStringAtCol("NAZIV") : "";
			txtSifranNatpis.setText(rs1.isEmpty() ? "" : nazivArtikla);

			// ako je prazan nazir artikla.
			if (txtSifranNatpis.getText().length() == 0) {
				// An article with an empty NAZIV is treated the same as a missing one.
				SwingUtil.prikaziNeispravanUnos(this,
						"Ne postoji artikal pod tom šifrom !!");
				SwingUtil.setFocusTo(txtSifran, true);
				return false;
			}
			return true;
		}

		// krajnja kolicina
		if (aControl == txtKolDo)
			return true;

		// ako je cena
		if (aControl == txtCena)
			return true;

		// ako je cena u devizama
		if (aControl == txtCenaDevize)
			return true;

		// rabat u procentima
		if (aControl == txtRabatProc)
			return true;

		// sifra od artikla kod dobavljaca
		if (aControl == txtSifraDobavljac)
			return true;

		// naziv artikla od dobavljaca
		if (aControl == txtNazivDobavljac)
			return true;

		// provere su uspjesno zavrsene prema tome za sve ostale slucajeve je ok
		// unoso
		return true;
	}

	/**
	 * citanje fills the fields and slogPronadjen before anything else. If no row matches, the
	 * method returns without asking anything; otherwise the delete runs only after the user
	 * confirms.
	 */
	@Override
	public void deletePressed(Component aKontrola) {
		// prvo citaj sve podatke koje donja metoda zna.
		citanje();

		// ako se ne nasao slog u bazi par nema smisla dalje.
		if (!slogPronadjen)
			return;

		// zatrazi od korisnika potvrdu brisanja.
		boolean potvrda=SwingUtil.brisanjePotvrdjeno(this, "Brisanje!");
		if (!potvrda)
			return;

		super.deletePressed(aKontrola);
	}

	public void printPressed(Component aKontrola) {

		saEkrana();

		// CENA is the foreign-currency price for customers whose ENTITET is 'INO' and the local
		// price otherwise. NETOCENA is CENA less the rabat percent, rounded to 4 decimals; for
		// example 12.50 with RABAT 10 gives 11.2500. komtid comes from the saEkrana call just
		// above.
		final String SQL_REPORT = "select N.SIFRA,N.NAZIV,"
				+ "IF(KOMT.ENTITET = 'INO',KC.CIJENA_DEVIZA, KC.CIJENA) as CENA ,"
				+ " KC.RABAT ,"
				+ " ROUND(IF(KOMT.ENTITET = 'INO',KC.CIJENA_DEVIZA, KC.CIJENA)*(1-KC.RABAT/100),4) as NETOCENA ,"
				+ "N.BAR_KOD, KC.DOBAVLJAC_SIFRA ,"
				+ "KC.NAZIV as NAZIV_ART,  KOMT.NAZIV AS KOMITENT,KC.KOLOD,KC.KOLDO   "
				+ ((Dodatak.pass()) ? ",N.ID,N.FAB_BROJ,N.KATBROJ,0.00 PR_CENA "
						: "") + "from komt_cena as KC "
				+ "LEFT OUTER JOIN komt as KOMT ON KC.KOMTID = KOMT.ID "
				+ "LEFT OUTER JOIN nomen as N ON KC.NOMENID = N.ID  "
				+ "WHERE KC.KOMTID = "
				+ komtid
				+ ((Dodatak.pass()) ? " and N.PROIZVOD<>'U' "
						+ "order by N.FAB_BROJ,N.SIFRA " : "  "
						+ "order by 1,2,KC.KOLOD,3,4,5");

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The report rows are read here, before the dialog, so the same cursor feeds both the
		// dialog and PokreniReport.
		CursorTableModel ctm = DataCollector.vratiKursorZa(SQL_REPORT,null);
		
		// The PR_CENA column is selected as 0.00 and then filled for each row, rounded to 6
		// decimals.
		if (Dodatak.pass()) {
			for (int i = 0; i < ctm.getRowCount(); i++) {
				ctm.setValueAt(NumberUtil.round(Procedure.cenaKostanjaProizvodaSaNormativomRada(ctm.getIntAtCol(i, "ID")),6),i,"PR_CENA");
			}
		}

		StampaDialog sd = new StampaDialog(application.getMainFrame(),Dodatak.pass() ? "CeneZaKomtPass" : "CeneZaKomt", "Cenovnik", ctm);
		if (sd.execute()) {
			// The title is added only when the dialog is confirmed. If it is cancelled, no report
			// runs.
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			new PokreniReport(Dodatak.pass() ? "CeneZaKomtPass" : "CeneZaKomt", ctm,paramsMap, application,sd.naStampac, sd.stampacOpciono);
		}

	}

	/**
	 * saEkrana has to run first, or the lookup would use stale key values. onShow also refreshes
	 * the list for the current customer.
	 */
	@Override
	public boolean citanje() {
		// postavim u aplikaciju trenutne vrednostu sa ekrana
		// a u protivnom posle nema citanja.
		saEkrana();
		nomenid = Procedure.nadjiNomenId(sifran1);
		onShow();

		// uslovi po kojima se trazi slog.
		dodajUslov("KOMTID", komtid);
		// A row is found by KOMTID, NOMENID and KOLOD together, so two ranges for one article
		// differ only by KOLOD. nomenid is looked up again from the article code on screen.
		dodajUslov("NOMENID", nomenid);
		dodajUslov("KOLOD", kolOd);

		// pozovem metodu i pogledam da li je slog nadjen u bazi ako jeste prebacim
		// podatke na ekran.
		CursorTableModel rs = readTab("komt_cena");
		slogPronadjen = !rs.isEmpty();

		// When no row is found, every value field is reset, so naEkran clears the screen.
		kolDo = slogPronadjen ? rs.getDoubleAtCol("KOLDO") : 0.00;
		cijena = slogPronadjen ? rs.getDoubleAtCol("CIJENA") : 0.00;
		cijenaDeviza = slogPronadjen ? rs.getDoubleAtCol("CIJENA_DEVIZA") : 0.00;
		rabatProcenat = slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0.00;
		sifraDobavljac = slogPronadjen ? rs.getStringAtCol("DOBAVLJAC_SIFRA") : "";
		nazivDobavljac = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		SystemOut.println("UPIS NOMENID:" + nomenid);

		// prvo se uvrste svi uslovi po kojima se zeli napraviti upis.
		dodajUslov("KOMTID", komtid);
		// nomenid is not read in saEkrana. It is only set when txtKolOd is checked in
		// unosIspravanDo, so the key uses the article checked last.
		dodajUslov("NOMENID", nomenid);
		dodajUslov("KOLOD", kolOd);

		// vrednosti koje se upisuju.
		dodajUpis("KOLDO", kolDo);
		dodajUpis("CIJENA", cijena);
		dodajUpis("CIJENA_DEVIZA", cijenaDeviza);
		dodajUpis("RABAT", rabatProcenat);
		dodajUpis("DOBAVLJAC_SIFRA", sifraDobavljac);
		dodajUpis("NAZIV", nazivDobavljac);
		// Each write also stores the current user code.
		dodajUpis("SIFKOR",	Procedure.sifra_korisnika);

		return insertTab("komt_cena");
	}

	public boolean brisanje() {
		// prvo je uvek i u svakom slucaju potrebno povuciti provere po uslovima
		dodajUslov("KOMTID", komtid);
		dodajUslov("NOMENID", nomenid);
		dodajUslov("KOLOD", kolOd);

		//brisanje.
		return deleteTab("komt_cena");
	}

	/**
	 * Columns 0 and 2 of mdlSpisak are NOMEN_SIFRA and KOLOD because of the select order in
	 * SQL_LIST. FAB_BROJ is added after all other columns, so these indexes do not change.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifran.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtKolOd.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		// In edit mode focus goes back to the article field. In any other mode the article name
		// and the rest of the record are loaded from the selected row.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtSifran, true);
		} else {
			NazivPoKljucuListener.odreagujZa(txtSifran);
			SviPodaciZaSifruListener.odreagujZa(txtKolDo);
		}

	}

	@Override
	public void posleUspeleAkcije() {
		// The list is requeried first. Clearing slogPronadjen makes naEkran blank the value fields
		// before focus returns to the article code.
		mdlSpisak.requery();
		// ocisti ekran i vrati fokus na artikal.
		slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtSifran,true);
		txtSifran.selectAll();
		onShow();
	}


}
