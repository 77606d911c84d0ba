/*
 * Provides a Swing entry form for production work orders, stored as rows of the radnal table. Each
 * row is keyed by company, optionally year, order number, product ID and phase ID. The header part
 * (number and date) is read by citanje and naEkran, while each product line is read by
 * citanjeStavke and naEkranStavku. Screen text is parsed into fields by saEkrana, and codes typed
 * by the user (product, phase, customer) are turned into table IDs through lookups before they are
 * written. unosIspravanDo checks the fields in the order they are entered, and the list below the
 * form is reloaded through onShow and posleUspeleAkcije. printPressed starts one of two reports
 * over the same order number.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosRadnogNalogaST extends PrometFrame {

	/**
	 * Lists the lines of one order. The placeholders are filled in the order SIFRAP, then GODINA
	 * only when Opcije.viseGodina is set, then BROJ, so onShow must build its parameter list in
	 * that same order. The column aliases are the names that configureTable uses to size the
	 * columns.
	 */
	static public final String SQL_LIST="" +
		"select N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv proizvoda',  "+
		" F.SIFRA AS 'Faza',R.BROJNAR as 'Narudzba',R.KOL as 'Kolicina',R.CENA as 'Cena',R.VREDNOST as 'Vrednost' "+
		" FROM radnal AS R "+
		" LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "+
		" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID "+
		" WHERE R.SIFRAP = ? "+
		(Opcije.viseGodina ? " AND GODINA=? " : "")+
		" AND R.BROJ = ? "+		
		" ORDER BY R.PROIZVODID,R.FAZAID";

	private JTextField txtBroj,
						txtDatum,
						txtSifras,txtSifrasNatpis,
						txtProizvod,txtProizvodNatpis,
						txtFaza,txtFazaNatpis,
						txtKomt,txtKomtNatpis,
						txtBrojnar,
						txtKolnar,
						txtDatisp,
						txtKol,
						txtCena,
						txtVrednost;
	
	private String aReport="";
	
	/**
	 * Codes such as proizvod, faza and komt hold what the user typed, while the matching
	 * proizvodid, fazaid and komtid hold the table IDs that key or fill the radnal row; zero means
	 * the lookup found nothing.
	 */
	private String nomen_oznaka;
	private int godina,
				broj,
				sifras,
				proizvod,
				proizvodid,
				faza,
				fazaid,
				komtid,
				komt;
	private String brojnar;
	private Date datum,
				datisp;
	private double	kolnar,
					kol,
					cena,
					vrednost;

	/**
	 * Backs the list table; its query is set in onShow and rerun after each successful save or
	 * delete.
	 */
	private DBTableModel mdlSpisak;

	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor ends by calling unosIspravanDo(txtBroj), which fills the order number field
	 * with the first free number before the user types anything.
	 */
	public UnosRadnogNalogaST(Application app) {
		super(app);
		
		setTitle("Unos radnog naloga proizvodnje");
		
		nomen_oznaka="";
		godina=0;
		broj=0;
		datum=null;
		sifras=0;
		proizvod=0;
		proizvodid=0;
		faza=0;
		fazaid=0;
		komtid=0;
		komt=0;
		brojnar="";
		kolnar=0;		
		datisp=null;
		kol=0;
		cena=0;
		vrednost=0;
		
		// Every read, write and list query below filters by this company year whenever
		// Opcije.viseGodina is on.
		godina=Procedure.godina_preduzeca;
		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		
		pack();
		SwingUtil.setFocusTo(txtBroj, true);
		unosIspravanDo(txtBroj);
	}

	/**
	 * Each input gets a NumberDocument, DateDocument or StringDocument to limit what can be typed.
	 * Code fields also get a NazivPoKljucuListener that shows the looked-up name in the read-only
	 * label field beside them, and a BrowseListener for picking from a list.
	 */
	protected void initComponents() {
		
		txtBroj=SwingUtil.createSelectAllTextField(70, true);
		txtBroj.setDocument(new NumberDocument(9));

		txtDatum=SwingUtil.createSelectAllTextField(68, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtSifras=SwingUtil.createSelectAllTextField(85, true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis=SwingUtil.createReadOnlyTextField(540);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca},application, "registar.skla"));

		txtProizvod=SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
		txtProizvod.setDocument(new NumberDocument(6));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
 		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(540);
    	txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
		// The product browser offers only rows with PROIZVOD='P', limited to the current company
		// when Opcije.nomenpred is set.
		txtProizvod.addKeyListener(new BrowseListener(txtProizvod, "NOMEN", "SIFRA", new String[]{"NAZIV","BAR_KOD","JM"},(Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca," AND PROIZVOD='P' "} : new Object[]{"WHERE PROIZVOD='P' "}),application, "registar.artikli"));

		txtFaza=SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
		txtFaza.setDocument(new NumberDocument(3));
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
 		txtFazaNatpis = SwingUtil.createReadOnlyTextField(540);
		// This unfiltered phase browser is replaced in unosIspravanDo, when focus reaches txtFaza,
		// by one limited to the chosen product.
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS",application, "proizvodnja.proiz_faza"));

		txtKomt=SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.addFocusListener(new CitanjaPoRbrListener(this));
 		txtKomtNatpis = SwingUtil.createReadOnlyTextField(540);
 		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		// The customer browser joins mesto to show the place name, and it adds a company filter
		// only when Opcije.komtpred is set.
		txtKomt.addKeyListener(new BrowseListener(txtKomt, "KOMT AS K", "K.SIFRA", new String[]{"K.NAZIV","M.NAZIV MJESTO","K.ADRESA","K.TEL","K.TEL","K.ZIRORAC"},
                (Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",Procedure.sifra_preduzeca} : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}),application, "registar.komitenti"));

		txtBrojnar=SwingUtil.createSelectAllTextField(85,true);
		txtBrojnar.setDocument(new StringDocument(10));
		txtBrojnar.addFocusListener(new ProveraUnosaListener(this));

		txtKolnar=SwingUtil.createSelectAllTextField(120,true,SwingConstants.RIGHT);
		txtKolnar.setDocument(new NumberDocument(11,8));
		txtKolnar.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatisp=SwingUtil.createSelectAllTextField(68, true);
		txtDatisp.setDocument(new DateDocument());
		txtDatisp.addFocusListener(new ProveraUnosaListener(this));
		
		txtKol=SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.setDocument(new NumberDocument(9, 8));
				
		txtCena=SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		txtCena.setDocument(new NumberDocument(11,5));
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrednost=SwingUtil.createSelectAllTextField(120,true,SwingConstants.RIGHT);
		txtVrednost.setDocument(new NumberDocument(11,3));
		txtVrednost.addFocusListener(new ProveraUnosaListener(this));
		
		// Tab from the value field goes to the first button in pnlButtons, so the record can be
		// saved straight after the last field.
		txtVrednost.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponentsSaldo(Container c) {
	}

	
	protected void layoutComponentsUnos(Container c) {
		// The form has seven rows, one for each flow panel added below, in entry order.
		JPanel glavna_linija = createGridPane(7, 1);
		JPanel linija;
		
		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Broj radnog naloga", 150));
		linija.add(txtBroj);
		linija.add(SwingUtil.createJLabel("Datum:", 120)); linija.add(txtDatum);
		glavna_linija.add(linija);
		
		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Skladište:", 80)); linija.add(txtSifras); linija.add(txtSifrasNatpis);
		glavna_linija.add(linija);

		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Proizvod:", 80)); linija.add(txtProizvod); linija.add(txtProizvodNatpis);
		glavna_linija.add(linija);
		
		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Faza:", 80)); linija.add(txtFaza); linija.add(txtFazaNatpis);
		glavna_linija.add(linija);
		
		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Komitent:", 80)); linija.add(txtKomt); linija.add(txtKomtNatpis);
		glavna_linija.add(linija);
		
		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Br.narudžbe:", 80)); linija.add(txtBrojnar);
		linija.add(SwingUtil.createJLabel("Naručena količina:", 200)); linija.add(txtKolnar);
		linija.add(SwingUtil.createJLabel("Datum isporuke:", 179)); linija.add(txtDatisp);
		glavna_linija.add(linija);
		
		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Količina:", 80)); linija.add(txtKol);
		linija.add(SwingUtil.createJLabel("Cena/Cena koštanja:", 200)); linija.add(txtCena);
		linija.add(SwingUtil.createJLabel("Vrednost:", 127)); linija.add(txtVrednost);
		glavna_linija.add(linija);
		
		c.add(glavna_linija);
	}

	
	/**
	 * Reads one order line. saEkrana runs first so that broj and proizvodid reflect the screen.
	 * The key is company, optional year, number, product ID and phase ID. When no row matches,
	 * every value field is reset to zero or empty.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		//UZMI SIFRU PREDUZECA
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("BROJ", broj);
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		// Runs the queued conditions against radnal; only the first row's columns are read from
		// the result.
		CursorTableModel rs = readTab("radnal");
		
		stavkaPronadjena = !rs.isEmpty();
		
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		cena = stavkaPronadjena ? rs.getDoubleAtCol("CENA") : 0;
		vrednost = stavkaPronadjena ? rs.getDoubleAtCol("VREDNOST") : 0;
		kolnar = stavkaPronadjena ? rs.getDoubleAtCol("KOLNAR") : 0;
		datisp = stavkaPronadjena ? rs.getDateAtCol("DATISP") : null;
		proizvodid = stavkaPronadjena ? rs.getIntAtCol("PROIZVODID") : 0;
		brojnar = stavkaPronadjena ? rs.getStringAtCol("BROJNAR") : "";
		
		//setuj proizvodid da bi se izvukla sifra 
		
		dodajUslov("ID", proizvodid);
		rs = readTab("nomen");
		proizvod = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		return stavkaPronadjena;
	}
	
	@Override
	public boolean citanjeTab2(){
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		String vrsta_skla = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";		

		dodajUslov("ID", proizvodid);
		rs=readTab("nomen");
		// If the product is not found, nomen_oznaka is empty, which is not "R", so the cost-price
		// branch is taken when that option is on.
		nomen_oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

		if (Opcije.cenakost && !nomen_oznaka.equalsIgnoreCase("R")) 
			txtCena.setText(""+Procedure.cenaKostanjaProizvoda(proizvodid, fazaid, sklaid, godina, vrsta_skla));
		else {Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
		txtCena.setText(""+Procedure.pom_prodajna_cena);
		}
		
		return false;
	}

	@Override
	public void naEkranStavku() {
		
		if (stavkaPronadjena){
			txtBroj.setText(String.valueOf(broj));
			txtProizvod.setText(String.valueOf(proizvod));
			txtFaza.setText(String.valueOf(faza));
		}

			txtBrojnar.setText((stavkaPronadjena) ? ""+brojnar : "" );
			txtKolnar.setText((stavkaPronadjena) ? ""+kolnar : "" );
			txtKomt.setText((stavkaPronadjena) ? ""+komt : "" );
			txtDatisp.setText((stavkaPronadjena) ? Util.formatDate(datisp) : "" );
			txtKol.setText((stavkaPronadjena) ? ""+kol : "" );
			txtCena.setText((stavkaPronadjena) ? ""+cena : "" );
			txtVrednost.setText((stavkaPronadjena) ? ""+vrednost : "" );
	}
	
	@Override
	public void naEkranTab2() {
	}

	@Override
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!stavkaPronadjena) return;
		SystemOut.println("deletePressed");
		
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Nalog \""+""+"\"");
		if (!potvrda) return;

		super.deletePressed(aControl);
	}

	@Override
	public boolean brisanje() {
		//obrisi nalog
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("BROJ",broj);
		dodajUslov("PROIZVODID",proizvodid);
		dodajUslov("FAZAID",fazaid);
		SystemOut.println("brisanje****");
		return deleteTab("radnal");
	}

	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("BROJ", broj);
		CursorTableModel rs = readTab("radnal");

		slogPronadjen = !rs.isEmpty();
		
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;

		
		return slogPronadjen;
	}

	@Override
	public void naEkran() {
		if (slogPronadjen){
			txtBroj.setText(String.valueOf(broj));
		}

		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");

	}	

	@Override
	public void saEkrana() {
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0); 
		datum = Util.strToDate(txtDatum.getText().trim());
		
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		
		proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		brojnar=txtBrojnar.getText().trim();
		kolnar=NumberUtil.strToDoubleDef(txtKolnar.getText().trim(), 0);
		datisp= Util.strToDate(txtDatisp.getText().trim());
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
		cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
		vrednost = NumberUtil.strToDoubleDef(txtVrednost.getText().trim(), 0);
		
		//uzmi id iz proizvod
		if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", proizvod);
		
		CursorTableModel rs = readTab("nomen");
		
		boolean result = !rs.isEmpty();
		proizvodid = result ? rs.getIntAtCol("ID") : 0;
		
	}

	@Override
	public boolean upis() {
		saEkrana();
		
		//uzmi id iz komitenta
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		CursorTableModel rsKomt = readTab("komt");
		komtid = !rsKomt.isEmpty() ? rsKomt.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);		
		dodajUslov("BROJ",broj);
		dodajUslov("PROIZVODID",proizvodid);
		dodajUslov("FAZAID",fazaid);
		
		// A missing date is written as 01.01.0001 instead of null; DATISP below is handled the
		// same way.
		dodajUpis("DATUM",  datum == null ? Util.strToDate("01.01.0001"):  datum);
		dodajUpis("KOMTID", komtid);   //mora da se upise 0 takodje
		dodajUpis("BROJNAR",brojnar);
		dodajUpis("DATISP",  datisp == null ? Util.strToDate("01.01.0001"):  datisp);
		dodajUpis("KOLNAR",kolnar);
		dodajUpis("KOL", kol);
		dodajUpis("CENA",cena);
		// The stored value is always recomputed from quantity times price, rounded to 8 decimals,
		// not taken from the value field; for example, kol 2.5 and cena 4 give 10.0.
		dodajUpis("VREDNOST",NumberUtil.round(kol*cena, 8));
		
		return insertTab("radnal");
		}

	@Override
	public void podesiSaldo() {
	}
	
	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount()==0) return;		
		
		getTable().setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "Proizvod", 30, 60, 120);
		SwingUtil.setColumn(tblSpisak, "Naziv proizvoda", 200, 300, 400);
		SwingUtil.setColumn(tblSpisak, "Faza", 30, 60, 80);
		SwingUtil.setColumn(tblSpisak, "Narudzba", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Kolicina", 80, 150, 250);
		SwingUtil.setColumn(tblSpisak, "Cena", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "Vrednost", 80, 100, 150);

		super.configureTable();
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add( Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) params.add( godina);
		params.add( broj);
		mdlSpisak.setQuery(SQL_LIST,params);
		configureTable();
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		stavkaPronadjena=false;
		naEkranStavku();
		SwingUtil.setFocusTo(txtProizvod, true);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
			
	// For the number field no checks are made; the field is filled with the first free BROJ for
	// the company, and for the year when that option is on.
	if (aControl == txtBroj){
		ArrayList<Object> paramsDok = new ArrayList<Object>();
		paramsDok.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			paramsDok.add(godina);
		}
		PrviSlobodanBrojListener.pronadji(txtBroj, "RADNAL", "BROJ", 
				new StringBuilder(" where  SIFRAP=? ")
				.append(Opcije.viseGodina ? " AND GODINA=? " : "")
				.toString(), paramsDok);
		return true;
	}
	
	saEkrana();

	if (broj == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Broj naloga je neophodno unijeti.");
		SwingUtil.setFocusTo(txtBroj, true);
		return false;
	}

	if (aControl == txtDatum) return true;
	
	if (datum == null) {
		SwingUtil.prikaziNeispravanUnos(this, "Datum naloga je neophodno unijeti.");
		SwingUtil.setFocusTo(txtDatum, true);
		return false;
	}
	
	if (aControl == txtSifras) return true;
	
	if (sifras == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Skladište je neophodno unijeti!");
		SwingUtil.setFocusTo(txtSifras, true);
		return false;
	}

	if (aControl == txtProizvod) return true;
	
	if (proizvod == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Proizvod je neophodno unijeti!");
		SwingUtil.setFocusTo(txtProizvod, true);
		return false;
	} 
	
	//provera da je artikal proizvod i vezivanje pretrage faza za taj proizvod
	if (aControl == txtFaza){
		if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", proizvod);
		
		CursorTableModel rs = readTab("nomen");
		
		boolean result = !rs.isEmpty();
		String proiz = result ? rs.getStringAtCol("PROIZVOD") : "";
		proizvodid = result ? rs.getIntAtCol("ID") : 0;

		SystemOut.println("Proizvod:  "+proiz);

		BrowseListener.razvezi(txtFaza);
		// The rebinding happens before the flag check, so the phase browser follows the entered
		// product even when the product is then rejected.
		BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", new String[]{"OPIS"}, new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca+
				" AND PROIZVODID="+proizvodid}, application, "registar.artikli");
		
		if (!proiz.equalsIgnoreCase("P")){
			SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod!");
			SwingUtil.setFocusTo(txtProizvod, true);
			return false;}		
		return true;
		}
		
	if (faza == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Fazu je neophodno unijeti!");
		SwingUtil.setFocusTo(txtFaza, true);
		return false;
	}
	
	// Reaching the customer field turns the phase code into fazaid through the faza table,
	// matching the product ID and the phase code, and shows its OPIS. A phase code with no row for
	// this product is refused.
	if (aControl == txtKomt){
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("SIFRA", faza);
		
		CursorTableModel rs = readTab("faza");
		
		boolean result = !rs.isEmpty();
		fazaid = result ? rs.getIntAtCol("ID") : 0;
		txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS") : "");
		
		if (fazaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Fazu je neophodno unijeti!");
			SwingUtil.setFocusTo(txtFaza, true);
			return false;
		}
		return true;
	}
	
	if (aControl == txtBrojnar) return true;
	
	if (aControl == txtKolnar) return true;
	
	if (aControl == txtDatisp) return true;
	
	if (aControl == txtKol) return true;
	

	// Quantity is required only for the fields after txtKol, that is price and value.
	if (kol == 0) {
		SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
		SwingUtil.setFocusTo(txtKol, true);
		return false;
	}
	
	if (aControl == txtCena) return true;
	
	// The value field is refreshed from kol times cena with the same rounding that upis uses to
	// store it.
	if (aControl == txtVrednost) {txtVrednost.setText(""+NumberUtil.round(kol*cena, 8)); return true;}
	
		return true;
	}

	@Override
	public void printPressed(Component aControl) {
		String izbor = " ";
		IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa radnog naloga", "Štampa radnog naloga sa normativom repromaterijala");
		if (id.execute()) {
			izbor = id.izabranaOpcija();
			
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("broj", broj);
			paramsMap.put("datum", Util.formatDate(datum));
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, izbor);
			if (sd.execute()) {
				paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(Procedure.sifra_preduzeca);
				if (Opcije.viseGodina) params.add(godina);
				params.add(broj);
				
				//normativ ima dva dela upita (UNION) sa istim parametrima
				if (!izbor.equalsIgnoreCase("Štampa radnog naloga")) {
					params.add(Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) params.add(godina);
					params.add(broj);
				}
				
				// The plain query lists the order lines with product and phase names. The norm
				// query returns the products under INDIKATOR 0. Under INDIKATOR 1 it returns the
				// sastav materials for each product and phase, with quantity summed as line KOL
				// times sastav KOL.
				String sql = izbor.equalsIgnoreCase("Štampa radnog naloga") ?
					"SELECT RADNAL.*,NOMEN.NAZIV,(FAZA.OPIS) FAZA_NAZ,(FAZA.SIFRA) FAZA,(NOMEN.SIFRA) PROIZVOD "+
					" FROM radnal as RADNAL "+
					" LEFT OUTER JOIN nomen as NOMEN ON RADNAL.PROIZVODID = NOMEN.ID "+
					" LEFT OUTER JOIN faza as FAZA ON RADNAL.FAZAID = FAZA.ID "+
					" WHERE  RADNAL.SIFRAP = ? "+
					(Opcije.viseGodina ? " AND RADNAL.GODINA=? " : "")+
					"  AND "+
					" RADNAL.BROJ = ? "+
					" ORDER BY NOMEN.SIFRA,FAZA.SIFRA "
					:
					"SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL))KOL,F.SIFRA FAZA,F.OPIS"+
					" FROM radnal AS R"+
					" LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID"+
					" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"+
					" WHERE R.SIFRAP=?  "+
					(Opcije.viseGodina ? " AND R.GODINA=? " : "")+
					" AND R.BROJ=?"+
					" GROUP BY 1,2"+
					" UNION"+
					" SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,R.BROJ,R.DATUM,(SUM(R.KOL * S.KOL))KOL,F.SIFRA FAZA,F.OPIS"+
					" FROM radnal AS R"+
					" LEFT OUTER JOIN sastav AS S ON R.PROIZVODID=S.PROIZVODID AND R.FAZAID=S.FAZAID"+
					" LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"+
					" LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID"+
					" WHERE R.SIFRAP=?  "+
					(Opcije.viseGodina ? " AND R.GODINA=? " : "")+
					" AND R.BROJ=?"+
					" GROUP BY 1,2";
				
				// The report name follows the same choice as the query, so the two always match.
				String report = izbor.equalsIgnoreCase("Štampa radnog naloga") ? "RadniNalog" : "RadniNalogNormativ";
				
				new PokreniReport(report, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
				return;
			}
			return;
		}
	}

}
