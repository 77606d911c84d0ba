/*
 * Builds a report screen that gathers filters from the form, checks them, and turns postings from
 * the nal table into either a two-sided offset listing or per-partner totals; a third mode sets a
 * flag on partners. saEkrana copies the widgets into fields, unosIspravanDo checks them, and
 * printPressed resolves partner and account codes to IDs and builds and runs the SQL. The result
 * is kept in pom_kartica, shown in the grid by configureTable or configureTableTotali, and passed
 * with paramsMap to PripremiReport. When no account is entered, the supplier side uses accounts
 * starting with 4 and the customer side uses accounts starting with 2. pom_kartica and report
 * outlive each call, so the "dk" button and onItemSelect work on whatever the last report loaded.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Each print request rebuilds the grid model, so the table shows only the latest report run.
 */
public class IzvKompenzacije extends IzvjestajMrezaFrame {
	/**
	 * Fixed serialization id, because the frame is a Swing component and therefore Serializable.
	 */
	private static final long serialVersionUID = 6247611319750472914L;
	//UPIT
	private JTextField txtSifrak, txtSifrakNatpis;
	private JTextField txtPutnik, txtPutnikNatpis;
	private JTextField txtKontoDob, txtKontoDobNatpis;
	private JTextField txtKontoKup, txtKontoKupNatpis;
	private JTextField txtDatumOd, txtDatumDo;
	/**
	 * Posting-state, sort-key, DK and UG choices; each triple works as one radio group, and
	 * "Svi"/"Sve" adds no SQL condition.
	 */
	private JRadioButton radioKnjizeno,radioNeknjizeno,radioSve;
	private JRadioButton radioNazivKomt, radioSifraKomt;
	private JRadioButton radioSaM,radioBezM,radioSviM;
	private JRadioButton radioSaUg,radioBezUg,radioSviUg;
	/**
	 * txtOdnos holds the divisor applied to every amount, and txtOznakaValute holds the currency
	 * label shown on the report.
	 */
	private JTextField txtOdnos, txtOznakaValute;
	//Varijable
	private int sifrak = 0, komtid = 0, putnik = 0, kontiddob = 0, kontidkup = 0;
	/**
	 * saEkrana sets these to null when the field is blank, and validation and the totals SQL test
	 * them for null.
	 */
	private String kontodob = "", kontokup = "";
	/**
	 * Both dates stay null until they parse, and the later checks rely on this.
	 */
	private Date datumOd = null, datumDo = null;
	/**
	 * Zero means no conversion; printPressed turns 0 into 1.0 before it is used as a divisor.
	 */
	private double odnos = 0.0;
	/**
	 * opc_komt1 and opc_komt2 are column fragments reused in ORDER BY and GROUP BY, primary key
	 * first.
	 */
	private String oznaka_valute = "", opc_komt1 = "", opc_komt2 = "";
	
	/**
	 * Empty placeholder model, replaced by pom_kartica after the first report runs.
	 */
	private DBTableModel mdlSpisak;

	public IzvKompenzacije(Application aApp) {
		// The table model is set after super, because the grid only exists once the base frame has
		// been built.
		super(aApp, 500, 340);
		setTitle("Kompenzacije");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		getTable().setFocusable(false);
		pack();
	}

	//pravi sve komponente
	protected void initComponents() {
		// The code is found with NazivPoKljucuListener on KOMT.SIFRA, or picked with the browse
		// key; the name it fills in is what unosIspravanDo checks.
		txtSifrak = SwingUtil.createSelectAllTextField(75, true, 4);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(345);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, this.application));
		
		// Same pattern for the salesperson code, looked up in PUTNIK.
		txtPutnik = SwingUtil.createSelectAllTextField(75, true, 4);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(345);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		
		// Supplier account, looked up by KONT.KONTO; leaving this field also pre-fills the date
		// range (see unosIspravanDo).
		txtKontoDob = SwingUtil.createSelectAllTextField(75, true);
		txtKontoDob.addFocusListener(new ProveraUnosaListener(this));
		txtKontoDob.setDocument(new StringDocument(8));
		txtKontoDobNatpis = SwingUtil.createReadOnlyTextField(345);
		txtKontoDob.addFocusListener(new NazivPoKljucuListener(txtKontoDob, txtKontoDobNatpis, "KONT", "KONTO", "NAZ"));
		txtKontoDob.addKeyListener(KeyListeners.browseKont(txtKontoDob, application));
		
		// Customer account, resolved the same way as the supplier account.
		txtKontoKup = SwingUtil.createSelectAllTextField(75, true);
		txtKontoKup.addFocusListener(new ProveraUnosaListener(this));
		txtKontoKup.setDocument(new StringDocument(8));
		txtKontoKupNatpis = SwingUtil.createReadOnlyTextField(345);
		txtKontoKup.addFocusListener(new NazivPoKljucuListener(txtKontoKup, txtKontoKupNatpis, "KONT", "KONTO", "NAZ"));
		txtKontoKup.addKeyListener(KeyListeners.browseKont(txtKontoKup, application));
		
		// If a currency label is entered, a ratio must be entered with it, and the other way
		// round.
		txtOznakaValute =  SwingUtil.createSelectAllTextField(35, true); 
		txtOznakaValute.addFocusListener(new ProveraUnosaListener(this));
		txtOznakaValute.setDocument(new StringDocument(3,true));
		
		txtOdnos = SwingUtil.createSelectAllTextField(75, true, 4);
		txtOdnos.addFocusListener(new ProveraUnosaListener(this)); 
		txtOdnos.setDocument(new NumberDocument(3,5));
		
		// Both dates are required by unosIspravanDo before any report can run.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
				
		radioNazivKomt = SwingUtil.createJRadioButton("Po nazivu komitenta", false);
		radioSifraKomt = SwingUtil.createJRadioButton("Po šifri komitenta", true);
		radioSaM = SwingUtil.createJRadioButton("Sa Dk", false);
		radioBezM = SwingUtil.createJRadioButton("Bez Dk", false);
		radioSviM = SwingUtil.createJRadioButton("Svi", true);
		radioSaUg = SwingUtil.createJRadioButton("Sa Ug", false);
		radioBezUg = SwingUtil.createJRadioButton("Bez Ug", false);
		radioSviUg = SwingUtil.createJRadioButton("Svi", true);
		// The option value chooses the default posting filter: "Sve" when it equals 3.0, otherwise
		// "Knjiženo".
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", (opcijaBezBrisanjaIznos != 3.0));
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", (opcijaBezBrisanjaIznos == 3.0));		
	}
	
	//dodaje komponente u desnu ploču u kojoj se nalaze razna dugmad
	protected void layoutComponentsEast(Container aContainer) {
		// The first three buttons share one report; printPressed tells them apart by their caption
		// (aName), which changes the HAVING clause.
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Komitenti za kompenzaciju - dobavljači/kupci", "finansije/KompenzacijaKomitenti")));
		content.add(createButton(new DoActionMreza(this, "Komitenti za kompenzaciju - dobavljači", "finansije/KompenzacijaKomitenti")));
		content.add(createButton(new DoActionMreza(this, "Komitenti za kompenzaciju - kupci", "finansije/KompenzacijaKomitenti")));
		content.add(createButton(new DoActionMreza(this, "Totali po Dk i komitentima", "finansije/KompenzacijaDkKomitenti")));
		// The option value decides which report file the Kompenzacija button opens; printPressed
		// treats both names the same way.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
		{
			content.add(createButton(new DoActionMreza(this, "Kompenzacija", "finansije/KompenzacijaHermes")));
		}
		else
		{
			content.add(createButton(new DoActionMreza(this, "Kompenzacija", "finansije/Kompenzacija")));
		}
		// Report name "dk" matches neither branch in printPressed, so it falls through to the step
		// that flags partners.
		content.add(createButton(new DoActionMreza(this, "Označi sa Dk", "dk")));
		aContainer.add(content);
	}
	
	//dodaje komponente u levu ploču (u kojoj su DK i Ug)
	protected void layoutComponentsWest(Container aContainer) {
		// The DK and UG radio groups sit side by side at the top, and the sort-key group sits at
		// the bottom.
		JPanel content1 = createBorderPane();
		
		JPanel content = createGridPane(1, 2);
		JPanel content2 = createGridPane(1, 2);
		//radio dugmici za Dk
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioSaM);rBtns.add(radioBezM);rBtns.add(radioSviM);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));//1 borderi
		//radio dugmici za UG
		rBtns = new ArrayList<>();
		rBtns.add(radioSaUg);rBtns.add(radioBezUg);rBtns.add(radioSviUg);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));//1 borderi
		//Dodavanje radio dugmica
		content1.add(content,BorderLayout.NORTH);
		//Dugmici za rad sa komitentima
		rBtns = new ArrayList<>();
		rBtns.add(radioNazivKomt); rBtns.add(radioSifraKomt); 
		content2.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));//1 borderi
		//Dodavanje radio dugmica
		content1.add(content2,BorderLayout.SOUTH);
		
		aContainer.add(content1);
	}

	//na glavnu ploču dodaje komponente koje će se nalaziti u gornjem delu forme
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panelGlavni = createBorderPane();
		//u ovome će se nalaziti komponente za šifru komitenta, ..., datum
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		// The posting-state radios are shown only when the option is on; otherwise they stay
		// hidden and "Sve" is forced, so no posting filter is applied.
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		JPanel panelOpcije = createFlowPane();
			ArrayList<JRadioButton> rBtns = new ArrayList<>();
			rBtns.add(radioKnjizeno);rBtns.add(radioNeknjizeno);rBtns.add(radioSve);
			if (opcijaBezBrisanja)panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));
			else{radioKnjizeno.setSelected(false); radioSve.setSelected(true);}
		panelGlavni.add(panelOpcije,BorderLayout.NORTH);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent :", 104));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trg. Putnik:", 104));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto Dobavljača:", 104));
		row.add(txtKontoDob);
		row.add(txtKontoDobNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto Kupca:", 104));
		row.add(txtKontoKup);
		row.add(txtKontoKupNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 104));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:", 20));
		row.add(txtDatumDo);
		row.add(SwingUtil.createJLabel("Oznaka valute:", 90));
		row.add(txtOznakaValute);
		row.add(SwingUtil.createJLabel("odnos:", 45));
		row.add(txtOdnos);
		content.add(row);

		panelGlavni.add(content, BorderLayout.CENTER);
		aContainer.add(panelGlavni);
	}
	
	//prebacuje podatke sa ekrana u odgovarajuće promenljive
	public void saEkrana() {
		// Blank or non-numeric codes become 0, which later means "no filter" for that code.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		kontodob = TextUtil.nullIfEmpty(txtKontoDob.getText());
		kontokup = TextUtil.nullIfEmpty(txtKontoKup.getText());
		// An unparsable date gives null, which unosIspravanDo reports as missing.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());		
		oznaka_valute = txtOznakaValute.getText().trim();
		odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);
		//sortiranje
		opc_komt1 = radioNazivKomt.isSelected() ? " K.NAZIV " :" K.SIFRA "; 
		opc_komt2 = radioNazivKomt.isSelected() ? " K.SIFRA " :" K.NAZIV ";
	}

	//proverava ulazne podatke
	public boolean unosIspravanDo(Component aControl) {
		//Šifra komitenta
		if (aControl == txtSifrak) return true;
		// Checks run in form order and stop at aControl, so leaving a field checks only the fields
		// above it. For example, leaving txtPutnik checks the partner code and then returns true.
		saEkrana();
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		//Šifra trg. putnika
		if (aControl == txtPutnik) return true;
		// A non-zero salesperson code is rejected when the lookup left its name empty.
		if ( putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}
		//Dobavljač/konto
		if (aControl == txtKontoDob){
			// The year range of the current company year is filled in as soon as the supplier
			// account field is left, before the account itself is checked; this overwrites any
			// dates already typed.
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		};
		if (kontodob != null && txtKontoDobNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKontoDob, true);
			return false;
		}
		//Kupac/konto
		if (aControl == txtKontoKup) return true;
		// A customer account that is not blank but has no looked-up name is rejected.
		if (kontokup != null && txtKontoKupNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKontoKup, true);
			return false;
		}
		
		//Datum od
		if (aControl == txtDatumOd) return true;
		// From here on both dates must be present; equal dates are accepted because only after()
		// is rejected.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		//Datum do
		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// For example, 31.12. as the start date with 01.01. of the same year as the end date fails
		// here.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		//Oznaka valute
		if (aControl == txtOznakaValute) return true;
		//Odnos
		if (aControl == txtOdnos) return true;
		// Ratio and currency label must be both given or both empty; for example, ratio 1.95583
		// with no label fails the first test.
		if (odnos != 0.0 && oznaka_valute.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku valute!");
			SwingUtil.setFocusTo(txtOznakaValute, true);
			return false;
		}
		if (odnos == 0.0 && oznaka_valute.length() != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite odnos valute!");
			SwingUtil.setFocusTo(txtOdnos, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Provjerava ispravnost podataka i priprema ih za stampu
	 * @param aControl komponenta koja je inicirala stampu.
	 * @param aName oznaka reporta kome se salju podaci
	 * @param aReport naziv reporta kome se salju podaci
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Fields are refreshed first, because validation and every query below read them rather
		// than the widgets.
		saEkrana();
		if (!unosIspravanDo(aControl)) return;
		// The offset reports need a single partner, so a missing partner code blocks them even
		// after the rest of the input passed.
		if (sifrak==0 && (aReport.equalsIgnoreCase("finansije/KompenzacijaHermes") || aReport.equalsIgnoreCase("finansije/Kompenzacija")))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return;
		}
		//KOMT
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Conditions are added immediately before the findCol on komt; komtid becomes the matching
		// row's ID, or 0 when nothing matches.
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		//KONTI
		if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The supplier and then the customer account are resolved in turn, each with its own
		// conditions and findCol; a null code gives ID 0 whenever no row is found.
		dodajUslov("KONTO", kontodob);
		rs = findCol("kont", "ID");
		kontiddob = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("KONTO", kontokup);
		rs = findCol("kont", "ID");
		kontidkup = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		// A new map is made on every run, so no values are left over from a previous report.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("datumOd", Util.formatDate(datumOd));
		paramsMap.put("datumDo", Util.formatDate(datumDo));
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);		
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		
		// Builds the filter caption from the chosen radios. For example, "Sa Dk" and "Knjiženo"
		// give " (SA M) (KNJIŽENO)"; "Svi"/"Sve" add nothing.
		String chek = (radioSaM.isSelected())?" (SA M)" : ((radioBezM.isSelected())?" (BEZ M)" : "");
		chek+= (radioSaUg.isSelected())?" (SA UG)" : ((radioBezUg.isSelected())?" (BEZ UG)" : "");
		chek+= (radioKnjizeno.isSelected())?" (KNJIŽENO)" : ((radioNeknjizeno.isSelected())?" (NEKNJIŽENO)" : "");
		paramsMap.put("chek", chek);
		// With no label, VALUTA falls back to a default currency that depends on the version
		// letter; with a label it becomes a space plus the label, e.g. " EUR".
		paramsMap.put("VALUTA", ((Opcije.verzija.equalsIgnoreCase("S"))?(oznaka_valute.equalsIgnoreCase("")?"DIN":" "+oznaka_valute):(Opcije.verzija.equalsIgnoreCase("H"))?(oznaka_valute.equalsIgnoreCase("")?"HRK":" "+oznaka_valute):
			(Opcije.verzija.equalsIgnoreCase("C"))?(oznaka_valute.equalsIgnoreCase("")?"EUR":" "+oznaka_valute):(oznaka_valute.equalsIgnoreCase("")?"KM":" "+oznaka_valute)));
		// komtZaStampu receives the typed partner code, not the resolved database ID.
		komtZaStampu = sifrak;
		
		// Joins offset links to each posting twice: D on the NALOGD/REDD side and P on the
		// NALOGP/REDP side. VRSTA is matched only when fin_vk is set, and GODINA only when
		// viseGodina is set.
		String leftNal_ios = (Opcije.fin_vk)?
		" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD "+(Opcije.viseGodina?" AND NAL.GODINA=D.GODINA ":"")+" AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD" +
		" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP "+(Opcije.viseGodina?" AND NAL.GODINA=P.GODINA ":"")+"  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP":
		" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA "+(Opcije.viseGodina?" AND NAL.GODINA=D.GODINA ":"")+"  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD" +
		" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA "+(Opcije.viseGodina?" AND NAL.GODINA=P.GODINA ":"")+"  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP";
		
		String sql = "";
		ArrayList<Object> params = new ArrayList<Object>();
		// A zero ratio becomes 1, so the division in the SQL leaves amounts unchanged instead of
		// dividing by zero.
		if (odnos==0.0){odnos=1.0;}
		String dodatniUslovi = "", groupBy="", orderBy="";
		// Each chosen radio adds one AND clause; the "all" choices add none.
		if (radioSaM.isSelected()) dodatniUslovi += " and K.DK <> 0";
		if (radioBezM.isSelected()) dodatniUslovi += " and K.DK = 0";
		if (radioSaUg.isSelected()) dodatniUslovi += " and K.UG <> 0";
		if (radioBezUg.isSelected()) dodatniUslovi += " and K.UG = 0";
		if (radioKnjizeno.isSelected()) dodatniUslovi += " and NAL.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected()) dodatniUslovi += " and NAL.KNJIZENO = 'N'";
		// Offset report: the supplier side is written into a working table, and customer-side
		// values are then written into the matching rows.
		if (aReport.equalsIgnoreCase("finansije/Kompenzacija") || aReport.equalsIgnoreCase("finansije/KompenzacijaHermes") ){			

			// The working table is dropped first, because CREATE TABLE AS below fails if it
			// already exists.
			DataDoCode.izvrsiKod("drop table if exists kompenzacija ",null);

			// Parameters are added in the same order as the placeholders in the WHERE clause:
			// company, optional partner, account and salesperson, then the two dates. Skipping one
			// here must match skipping its clause.
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (komtid != 0)	params.add(new Integer(komtid));
			if (kontiddob != 0)	params.add(new Integer(kontiddob));
			if (putnik != 0)	params.add(new Integer(putnik));
			//uslov za datum
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			
			//uslov za odnos valute
			String duguje = "ROUND(T.DUGUJE/"+odnos+",2) DUGUJE";
			// The ratio is concatenated into the SQL text. For example, ratio 1.95583 turns DUGUJE
			// 100 into ROUND(100/1.95583,2) = 51.13.
			String potraz = "ROUND(T.POTRAZ/"+odnos+",2) POTRAZ";
			String iznos = "ROUND(T.IZNOS/"+odnos+",2)";
			// Rows are sorted by the chosen partner key, then by the other key, then by document
			// date.
			orderBy = " ORDER BY "+ opc_komt1 + ","+ opc_komt2 + ",NAL.DATD";
			// Each posting line is grouped on its own. Lines marked Z are dropped, and only
			// supplier lines with a credit amount are kept.
			groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z' and POTRAZ<>0";
			// RBR numbers rows through the @b session variable, which is reset to 0 by the (SELECT
			// @b:=0) join. Supplier data fills DATD/VALUTA/RACUN/OZNAKA/IZNOS with IZNOS negated,
			// and the 1-suffixed columns get empty values for the customer side.
			sql = "SELECT "+((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)?"(0) O,":"")+"CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DATD,T.VALUTA,T.RACUN,T.OZNAKA,("+iznos+"*-1)IZNOS,date('0001-01-01')DATD1,date('0001-01-01')VALUTA1,('               ')RACUN1,('               ')OZNAKA1,(T.IZNOS-T.IZNOS)IZNOS1,T.NAZIV,"+
					"T."+"MJESTO"+",T.KOMI,T.ADRESA,T.TEL,T.ZIRORAC,"+duguje+","+potraz+" FROM (SELECT @b:=0)b, ";
			// Each amount is reduced by the linked offsets already recorded. For example, DUGUJE
			// 1000 with D links of 400 leaves 600. OZNAKA is 'O' when there is no link, 'D' when
			// some amount remains, and 'Z' otherwise.
			sql += "(SELECT (K.SIFRA)KOMI,NAL.DATD,NAL.VALUTA,NAL.RACUN, "+
					" IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(ROUND(COALESCE(D.IZNOS,0),2)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(ROUND(COALESCE(P.IZNOS,0),2)),0))DUGUJE,IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(ROUND(COALESCE(P.IZNOS,0),2)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(ROUND(COALESCE(D.IZNOS,0),2)),0))POTRAZ,"
					+"IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(ROUND(COALESCE(D.IZNOS,0),2)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(ROUND(COALESCE(P.IZNOS,0),2)),0))-"+
					"IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(ROUND(COALESCE(P.IZNOS,0),2)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(ROUND(COALESCE(D.IZNOS,0),2)),0)) as IZNOS" +
					",K.NAZIV,"+(Opcije.verzija.equalsIgnoreCase("S")?"M.NAZIV as MJESTO,":"CAST(CONCAT(M.SIFRA,' ',M.NAZIV)  AS CHAR) AS MJESTO,")+"  (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(ABS(DUGUJE-POTRAZ)-IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)>0,'D','Z'),'O')) OZNAKA,"+
					" K.ADRESA,K.TEL,K.ZIRORAC "+" FROM nal AS NAL "+
 					" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
 					" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
 					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+ 
 					" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
                    " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
					leftNal_ios +
                    " WHERE "+((Opcija.ukljuceno(Opcija.ICM))?" NAL.KOMPENZACIJA='D' AND ":"")+" NAL.SIFRA=? "+dodatniUslovi+(komtid != 0?" AND NAL.KOMTID = ?":" AND NAL.KOMTID <>0 ")+
				 (kontiddob != 0?" AND NAL.KONTID = ?":" AND KONT.KONTO LIKE('4%')")+(putnik != 0?" AND K.PUTNIK = ?":"")+" AND( NAL.DATD between ? and ? )" +groupBy+orderBy+")T";
			// The supplier rows are stored as a table so that later updates can address them by
			// KOMI and RBR.
			DataDoCode.izvrsiKod("create table kompenzacija as " + sql,params);
			
			// With no single partner, RBR is renumbered so it restarts at 1 for each KOMI. For
			// example, KOMI 5,5,7 gives RBR 1,2,1.
			if (komtid == 0)
			{
				CursorTableModel kompenzacija = DataCollector.vratiKursorZa("select * from kompenzacija order by RBR", null);
				int komi1 = kompenzacija.getIntAtCol("KOMI");
				int komi2 = kompenzacija.getIntAtCol("KOMI");
				int rbr = 0;
				for (int i=0; i < kompenzacija.getRowCount(); i++)
				{	
					komi1 = kompenzacija.getIntAtCol(i,"KOMI");							
					rbr++;
					// When the partner changes, the incremented counter is reset to 1, so it
					// counts only within the current partner.
					if (komi1 != komi2) rbr=1;
					
					// KOMI and the old RBR locate the row, and dodajUpis sets the new
					// partner-relative RBR through insertTab.
					dodajUslov("KOMI",komi1);
					dodajUslov("RBR",kompenzacija.getIntAtCol(i,"RBR"));
					dodajUpis("RBR",rbr);
					
					insertTab("kompenzacija");	
					komi2 = kompenzacija.getIntAtCol(i,"KOMI");
				}
			}
			// The parameters are rebuilt for the customer query, with the customer account ID in
			// place of the supplier one.
			params.clear();
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (komtid != 0)	params.add(new Integer(komtid));
			if (kontidkup != 0)	params.add(new Integer(kontidkup));
			if (putnik != 0)	params.add(new Integer(putnik));
			//uslov za datum
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			
			// Customer side: only lines with a remaining debit amount are kept.
			groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z' and DUGUJE<>0";
			
			// The same shape as the supplier query, but with the columns mirrored: customer data
			// goes into the 1-suffixed columns and the plain ones are left empty.
			sql = "SELECT "+((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)?"(0) O,":" ")+"CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DATD DATD1,('0001-01-01')DATD,T.VALUTA VALUTA1,('0001-01-01')VALUTA,T.RACUN RACUN1,('')RACUN,"+iznos+" IZNOS1,(T.IZNOS-T.IZNOS)IZNOS,T.NAZIV,"+
			"T."+"MJESTO"+",T.ZIRORAC,(T.OZNAKA)OZNAKA1,('')OZNAKA,T.KOMI,T.ADRESA,T.TEL,"+duguje+","+potraz+" FROM (SELECT @b:=0)b, ";
			sql+= "(SELECT (K.SIFRA)KOMI,NAL.DATD,NAL.VALUTA,NAL.RACUN, "+
			" IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(ROUND(COALESCE(D.IZNOS,0),2)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(ROUND(COALESCE(P.IZNOS,0),2)),0))DUGUJE,IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(ROUND(COALESCE(P.IZNOS,0),2)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(ROUND(COALESCE(D.IZNOS,0),2)),0))POTRAZ,"
			+"IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(ROUND(COALESCE(D.IZNOS,0),2)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(ROUND(COALESCE(P.IZNOS,0),2)),0))-"+
			"IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(ROUND(COALESCE(P.IZNOS,0),2)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(ROUND(COALESCE(D.IZNOS,0),2)),0)) as IZNOS" +
			", K.NAZIV,"+(Opcije.verzija.equalsIgnoreCase("S")?"M.NAZIV as MJESTO,":"CAST(CONCAT(M.SIFRA,' ',M.NAZIV)  AS CHAR) AS MJESTO,")+"  (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(ABS(DUGUJE-POTRAZ)-IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)>0,'D','Z'),'O')) OZNAKA,"+
			" K.ADRESA,K.TEL,K.ZIRORAC "+" FROM nal AS NAL "+
				" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
				" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
				" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+ 
				" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
 			" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
 			leftNal_ios+ 
          " WHERE "+((Opcija.ukljuceno(Opcija.ICM))?" NAL.KOMPENZACIJA='D' AND ":"")+" NAL.SIFRA=? "+dodatniUslovi+(komtid != 0?" AND NAL.KOMTID = ?":" AND NAL.KOMTID <>0 ")+
				 (kontidkup != 0?" AND NAL.KONTID = ?":" AND KONT.KONTO LIKE('2%')")+(putnik != 0?" AND K.PUTNIK = ?":"")+" AND( NAL.DATD between ? and ? )" +groupBy+orderBy+")T";

			// The customer rows are only read here, not stored in the working table.
			CursorTableModel kompenzacija = DataCollector.vratiKursorZa(sql, params);
		
			if (komtid == 0)
			{
				kompenzacija = DataCollector.vratiKursorZa("select * from kompenzacija order by RBR", null);
				int komi1 = kompenzacija.getIntAtCol("KOMI");
				int komi2 = kompenzacija.getIntAtCol("KOMI");
				int rbr = 0;
				for (int i=0; i < kompenzacija.getRowCount(); i++)
				{	
					komi1 = kompenzacija.getIntAtCol(i,"KOMI");							
					rbr++;
					if (komi1 != komi2) rbr=1;
					
					dodajUslov("KOMI",komi1);
					dodajUslov("RBR",kompenzacija.getIntAtCol(i,"RBR"));
					dodajUpis("RBR",rbr);
					insertTab("kompenzacija");	
					komi2 = kompenzacija.getIntAtCol(i,"KOMI");
				}
			}
			
			// Each row writes its 1-suffixed name, date, account and amount fields into the
			// working-table row with the same KOMI and RBR. Dates pass through formatDate and
			// strToDate to become plain Date values.
			for (int i=0; i < kompenzacija.getRowCount(); i++)
			{													
				dodajUslov("KOMI",kompenzacija.getIntAtCol(i,"KOMI"));
				dodajUslov("RBR",kompenzacija.getIntAtCol(i,"RBR"));
				dodajUpis("NAZIV",kompenzacija.getStringAtCol(i,"NAZIV"));
				dodajUpis("DATD1",Util.strToDate(Util.formatDate(kompenzacija.getDateAtCol(i,"DATD1"))));
				dodajUpis("VALUTA1",Util.strToDate(Util.formatDate(kompenzacija.getDateAtCol(i,"VALUTA1"))));
				dodajUpis("RACUN1",kompenzacija.getStringAtCol(i,"RACUN1"));
				dodajUpis("OZNAKA1",kompenzacija.getStringAtCol(i,"OZNAKA1"));
				dodajUpis("IZNOS1",kompenzacija.getDoubleAtCol(i,"IZNOS1"));
				dodajUpis("ADRESA",kompenzacija.getStringAtCol(i,"ADRESA"));
				dodajUpis("MJESTO",kompenzacija.getStringAtCol(i,"MJESTO"));
				dodajUpis("ZIRORAC",kompenzacija.getStringAtCol(i,"ZIRORAC"));
				insertTab("kompenzacija");
			}
			// The final working table becomes the grid and report data. Under the option value an
			// extra Integer[]{0} argument is passed, and the O column is set to true in every row.
			pom_kartica = DataCollector.vratiKursorZa("select * from kompenzacija",null,((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)?new Integer[]{0}:null));
			report = aReport;
			if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
			{
				for (int i=0; i < pom_kartica.getRowCount(); i++)
				{
					pom_kartica.setValueAt(true, i, "O");
				}
			}
			// Uses the column layout for the offset listing, not the totals layout.
			configureTable();
		}				
		//samo Dk na  dobavljače,kupce i PARNI totali
		else if (aReport.equalsIgnoreCase("finansije/KompenzacijaKomitenti") || aReport.equalsIgnoreCase("finansije/KompenzacijaDkKomitenti") ){
			// Totals report: one row per partner (and per DK value for the DK report), with the
			// supplier and customer sums side by side.
			params.add(new Integer(Procedure.sifra_preduzeca));
			
			if (komtid != 0)	params.add(new Integer(komtid));
			if (kontiddob != 0)	params.add(new Integer(kontiddob));
			if (kontidkup != 0)	params.add(new Integer(kontidkup));
			if (putnik != 0)	params.add(new Integer(putnik));
			//uslov za datum
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			
			// By default a partner is kept only when both sides are non-zero and differ. For
			// example, SALDO -300 and SALDO1 120 passes, while SALDO 0 is dropped.
			groupBy = " group BY  "+opc_komt1 + "," + opc_komt2;
			String grupingUslov =" HAVING ROUND(SALDO,2)<>0 and ROUND(SALDO1,2)<>0 AND (ROUND(SALDO,2)- ROUND(SALDO1,2))<>0";
			// These captions come from the East buttons; each keeps partners with a non-zero
			// balance on just one side.
			if (aName.equalsIgnoreCase("Komitenti za kompenzaciju - dobavljači")){grupingUslov = " HAVING ROUND(SALDO,2)<>0 ";}
			if (aName.equalsIgnoreCase("Komitenti za kompenzaciju - kupci")){grupingUslov = " HAVING ROUND(SALDO1,2)<>0 ";}
			// The DK report also groups by K.DK and keeps any partner with a non-zero balance on
			// either side.
			if (aReport.equalsIgnoreCase("finansije/KompenzacijaDkKomitenti"))
			{
				groupBy = " group BY  K.DK, "+opc_komt1 + "," + opc_komt2;
				grupingUslov =" HAVING ROUND(SALDO,2)<>0 OR ROUND(SALDO1,2)<>0 OR (ROUND(SALDO,2)- ROUND(SALDO1,2))<>0";
			}
			
			// Each SUM counts only postings on the supplier account, or on accounts starting with
			// 4; other rows add DUGUJE-DUGUJE, i.e. zero. Every sum is divided by the ratio and
			// rounded to 2 places.
			String sqlSumeDob = (kontiddob != 0)?	" ROUND(SUM(IF(NAL.KONTID ="+kontiddob+",NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2)DUGUJE,ROUND(SUM(IF(NAL.KONTID ="+kontiddob+",NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ))/"+odnos+",2)POTRAZ,ROUND(SUM(IF(NAL.KONTID ="+kontiddob+",NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2) as SALDO,"
							:" ROUND(SUM(IF(KONT.KONTO LIKE('4%'),NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2)DUGUJE,ROUND(SUM(IF(KONT.KONTO LIKE('4%'),NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ))/"+odnos+",2)POTRAZ,ROUND(SUM(IF(KONT.KONTO LIKE('4%'),NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2) as SALDO,";
			String sqlSumeKup = (kontidkup != 0)?	" ROUND(SUM(IF(NAL.KONTID ="+kontidkup+",NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2)DUGUJE1,ROUND(SUM(IF(NAL.KONTID ="+kontidkup+",NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ))/"+odnos+",2)POTRAZ1,ROUND(SUM(IF(NAL.KONTID ="+kontidkup+",NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2) as SALDO1,"
							:" ROUND(SUM(IF(KONT.KONTO LIKE('2%'),NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2)DUGUJE1,ROUND(SUM(IF(KONT.KONTO LIKE('2%'),NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ))/"+odnos+",2)POTRAZ1,ROUND(SUM(IF(KONT.KONTO LIKE('2%'),NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))/"+odnos+",2) as SALDO1,"; 
							
			// UKUPNO adds both side balances. For example, supplier -300 and customer 120 give
			// -180.
			String sqlSumeUk = " ROUND((SUM(IF("+((kontiddob != 0)?"NAL.KONTID ="+kontiddob:"KONT.KONTO LIKE('4%')")+",NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE))+" +
							   "SUM(IF("+((kontidkup != 0)?"NAL.KONTID ="+kontidkup:"KONT.KONTO LIKE('2%')")+",NAL.DUGUJE-NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)))/"+odnos+",2) as UKUPNO,";
			// The WHERE clause accepts postings on either side's account through the OR group; the
			// parameter order matches the placeholders in the same way as above.
			sql = "SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,K.NAZIV,(M.NAZIV) MJESTO,K.TEL, "+
					sqlSumeDob+sqlSumeKup+sqlSumeUk+
					" KONT.NAZ,K.PUTNIK,(PU.NAZIV)NAZ_PUTNIK,K.ADRESA,K.DK  "+
					" FROM nal AS NAL "+ 
						" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
						" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
						" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+ 
						" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "+
						" WHERE NAL.SIFRA=? "+dodatniUslovi+(komtid != 0?" AND NAL.KOMTID = ?":" AND NAL.KOMTID <>0 ")+
						(kontiddob != 0?" AND (NAL.KONTID = ?":" AND (KONT.KONTO LIKE('4%')")+(kontidkup != 0?" OR NAL.KONTID = ?)":" OR KONT.KONTO LIKE('2%'))")+(putnik != 0?" AND K.PUTNIK = ?":" AND NAL.KOMTID <>0 ")+" AND(  NAL.DATD between ? and ? )" +groupBy+grupingUslov;
			// The result replaces pom_kartica and is shown with the totals column layout.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			report = aReport;
			configureTableTotali();
		}
		else
		{
			//oznacava komitente iz tabele sa Dk
			for (int i=0; i < pom_kartica.getRowCount(); i++)
			{
					// "dk" mode: each partner in the last loaded result gets KOMT.DK set to 1,
					// with the match narrowed by company when komtpred is set. report and
					// pom_kartica keep their previous values, so the same report is prepared again
					// below.
					ArrayList<Object> paramsUpdate = new ArrayList<>();
					if (Opcije.komtpred)paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));
					paramsUpdate.add(new Integer(pom_kartica.getIntAtCol(i,"KOMI")));
					IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(1),"KOMT", "DK", " where "+(Opcije.komtpred?"SIFRAP=? AND ":"")+"SIFRA=? ",paramsUpdate);
			}
		}
		
		// The title is taken from the report and the button caption and passed to the report as
		// izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		
		// Report preparation runs for all three branches before the base class finishes printing.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport); 

	}
	
	
	@Override
	protected void configureTable(){
		// Layout is applied only when the result has columns; otherwise only the base
		// configuration runs.
		if (pom_kartica.getColumnCount() != 0){
			tblSpisak.setModel(pom_kartica);
			// Row height scales with the Procedure.fh factor, e.g. 25 * 1.2 gives 30 pixels.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
			{
				SwingUtil.setColumn(tblSpisak, "O", 10, 20, 50);
			}
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 70);
			// Date, due date and invoice columns are sized only for the "finansije/Kompenzacija"
			// report; the other report keeps the base sizing.
			if (report.equalsIgnoreCase("finansije/Kompenzacija"))
			{
				SwingUtil.setColumn(tblSpisak, "DATD", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "DATD1", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "VALUTA", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "VALUTA1", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "RACUN", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "RACUN1", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "OZNAKA1", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "IZNOS1", 80, 100, 120);
			// For "finansije/Kompenzacija" the partner code and name are given zero widths; the
			// other report shows them.
			if (report.equalsIgnoreCase("finansije/Kompenzacija"))
			{
				SwingUtil.setColumn(tblSpisak, "KOMI", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
			}
			else
			{			
				SwingUtil.setColumn(tblSpisak, "KOMI", 80, 100, 120);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 300, 400);
			}
			// Address, contact and raw debit/credit columns get zero widths in the grid, but they
			// remain in pom_kartica for the report.
			SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
		}
		super.configureTable();
	}
	//podesava kolone tabele za totale po komitentima
	protected void configureTableTotali(){
		// Totals layout: the account, partner and the three amounts per side are visible, and the
		// descriptive columns get zero widths.
		if (pom_kartica.getColumnCount() != 0){
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
			SwingUtil.setColumn(tblSpisak, "KOMI", 30, 50, 60);	
			SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 220, 240);	
			SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);			
			SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);			
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
			
			SwingUtil.setColumn(tblSpisak, "DUGUJE1", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "POTRAZ1", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "SALDO1", 80, 100, 120);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 120);
			
			SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZ_PUTNIK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DK", 0, 0, 0);
		}
		super.configureTable();
	}
	
	// dodaje samo stampac na dno forme
	protected void layoutComponentsSaldo(Container aContainer) {
		// The print button passes txtSifrak as its control, and when aControl is txtSifrak
		// unosIspravanDo returns true before any check.
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
		row.add(SwingUtil.createJLabel("", 680));
		aContainer.add(row);
	}
	//izvrsava se pri selektovanju reda tabele
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Only under this option value are rows removed; the loop runs from the last row down so
		// each removal leaves the indices still to be visited unchanged.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172)
		{
			//izbaciti neoznacene redove iz pomocne kursorske table
			for (int i=pom_kartica.getRowCount()-1; i >=0; i--)
			{
				// Prints each row's O value to standard output while scanning.
				System.out.println(pom_kartica.getIntAtCol(i,"O"));
				// Any row whose O value is false is removed from pom_kartica, so later report
				// preparation sees only the rows still marked.
				if(pom_kartica.getBooleanAtCol(i,"O")==false){pom_kartica.removeRow(i); }
			}
		}
		else return;
	}
}
