/*
 * Swing register form for business units (rows of the poslovna table), each tied to a komitent
 * from the komt table and identified by that komitent's ID plus a unit number. The user types the
 * komitent's SIFRA, which saEkrana and unosIspravanDo resolve to komt.ID in komtid, and onShow
 * then lists that komitent's units in the table. citanje fills the private fields from the
 * database, naEkran copies them into the text fields, saEkrana copies the screen back, and upis
 * and brisanje write or delete from those fields, so the fields are the state shared between
 * screen and database. Each query is built by dodajUslov (conditions) and dodajUpis (column
 * values) called right before readTab, findCol, insertTab or deleteTab, so those calls must stay
 * next to the query they feed. Several inputs, rows and columns exist only when an Opcija or
 * Dodatak check holds, and the code touching those inputs sits behind the same checks.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Extends RegistarFrame; the list table, pnlButtons, createButton, slogPronadjen and the query
 * helpers dodajUslov, dodajUpis, readTab, findCol, insertTab, deleteTab and provjera used below
 * are all inherited through it.
 */
public class RegistarPoslovnihJedinica extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * KOMT.ID of the current komitent, the value stored in poslovna.KOMTID; 0 means no komitent is
	 * resolved, and saEkrana, unosIspravanDo and citanje overwrite it.
	 */
	private int komtid = 0;
	/**
	 * The komitent's KOMT.SIFRA as typed in txtSifrak, which is not the same value as komtid and
	 * reaches it only through a komt lookup.
	 */
	private int sifrak = 0; 
	/**
	 * Number of the unit within its komitent; together with komtid it selects one poslovna row.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String drugiNaziv = "";
	private String entitet = "";
	/**
	 * poslovna.ID of the row last read by citanje, 0 when none matched; printPressed opens its
	 * extra form only when this is set.
	 */
	private int poslovnaid = 0; 
	private int mesto = 0;
	private String adresa = "";
	private String tel = "";
	private int putnik = 0;
	private int valuta = 0;
	private String identbroj = "";
	private String glnbroj = "";	
	private String opis1 = "";
	private String opis2 = "";
	private String email = "";
	private String naziv1 = "";//brojracuna
	private int format = 0;
	private int kategorijaKupca = 0;
	private int kategorija = 0;
	/**
	 * Weekday values shown in the Palete row; citanje and upis move them to and from the database
	 * only when Opcija.ICM is on.
	 */
	private int pon = 0;
	private int uto = 0;
	private int sre = 0;
	private int cet = 0;
	private int pet = 0;
	private int sub = 0;
	private int ned = 0;

	private JTextField txtSifrak;
	private JTextField txtKomtNatpis;
	private JTextField txtSifra;
	private JTextField txtNatpis;
	private JTextField txtNaziv, txtDrugiNaziv;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtAdresa;
	private JTextField txtTel;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtIdentbroj;
	private JTextField txtGLNBroj;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtEmail;
	private JTextField txtFormat;
	private JTextField txtNaziv1;
	private JTextField txtEntitet;
	private JTextField txtValuta;
	private JTextField txtFormatNatpis;
	private JTextField txtKategorijaKupca;
	private JTextField txtKategorijaKupcaNatpis;
	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;	
	private JTextField txtPon, txtUto, txtSre, txtCet, txtPet, txtSub, txtNed ;	
	
	/**
	 * Set in initComponents from Opcija settings: the first decides whether the two description
	 * fields exist and widens the phone field, the second, together with a Dodatak check, whether
	 * the Kategorija row is used.
	 */
	private boolean opcija_lala_i_laco = false;
	private boolean opcija_kategorija = false;
	/**
	 * Evaluated once when the class loads: with Opcije.komtpred the clause filters by company and
	 * komitent code, otherwise by komitent code only.
	 */
	public static final String opcK =  Opcije.komtpred  ? " where SIFRAP=? and SIFRAK=?" : " where SIFRAK=?";
	/**
	 * Same text as the query onShow passes to the list model; its one parameter is komtid, and the
	 * alias order Naziv, Adresa, Sifra, Sifrak makes Sifra column index 2, which onItemSelect
	 * relies on.
	 */
	public static final String SQL_LIST = "select POSLOVNA.NAZIV as 'Naziv',POSLOVNA.ADRESA as 'Adresa',POSLOVNA.SIFRA as 'Sifra',KOMT.SIFRA AS 'Sifrak' FROM poslovna as POSLOVNA  LEFT OUTER JOIN komt as KOMT ON POSLOVNA.KOMTID = KOMT.ID WHERE POSLOVNA.KOMTID=? order by SIFRA";
	/**
	 * Backs the list table; set as its model in both constructors and refilled by onShow and
	 * requery.
	 */
	private DBTableModel mdlSpisak;

	public RegistarPoslovnihJedinica(Application aApp) {
		super(aApp);
		setTitle("Registar poslovnih jedinica");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		opcija_kategorija = Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE);
		SwingUtil.setFocusTo(txtSifrak, true);
	}
	
	/**
	 * Opens the form for a known komitent code; when the komitent already exists focus goes
	 * straight to the unit number, otherwise it stays on the komitent field.
	 */
	public RegistarPoslovnihJedinica(Application aApp,  int sifraKomitenta, boolean postojeciKomitent ) {
		super(aApp);
		setTitle("Registar poslovnih jedinica");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifrak, true);
		// Only the text is set here and komtid stays 0; it is resolved later by saEkrana, or by
		// unosIspravanDo when the unit number is left.
		txtSifrak.setText(""+sifraKomitenta);
		if (postojeciKomitent)
			SwingUtil.setFocusTo(txtSifra, true);
		
	}

	@Override
	protected void initComponents() {
		// Options are read first because several fields created below depend on them.
		opcija_kategorija = Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE);
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		txtSifrak = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(371);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		txtSifra = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new NumberDocument(6));
		// komtid is still 0 when this runs, so the browse key is rebound with the real ID by
		// KeyListeners.poveziBrowsePoslovna once unosIspravanDo resolves the komitent.
		txtSifra.addKeyListener(KeyListeners.browsePoslovna(txtSifra, application, komtid));
		txtNatpis = SwingUtil.createReadOnlyTextField(371);
		txtNaziv = SwingUtil.createSelectAllTextField(430, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtDrugiNaziv = SwingUtil.createSelectAllTextField(430, true);
		txtDrugiNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtDrugiNaziv.setDocument(new StringDocument(80));
		txtDrugiNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtMesto = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(6));
		// The name label narrows from 371 to 270 when the entitet label (65) and field (35) share
		// this row, freeing 101 units for them.
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(Dodatak.spektar() ? 270 : 371);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
		if (Dodatak.spektar()) {
			txtEntitet = SwingUtil.createSelectAllTextField(35, true);
			txtEntitet.addFocusListener(new ProveraUnosaListener(this));
			txtEntitet.setDocument(new StringDocument(3));
			// Replaces the StringDocument set on the line above, so only this document is in
			// effect; the allowed codes follow Opcije.verzija, e.g. "S" gives SRB, INO or KIM, and
			// an unlisted version falls back to RS, FBH, INO, BD.
			txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija.equalsIgnoreCase("S") ? new String[] {"SRB","INO","KIM"} :Opcije.verzija.equalsIgnoreCase("H") ? new String[] {"HR","INO","EU"}: Opcije.verzija.equalsIgnoreCase("C") ? new String[] {"MNE" ,"INO"}:new String[] {"RS" ,"FBH","INO","BD"}, true));
		}
		// The second-category field exists only with Opcija.ICM, and saEkrana, naEkran and
		// validation guard it with the same check, while layout shows its row only when the
		// option's value is 2.
		if (Opcija.ukljuceno(Opcija.ICM)) {
				txtKategorijaKupca = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
				txtKategorijaKupcaNatpis = SwingUtil.createReadOnlyTextField(371);
				txtKategorijaKupca.addFocusListener(new ProveraUnosaListener(this));
				txtKategorijaKupca.setDocument(new NumberDocument(6));
				txtKategorijaKupca.addFocusListener(new NazivPoKljucuListener(txtKategorijaKupca, txtKategorijaKupcaNatpis, "KATEGORIJA2", "SIFRA", "NAZIV"));
				txtKategorijaKupca.addKeyListener(KeyListeners.browseKategorijakupca(txtKategorijaKupca, application));			
		}
		
		// Always created because saEkrana reads its text regardless of options, although its row
		// is laid out only when the Dodatak check and opcija_kategorija both hold.
		txtKategorija = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(371);
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorija.setDocument(new NumberDocument(6));
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
		txtAdresa = SwingUtil.createSelectAllTextField(430, true);
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		txtAdresa.setDocument(new StringDocument(80));
		txtTel = SwingUtil.createSelectAllTextField(430, true);
		// Phone length allows 150 characters instead of 50 when the description option is on.
		txtTel.setDocument(new StringDocument(opcija_lala_i_laco ? 150 : 50));
		txtValuta = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtValuta.setDocument(new NumberDocument(6));		
		txtPutnik = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(371);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		// The seven weekday fields are always created because saEkrana and naEkran use them
		// unconditionally, even though their row is laid out only with Opcija.ICM.
		txtPon = SwingUtil.createSelectAllTextField(40, true);
		txtPon.addFocusListener(new ProveraUnosaListener(this));
		txtPon.setDocument(new NumberDocument(6));
		txtUto = SwingUtil.createSelectAllTextField(40, true);
		txtUto.addFocusListener(new ProveraUnosaListener(this));
		txtUto.setDocument(new NumberDocument(6));
		txtSre = SwingUtil.createSelectAllTextField(40, true);
		txtSre.addFocusListener(new ProveraUnosaListener(this));
		txtSre.setDocument(new NumberDocument(6));
		txtCet = SwingUtil.createSelectAllTextField(40, true);
		txtCet.addFocusListener(new ProveraUnosaListener(this));
		txtCet.setDocument(new NumberDocument(6));
		txtPet = SwingUtil.createSelectAllTextField(40, true);
		txtPet.addFocusListener(new ProveraUnosaListener(this));
		txtPet.setDocument(new NumberDocument(6));
		txtSub = SwingUtil.createSelectAllTextField(40, true);
		txtSub.addFocusListener(new ProveraUnosaListener(this));
		txtSub.setDocument(new NumberDocument(6));
		txtNed = SwingUtil.createSelectAllTextField(40, true);
		txtNed.addFocusListener(new ProveraUnosaListener(this));
		txtNed.setDocument(new NumberDocument(6));
		// txtFormat and txtNaziv1, and txtEmail further down, exist only under this Dodatak check,
		// so saEkrana, naEkran, citanje and upis test it before touching them.
		if (Dodatak.piramida()) {				
			txtFormat = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
			txtFormat.addFocusListener(new ProveraUnosaListener(this));
			txtFormat.setDocument(new NumberDocument(6));						
			txtFormatNatpis = SwingUtil.createReadOnlyTextField(371);
			txtFormat.addFocusListener(new NazivPoKljucuListener(txtFormat, txtFormatNatpis, "FORMATI", "SIFRA", "NAZIV"));
			txtFormat.addKeyListener(KeyListeners.browseFormat(txtFormat, application));
			txtNaziv1 = SwingUtil.createSelectAllTextField(430, true);
			txtNaziv1.addFocusListener(new ProveraUnosaListener(this));
			txtNaziv1.setDocument(new StringDocument(80));
		}
				
		txtIdentbroj = SwingUtil.createSelectAllTextField(180, true);
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		txtIdentbroj.setDocument(new StringDocument(20));
		// Always created since saEkrana and naEkran use it unconditionally, but it is laid out,
		// read and written only when Opcije.verzija is "S".
		txtGLNBroj = SwingUtil.createSelectAllTextField(180, true);
		txtGLNBroj.addFocusListener(new ProveraUnosaListener(this));
		txtGLNBroj.setDocument(new StringDocument(13));
		// Tab order: the last input jumps to the first button, and identbroj is last only when
		// neither the description fields nor the email field follow it.
		if (!opcija_lala_i_laco && !Dodatak.piramida())
			txtIdentbroj.setNextFocusableComponent(pnlButtons.getComponent(0));
		if (opcija_lala_i_laco) {
			txtOpis1 = SwingUtil.createSelectAllTextField(430, true);
			txtOpis1.setDocument(new StringDocument(150));
			txtOpis2 = SwingUtil.createSelectAllTextField(430, true);
			txtOpis2.setDocument(new StringDocument(150));
			txtOpis2.setNextFocusableComponent(pnlButtons.getComponent(0));
		}
		if (Dodatak.piramida()) {
			txtEmail = SwingUtil.createSelectAllTextField(430, true);
			txtEmail.addFocusListener(new ProveraUnosaListener(this));
			txtEmail.setDocument(new StringDocument(80));
			txtEmail.setNextFocusableComponent(pnlButtons.getComponent(0));
		}
	}
	
	/**
	 * U okviru ove metode se podesava i komponuje slozeni izgled forme
	 */
	@Override
	protected void layoutComponents(Container aContainer) {
		// Rows are stacked in code order; each optional block adds its row only when its check
		// holds.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane(); // Komitent
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		row.add(txtNatpis);
		content.add(row);
		row = createFlowPane(); // Naziv
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		content.add(row);
		// Drugi naziv and the Palete row below share the Opcija.ICM check with citanje and upis,
		// which store them in DUGINAZIV and PON to NED.
		if (Opcija.ukljuceno(Opcija.ICM)) { // Drugi naziv
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Drugi naziv:", 100));
			row.add(txtDrugiNaziv);
			content.add(row);
		}			
		
		if (Opcija.ukljuceno(Opcija.ICM)) {//Palete
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Palete - ", 100));
			row.add(SwingUtil.createJLabel("Pon:", 35));
			row.add(txtPon);
			row.add(SwingUtil.createJLabel("Uto:", 35));
			row.add(txtUto);
			row.add(SwingUtil.createJLabel("Sre:", 35));
			row.add(txtSre);
			row.add(SwingUtil.createJLabel("Cet:", 35));
			row.add(txtCet);
			row.add(SwingUtil.createJLabel("Pet:", 35));
			row.add(txtPet);
			row.add(SwingUtil.createJLabel("Sub:", 35));
			row.add(txtSub);
			row.add(SwingUtil.createJLabel("Ned:", 35));
			row.add(txtNed);	
			content.add(row);
		}
		if (Dodatak.piramida()) { // Naziv
			row = createFlowPane();
			row.add(SwingUtil.createJLabel(" ", 100));
			row.add(txtNaziv1);
			content.add(row);
		}
		// Shown only when the ICM option's value is 2, while the field itself and its reading and
		// saving depend only on the option being on.
		if (Opcija.vrednostInt(Opcija.ICM)==2) { // Kategorija komitenta
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Kat. 2:", 100));				
			row.add(txtKategorijaKupca);
			row.add(txtKategorijaKupcaNatpis);
			content.add(row);
		}	

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 100)); // txtMesto
						
			row.add(txtMesto);
			row.add(txtMestoNatpis); 
		
		if (Dodatak.spektar()) {
			// Label text follows Opcije.verzija: "S" shows Vrsta, any other version Entitet:.
			row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Vrsta" : "Entitet:", 65));
			row.add(txtEntitet);
		}
		content.add(row);			
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 100));
		row.add(txtAdresa);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 100));
		row.add(txtTel);
		content.add(row);			
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 100));
		row.add(txtValuta);
		content.add(row);			
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trg.putnik:", 100));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);		
		if (Dodatak.piramida()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Format:", 100));
			row.add(txtFormat);
			row.add(txtFormatNatpis);
			content.add(row);
		}
		if (Dodatak.bracaLazic() && opcija_kategorija) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Kategorija:", 100));
			row.add(txtKategorija);
			row.add(txtKategorijaNatpis);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ident.broj:", 100));
		row.add(txtIdentbroj);	
		// GLN is laid out only for version "S", matching citanje and upis.
		if (Opcije.verzija.equalsIgnoreCase("S")) {	
			row.add(SwingUtil.createJLabel("GLN broj:", 100)); 
			row.add(txtGLNBroj);	
		}
		content.add(row);				
		
		if (Opcija.ukljuceno(Opcija.ICM)) {  // Stampa
			row = createFlowPane();
				// The action's name must stay equal to the string printPressed compares, otherwise
				// this button opens nothing.
				row.add(createButton(new IzvStampaPodatakaAction(this, "Medicinska sredstva i lijekovi", "")));	
			content.add(row);	
		}	
		
		if (opcija_lala_i_laco) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Opis 1:", 100));
			row.add(txtOpis1);
			content.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Opis 2:", 100));
			row.add(txtOpis2);
			content.add(row);
		}
		
		
		if (Dodatak.piramida()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Email:", 100));
			row.add(txtEmail);
			content.add(row);
		}
		
		aContainer.add(content);
	}

			
			/**
			 * Ucitava spisak
			 */
			@Override
			public void onShow() {
				// The one parameter fills the KOMTID placeholder, so while komtid is 0 the list
				// matches only rows whose KOMTID is 0.
				ArrayList<Object> params = new ArrayList<Object>();
				
				params.add(new Integer(komtid));	
			mdlSpisak.setQuery("select POSLOVNA.NAZIV as 'Naziv',POSLOVNA.ADRESA as 'Adresa',POSLOVNA.SIFRA as 'Sifra',KOMT.SIFRA AS 'Sifrak' FROM poslovna as POSLOVNA  LEFT OUTER JOIN komt as KOMT ON POSLOVNA.KOMTID = KOMT.ID WHERE POSLOVNA.KOMTID=? order by SIFRA", params);								
				
			// Column widths are reapplied after each new query.
			configureTable();
		}
				
			
		/**
		 * Metoda za konfigurisanje izgleda kolona u tabeli za pojedine poslovne
		 * jedinice
		 */
		@Override
	protected void configureTable() {
		// Skips setup while the model has no columns, e.g. before onShow has run a query.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Naziv", 150, 600, 800);
		SwingUtil.setColumn(tblSpisak, "Adresa", 150, 600, 800);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Sifrak", 60, 80, 100);
		super.configureTable();
	}
		
		/**
		 * Preuzima vrijednosti sa ekrana i cuva ih
		 */
		@Override
		public void saEkrana() {
			// Numeric fields are parsed with 0 as the fallback value, and later checks treat 0 as
			// not entered.
			sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
			sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
			naziv = txtNaziv.getText().trim();	
			drugiNaziv = txtDrugiNaziv.getText().trim(); 
			mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
			adresa = txtAdresa.getText().trim();
			tel = txtTel.getText().trim();
			valuta = NumberUtil.strToIntDef(txtValuta.getText().trim(), 0);
			putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);			
			kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
			// These fields exist only under this check, as created in initComponents.
			if (Dodatak.piramida()) {				
				format = NumberUtil.strToIntDef(txtFormat.getText().trim(), 0);	
				email = txtEmail.getText().trim();
				naziv1 = txtNaziv1.getText().trim();
			}
			glnbroj = txtGLNBroj.getText().trim();		
			pon = NumberUtil.strToIntDef(txtPon.getText().trim(), 0);
			uto = NumberUtil.strToIntDef(txtUto.getText().trim(), 0);
			sre = NumberUtil.strToIntDef(txtSre.getText().trim(), 0);
			cet = NumberUtil.strToIntDef(txtCet.getText().trim(), 0);
			pet = NumberUtil.strToIntDef(txtPet.getText().trim(), 0);
			sub = NumberUtil.strToIntDef(txtSub.getText().trim(), 0);
			ned = NumberUtil.strToIntDef(txtNed.getText().trim(), 0);
			
			// Short entries are expanded in place before the value is taken, for example "fb"
			// becomes FBH and "i" becomes INO; text matching none of the pairs is kept as typed.
			if (Dodatak.spektar()) {
				if ("R".equalsIgnoreCase(txtEntitet.getText().trim()) || "RS".equalsIgnoreCase(txtEntitet.getText().trim()))
				   	txtEntitet.setText("RS");
				    else if ("F".equalsIgnoreCase(txtEntitet.getText().trim()) || "FB".equalsIgnoreCase(txtEntitet.getText().trim()))
				  	txtEntitet.setText("FBH");
				      else if ("B".equalsIgnoreCase(txtEntitet.getText().trim()) || "BD".equalsIgnoreCase(txtEntitet.getText().trim()))
					 txtEntitet.setText("BD");
				         else if ("I".equalsIgnoreCase(txtEntitet.getText().trim()) || "IN".equalsIgnoreCase(txtEntitet.getText().trim()))
					    txtEntitet.setText("INO");
						else if ("S".equalsIgnoreCase(txtEntitet.getText().trim()) || "SR".equalsIgnoreCase(txtEntitet.getText().trim()))
					   txtEntitet.setText("SRB");
					      else if ("H".equalsIgnoreCase(txtEntitet.getText().trim()) || "HR".equalsIgnoreCase(txtEntitet.getText().trim()))
						txtEntitet.setText("HR");
					   else if ("M".equalsIgnoreCase(txtEntitet.getText().trim())|| "MNE".equalsIgnoreCase(txtEntitet.getText().trim()))
						      txtEntitet.setText("MNE");
					             
				// Read after the rewrite, so entitet holds the expanded code.
				entitet = txtEntitet.getText().trim();
			}

			identbroj = txtIdentbroj.getText().trim();
			if (opcija_lala_i_laco) {
				opis1 = txtOpis1.getText().trim();
				opis2 = txtOpis2.getText().trim();
			}
			
			if (Opcija.ukljuceno(Opcija.ICM)) {
				kategorijaKupca = NumberUtil.strToIntDef(txtKategorijaKupca.getText().trim(), 0);
			}

			// komt lookup by company (with Opcije.komtpred) and komitent code; these conditions
			// feed the readTab call that follows.
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifrak);

			CursorTableModel rs = readTab("komt");
			// komtid becomes 0 when no komitent has that code, which leaves onShow listing only
			// KOMTID 0 rows.
			komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;													
			// Reloading here keeps the list in step with the komitent code currently typed.
			onShow();
		}
		
		/**
		 * Prikazuje vrijednosti na ekranu
		 */
		@Override
		public void naEkran() {
			// With a known komitent its code is reloaded from komt by ID, so the komitent field
			// shows the stored code rather than what was typed.
			if (komtid != 0) {
				// prikazuju se podaci vezani za trazenog komitenta
				dodajUslov("ID", komtid);
				CursorTableModel rs = readTab("komt");		
				sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
				txtSifrak.setText(String.valueOf(sifrak));
			}
			// slogPronadjen chooses between loaded values and defaults; place, valuta and putnik
			// fall back to "0", the other fields to empty text.
			txtNaziv.setText(slogPronadjen ? naziv : "");
			txtDrugiNaziv.setText(slogPronadjen ? drugiNaziv : "");
			txtMesto.setText(slogPronadjen ? "" + mesto : "0");
			txtAdresa.setText(slogPronadjen ? adresa : "");
			txtTel.setText(slogPronadjen ? tel : "");
			txtValuta.setText(slogPronadjen ? "" + valuta : "0");
			txtPutnik.setText(slogPronadjen ? "" + putnik : "0");
			if (Dodatak.piramida()) {
				txtFormat.setText(slogPronadjen ? "" + format : "");
				txtEmail.setText(slogPronadjen ? email : "");
				txtNaziv1.setText(slogPronadjen ? naziv1 : "");
			}			
			txtGLNBroj.setText(slogPronadjen ? glnbroj : "");	
			txtPon.setText(slogPronadjen ? "" + pon : "");
			txtUto.setText(slogPronadjen ? "" + uto : "");
			txtSre.setText(slogPronadjen ? "" + sre : "");
			txtCet.setText(slogPronadjen ? "" + cet : "");
			txtPet.setText(slogPronadjen ? "" + pet : "");
			txtSub.setText(slogPronadjen ? "" + sub : "");
			txtNed.setText(slogPronadjen ? "" + ned : "");
			if (Dodatak.spektar())
				txtEntitet.setText(slogPronadjen ? entitet : "");

			if (Dodatak.bracaLazic() && opcija_kategorija)
				txtKategorija.setText(slogPronadjen ? "" + kategorija : "");		
			
									
			txtIdentbroj.setText(slogPronadjen ? identbroj : "");
			if (opcija_lala_i_laco) {
				txtOpis1.setText(slogPronadjen ? opis1 : "");
				txtOpis2.setText(slogPronadjen ? opis2 : "");
			}
			if (Opcija.ukljuceno(Opcija.ICM)) {
				txtKategorijaKupca.setText(slogPronadjen ? "" + kategorijaKupca : "");
			}
			txtNaziv.selectAll();
			// Label fields beside coded inputs are refreshed explicitly, since setText does not
			// fire the focus listeners that fill them.
			NazivPoKljucuListener.odreagujZa(txtSifrak);
			NazivPoKljucuListener.odreagujZa(txtMesto);
			NazivPoKljucuListener.odreagujZa(txtPutnik);
			if (Opcija.ukljuceno(Opcija.ICM)) {
			  NazivPoKljucuListener.odreagujZa(txtKategorijaKupca);
			}
			if (Dodatak.bracaLazic() && opcija_kategorija)
				NazivPoKljucuListener.odreagujZa(txtKategorija);
			if (Dodatak.piramida())
				NazivPoKljucuListener.odreagujZa(txtFormat);
		}

		/**
		 * Provjerava ispravnost unosa na ekranu
		 * 
		 */
		@Override
		public boolean unosIspravanDo(Component aControl) {
			// Checks walk the fields in screen order and return true at the control being left, so
			// later fields are not checked yet; e.g. leaving txtMesto with a valid komitent and
			// unit but empty naziv fails on naziv, while the place itself is checked only when a
			// later field is left. The komitent field is never rejected on exit.
			if (aControl == txtSifrak)
				return true;
			// Refreshes every field from the screen, resolves komtid and reloads the list, so the
			// checks below see current values.
			saEkrana();

			// Leaving the unit number needs a nonzero komitent code that exists in komt; on
			// success this branch returns true without running the later checks.
			if (aControl == txtSifra) {
				// Provjera sifre komitenta
				if (sifrak == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
					SwingUtil.setFocusTo(txtSifrak, true);
					return false;
				} else {
				// Provjera da li komitent postoji
				if (Opcije.komtpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifrak);
				CursorTableModel rs = readTab("komt");				
				komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				if (komtid == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
					SwingUtil.setFocusTo(txtSifrak, true);
					return false;
				}
				onShow();
				
				ArrayList<Object> paramsPrva = new ArrayList<Object>();
				paramsPrva.add(komtid);
				
				// The KOMTID parameter limits the SIFRA lookup on POSLOVNA to the units of the
				// komitent just resolved.
				PrviSlobodanBrojListener.pronadji(txtSifra, txtNatpis, "POSLOVNA", "SIFRA", " where KOMTID=?  "  , paramsPrva);
				// Rebinds the browse key to this komitent; the binding made in initComponents used
				// komtid 0.
				KeyListeners.poveziBrowsePoslovna(txtSifra, application, komtid);
				}
				return true;
			} else {
				// sifra mora biti uneta + i komitent mora postojati!!!
				if (komtid == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
					SwingUtil.setFocusTo(txtSifrak, true);
					return false;
				}
				if (sifra == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poslovne jedinice.");
					SwingUtil.setFocusTo(txtSifra, true);
					return false;
				} else {
					// Provjera naziva poslovne jedinice
					if (aControl == txtNaziv)
						return true;
					// Leaving txtNaziv itself returns before this, so an empty name is reported
					// only once a later field is left.
					if (naziv.length() == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv poslovne jedinice.");
						SwingUtil.setFocusTo(txtNaziv, true);
						return false;
					} else {
						// Naziv i sifra su u redu, sljedeca provjera
						// je nad mjestom
						if (Dodatak.piramida() && aControl == txtNaziv1)
							return true;
						// Leaving the extra name fields returns here, before a place is required.
						if (Opcija.ukljuceno(Opcija.ICM) && aControl == txtDrugiNaziv)
							return true;
						if (aControl == txtMesto)
							return true;
						else {
							// Provjera sifre mjesta
							if (mesto == 0) {
								SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesto(false));
								SwingUtil.setFocusTo(txtMesto, true);
								return false;
							} else {
								// A nonzero place code must exist in the mesto table.
								dodajUslov("SIFRA", mesto);
								CursorTableModel rs = readTab("mesto");
								if (rs.isEmpty()) {
									SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesto(false) + " pod tom šifrom!");
									SwingUtil.setFocusTo(txtMesto, true);
									return false;
								} else {
									// mjesto postoji, sljedeca provjera se
									// odnosi na entitet
									if (Dodatak.spektar()) {
										// With the entitet field present, leaving it ends the
										// checks here; leaving any later field needs a non-empty
										// entitet, with the hint chosen by Opcije.verzija.
										if (aControl == txtEntitet)
											return true;
										else {
											// provjera da li je uopste unesen
											// entitet
											if (entitet.length() == 0) {
												SwingUtil.prikaziNeispravanUnos(this, Opcije.verzija.equalsIgnoreCase("S") ? " Unesite  SRB ili INO!"
														  : Opcije.verzija.equalsIgnoreCase("H") ? " Unesite  HR ili INO!"
														  : Opcije.verzija.equalsIgnoreCase("C") ? " Unesite  MNE ili INO!"
														   			      : " Unesite entitet (RS ,BIH,INO,BD)!");
												SwingUtil.setFocusTo(txtEntitet, true);
												return false;
											}
										}

									}

								}
							}
						}
					}
				}
			}

			// Putnik is optional: 0 passes and a nonzero code must exist in putnik. Controls not
			// tested above, such as txtAdresa or txtTel, fall through to here and run these and
			// the format checks too.
			if (aControl == txtPutnik) // putnik
				return true;
			if (putnik != 0) {
				dodajUslov("SIFRA", putnik);
				CursorTableModel rs = readTab("putnik");
				if (rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji putnik pod tom šifrom!");
					SwingUtil.setFocusTo(txtPutnik, true);
					return false;
				}
			}
			// Under this Dodatak check a putnik is also rejected when findCol returns no row or
			// its REGIJAMENADZER is 1000.
			if (Dodatak.piramida() && (putnik != 0)) {
				dodajUslov("SIFRA", putnik);
				CursorTableModel rs = findCol("putnik", "REGIJAMENADZER");
				if (rs.isEmpty() || rs.getIntAtCol("REGIJAMENADZER") == 1000) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite trgovačkog putnika!");
					SwingUtil.setFocusTo(txtPutnik, true);
					return false;
				}
			}
			// Leaving the Kategorija field returns without any lookup.
			if (Dodatak.bracaLazic() && opcija_kategorija && aControl == txtKategorija)
				// kategorija
				return true;
						
			if (Dodatak.piramida()) {
				if (aControl == txtFormat) // format
					return true;
				// Format 0 passes; a nonzero code must exist in formati.
				if (format != 0) {
					dodajUslov("SIFRA", format);
					CursorTableModel rs = readTab("formati");
					if (rs.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji format pod tom šifrom!");
						SwingUtil.setFocusTo(txtFormat, true);
						return false;
					}
				}
			  }
			// The description, email and second-category fields have no checks of their own, so
			// these returns and the final one all yield true.
			if (opcija_lala_i_laco) {
				if (aControl == txtOpis1) // opis1
					return true;
				if (aControl == txtOpis2) // opis2
					return true;
			}
			
			
			if (Dodatak.piramida()) {
				if (aControl == txtEmail) // email
					return true;
			}
			
			if (aControl == txtKategorijaKupca) {
				return true;
			}					
			return true;
		}

		/**
		 * Overridovana metoda za brisanje koja omogucava potvrdu brisanja
		 */
		@Override
		public void deletePressed(Component aControl) {
			// Reloads the record from the typed komitent and unit so the confirmation shows the
			// stored name and deletion is offered only for an existing row.
			citanje();
			if (!slogPronadjen)
				return;
			boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Poslovnu jedinicu \"" + naziv + "\"");
			if (!potvrda)
				return;
			// Only after confirmation is the inherited delete handling run.
			super.deletePressed(aControl);
		}

		/**
		 * Overridovana metoda za stampanje koja otvara formu za medicinska
		 * sredstva i lijekove
		 * 
		 */
		@Override
		public void printPressed(Component aControl, String aName, String aReport) {
			// poslovnaid comes from the last citanje, so the extra form opens only for a record
			// that was read, with Opcija.ICM on, the matching button name and kategorijaKupca 5 or
			// 8; anything else does nothing.
			if (poslovnaid != 0) {
				if (Opcija.ukljuceno(Opcija.ICM)) {
					if (aName.equalsIgnoreCase("Medicinska sredstva i lijekovi") && slogPronadjen &&
				       (kategorijaKupca == 5 || kategorijaKupca == 8)) {	
							// Refreshes komtid and kategorijaKupca from the screen before they are
							// passed to the new form.
							saEkrana();
							MedicinskaSredstvaILijekovi form = new MedicinskaSredstvaILijekovi(application, komtid, poslovnaid, kategorijaKupca, slogPronadjen);
							application.showFrame(form);
							return;
						}
				}
			}		
		}
		
		public void printPressed(Component aControl) {
			// Opens the separate business-unit report, which receives only the application.
			IzvjestajPoslovna form = new IzvjestajPoslovna(application);
			application.showFrame(form);
		}
		
		/**
		 * Ucitava vrijednosti iz baze
		 */
		@Override
		public boolean citanje() {
			// saEkrana comes first so komtid and sifra reflect the typed komitent and unit.
			saEkrana();
			onShow();
			// KOMTID plus SIFRA identify one unit; these conditions feed the readTab call below.
			dodajUslov("KOMTID", komtid);
			dodajUslov("SIFRA", sifra);

			CursorTableModel rs = readTab("poslovna");
			slogPronadjen = !rs.isEmpty();
			// Each value read here falls back to empty text or 0 when no row matched, so nothing
			// from a previously read unit is kept.
			naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
			if (Opcija.ukljuceno(Opcija.ICM)) {
				// DUGINAZIV is also the column upis writes for the second name.
				drugiNaziv = slogPronadjen ? rs.getStringAtCol("DUGINAZIV") : "";			
			}	
			mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
			adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
			tel = slogPronadjen ? rs.getStringAtCol("TEL") : "";
			valuta = slogPronadjen ? rs.getIntAtCol("VALUTA") : 0;
			putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
			poslovnaid = slogPronadjen ? rs.getIntAtCol("ID") : 0;				
			if (Dodatak.piramida()) {
				format = slogPronadjen ? rs.getIntAtCol("FORMATI") : 0;
				naziv1 = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
			}
			if (Dodatak.bracaLazic() && opcija_kategorija)
				kategorija = slogPronadjen ? rs.getIntAtCol("KATEGORIJA") : 0;
			if (Opcije.verzija.equalsIgnoreCase("S")) {
				glnbroj = slogPronadjen ? rs.getStringAtCol("GLNBROJ") : "";
			}		
			if (Dodatak.spektar()) {
				entitet = slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
			}

			identbroj = slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "";
			// komtid is replaced by the row's KOMTID, 0 when nothing matched, and the komt read
			// below derives sifrak from it.
			komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
			if (opcija_lala_i_laco) { 
				opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
				opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
			}
			if (Dodatak.piramida()) {
				email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
			}		
			if (Opcija.ukljuceno(Opcija.ICM)) {			
				kategorijaKupca = slogPronadjen ? rs.getIntAtCol("KATEGORIJA2") : 0;			
			}	
			if (Opcija.ukljuceno(Opcija.ICM)) {
				pon = slogPronadjen ? rs.getIntAtCol("PON") : 0;
				uto = slogPronadjen ? rs.getIntAtCol("UTO") : 0;
				sre = slogPronadjen ? rs.getIntAtCol("SRE") : 0;
				cet = slogPronadjen ? rs.getIntAtCol("CET") : 0;
				pet = slogPronadjen ? rs.getIntAtCol("PET") : 0;
				sub = slogPronadjen ? rs.getIntAtCol("SUB") : 0;
				ned = slogPronadjen ? rs.getIntAtCol("NED") : 0;
			}
			dodajUslov("ID", komtid);
			rs = readTab("komt");
			sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

			return slogPronadjen;
		}

		/**
		 * Upisuje vrijednosti u bazu
		 */
		@Override
		public boolean upis() {
			// The unit is identified by KOMTID and SIFRA; the dodajUpis values become its columns,
			// and insertTab's result is what upis returns.
			dodajUslov("KOMTID", komtid);
			dodajUslov("SIFRA", sifra);
			dodajUpis("NAZIV", naziv);
			if (Opcija.ukljuceno(Opcija.ICM)) {
				dodajUpis("DUGINAZIV", drugiNaziv);
			}						
			dodajUpis("MESTO", mesto);
			dodajUpis("ADRESA", adresa);
			dodajUpis("TEL", tel);
			dodajUpis("VALUTA", valuta);
			dodajUpis("PUTNIK", putnik);				
			if (Dodatak.piramida()) {
				dodajUpis("FORMATI", format);
				dodajUpis("ZIRORAC", naziv1);

			}
			if (Opcije.verzija.equalsIgnoreCase("S")) {
				dodajUpis("GLNBROJ", glnbroj);
			}			
			dodajUpis("IDENTBROJ", identbroj);
			if (opcija_lala_i_laco) {
				dodajUpis("OPIS1", opis1);
				dodajUpis("OPIS2", opis2);
			}
			if (Dodatak.piramida()) {
				dodajUpis("EMAIL", email);
			}
			if (Dodatak.spektar()) {
				dodajUpis("ENTITET", entitet);
			}
			
			if (Dodatak.bracaLazic() && opcija_kategorija)
				dodajUpis("KATEGORIJA", kategorija);
						
			if (Opcija.ukljuceno(Opcija.ICM)) {
			 dodajUpis("KATEGORIJA2", kategorijaKupca);
			}
			
			if (Opcija.ukljuceno(Opcija.ICM)) {
				dodajUpis("PON", pon);
				dodajUpis("UTO", uto);
				dodajUpis("SRE", sre);
				dodajUpis("CET", cet);
				dodajUpis("PET", pet);
				dodajUpis("SUB", sub);
				dodajUpis("NED", ned);				
			}
			
			boolean result = insertTab("poslovna");
			// Under this Dodatak check and company 1 the unit is also written to ErpExpPoslovna
			// with the "MSSQL" argument.
			if (Dodatak.piramida()) 
				if (Procedure.sifra_preduzeca == 1) {				
				   dodajUslov("Partner", sifrak);
				   dodajUslov("SIFRA", sifra);
				   // An existing row for Partner and SIFRA makes ChangeType "U", otherwise "I",
				   // and the same flag is passed to insertTab.
				   boolean resultMSSQL = readTab("ErpExpPoslovna", "MSSQL").isEmpty() ? false : true;
				   // Conditions are added again for the write, now with the column spelled Sifra.
				   dodajUslov("Partner", sifrak);
				   dodajUslov("Sifra", sifra);
				   dodajUpis("Naziv", naziv);
				   dodajUpis("Naziv1", naziv1);
				   dodajUpis("Adresa", adresa);
				   dodajUpis("Mesto", mesto);
				   dodajUpis("Putnik", putnik);
				   dodajUpis("ChangeType", resultMSSQL ? "U" : "I");
				   insertTab("ErpExpPoslovna", resultMSSQL, "MSSQL");
					
			}
			// Only the poslovna write decides the result; the mirror write's outcome is not
			// returned.
			return result;
		}

		/**
		 * Brise slogove u bazi
		 */
		@Override
	public boolean brisanje() {
		boolean result = false;
		dodajUslov("KOMTID", komtid);
		dodajUslov("SIFRA", sifra);
		// The ID is looked up here from KOMTID and SIFRA; the local variable hides the poslovnaid
		// field set by citanje, which stays unchanged.
		CursorTableModel rs = findCol("poslovna", "ID");
		int poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// A unit referenced by POSLOVNAID in promet or predrac is kept and the user is told why,
		// leaving result false.
		if (provjera("promet", "POSLOVNAID", poslovnaid) || provjera("predrac", "POSLOVNAID", poslovnaid)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati poslovnu na kojoj postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
		} else {
			// Delete goes by the ID found above.
			dodajUslov("ID", poslovnaid);
			result = deleteTab("poslovna");
		}
		return result;
	}

		/**
		 * U ovoj metodi se ponistavaju prethodni upisi u polja/komponente za
		 * unos
		 */
		public void posleUspeleAkcije() {
			// After a successful action the list is reread, slogPronadjen is cleared so naEkran
			// blanks the fields, and focus returns to the komitent field; komtid is kept, so
			// naEkran rewrites the komitent code and the list stays on the same komitent.
			mdlSpisak.requery();
			slogPronadjen=false;
			naEkran();
				SwingUtil.setFocusTo(txtSifrak, true);		
		}
		
		/**
		 * Ovo se izvrsava kada je izabran red u spisku, u konkretnom slucaju
		 * to je poslovna jedinica
		 */
		public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
			// Column 2 is the Sifra alias of the list query; only the unit number is copied, and
			// the komitent stays as typed.
			txtSifra.setText(mdlSpisak.getValueAt(aRow, 2).toString());
			// In edit mode focus moves to the unit number; otherwise the listener attached to
			// txtNaziv is fired directly.
			if (aEditMode)
				SwingUtil.setFocusTo(txtSifra, true);
			else
				SviPodaciZaSifruListener.odreagujZa(txtNaziv);		
		}

}
