/*
 * Maintains bill-of-materials items in the sastav table: for a product chosen from nomen and one
 * of its phases, each numbered item names a material, a description and a quantity. Field
 * validation in unosIspravanDo runs in screen order and resolves the typed product and phase codes
 * into the proizvodid and fazaid keys. citanje, citanjeStavke, upis, brisanje, the list and the
 * saldo all filter on those keys, so they are only current after the fields before them have been
 * left. Item quantities are entered for the header quantity but stored per single unit of the
 * product. The NOVOFORM option decides whether the extra description, country and tariff fields
 * are laid out, read and written.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;


public class UnosSastavniceNormativa extends PrometFrame {
	
	    
	private JTextField txtProizvod;
	private JTextField txtProizvodNatpis;
	private JTextField txtJm;
	private JTextField txtFaza;
	private JTextField txtFazaOpis;
	private JTextField txtKolicina;
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtNaziv;
	private JTextField txtJmn;
	private JTextField txtOpis;
	private JTextField txtFab_br;
	private JTextField txtKolDole;
	private JTextField txtSaldo;
	private JTextField txtDrzava;
	private JTextField txtDrzavaNatpis;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	
	/**
	 * Codes typed on screen; proizvodid and fazaid are the nomen and faza row IDs resolved from
	 * them during validation, and saEkrana never sets them.
	 */
	private int proizvod = 0;
	private int proizvodid = 0;
	private int faza = 0;
	private int fazaid = 0;
	/**
	 * Header quantity that the item quantities are entered for; saEkrana defaults it to 1 when the
	 * field is empty or unparseable.
	 */
	private double kolicina = 0;
	private int rbr = 0;
	private int sifran = 0;
	private int drzava = 0;
	private int nomenid = 0;
	private String nomen_opis = "";
	private String fab_broj = "";
	private String opis1 = "";
	private String opis2 = "";
	/**
	 * Item quantity as shown on screen, meant for the whole header quantity; the table keeps it
	 * divided by kolicina in KOL.
	 */
	private double kol_dole = 0;
	private double saldo = 0;
	/**
	 * Set from the NOVOFORM option; when true the country, tariff number and two long description
	 * fields are laid out, read and written.
	 */
	boolean novoform = false;
	/**
	 * Descriptions as last read or confirmed, compared against opis1 and opis2 to detect an edit
	 * that needs confirmation.
	 */
	private String stari_opis1;
	private String stari_opis2;
	
	/**
	 * Backs the item list; onShow sets its query and posleUspeleAkcije reruns it.
	 */
	private DBTableModel mdlSpisak;

	private static final long serialVersionUID = 1L;

	
	/**
	 * Creates the list model and reads NOVOFORM before packing, then puts focus on the product
	 * code.
	 */
	public UnosSastavniceNormativa(Application app) {
		super(app);
		
		setTitle("Unos sastavnice/normativa repromaterijala");
		
		mdlSpisak = new DBTableModel();
		
		novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
		pack();
		
        SwingUtil.setFocusTo(txtProizvod, true);
       
        // for this company setting, users without authorization level 4 get the third button disabled
        if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 335 && Procedure.ovlascenje != 4) {
			pnlButtons.getComponent(2).setEnabled(false);
		}
		
	}
	
	/**
	 * Parameters go in placeholder order: company code, product ID, phase ID. The aliases are the
	 * names configureTable sizes, and the column order is what onItemSelect reads by index;
	 * Kolicina here is the stored per-unit KOL.
	 */
	public static final String SQL_LIST =
		  "select S.RBR AS 'Rbr',N.SIFRA AS 'Artikal', "+
		  " N.NAZIV AS 'Naziv',N.JM as 'Jm',S.OPIS as 'Opis',S.KOL as 'Kolicina'"+
		  " FROM sastav AS S "+
		  " LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID "+
		  " where S.SIFRAP = ? "+
		  " and S.PROIZVODID = ? "+
		  " and S.FAZAID = ? "+
		  " order by S.RBR desc";
	
	/**
	 * Sums the per-unit KOL of all items of the product phase; grouping by the single SIFRAP it
	 * filters on yields at most one row.
	 */
	public static final String SQL_SALDO =
		  "select SUM(S.KOL) as SALDO "+
		  " from sastav as S "+
		  " LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID "+
		  " where S.SIFRAP = ? "+
		  " and S.PROIZVODID = ? "+
		  " and S.FAZAID = ? "+
		  " GROUP BY S.SIFRAP";
	
	
	/**
	 * Loads the item with the current product ID, phase ID and rbr. The stored per-unit KOL is
	 * scaled back by the header quantity, e.g. KOL 2.5 with kolicina 4 shows 10. The material code
	 * is then looked up in nomen by the item's NOMENID; a missing item leaves nomenid 0.
	 */
	public boolean citanjeStavke(){

		// saEkrana runs first so rbr and kolicina come from the screen, and its own nomen lookup
		// completes before the sastav conditions below are added.
		saEkrana();
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = (CursorTableModel)readTab("sastav");
		stavkaPronadjena = !rs.isEmpty();
		
		nomen_opis = stavkaPronadjena ? rs.getStringAtCol("OPIS" ) : "";
		kol_dole = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOL" ) * kolicina, 8) : 0;
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID" ) : 0;
		if(novoform)
		{
			fab_broj = stavkaPronadjena ? rs.getStringAtCol("FAB_BROJ" ) : "";
			drzava = stavkaPronadjena ? rs.getIntAtCol("DRZAVA" ) : 0;
			opis1 = stavkaPronadjena ? rs.getStringAtCol("OPIS1" ) : "";
			opis2 = stavkaPronadjena ? rs.getStringAtCol("OPIS2" ) : "";
		}
		dodajUslov("ID", nomenid);
		rs = (CursorTableModel)readTab("nomen");
		sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA" ) : 0;
		return stavkaPronadjena;
		
	}
	
	public boolean citanjeTab2() {
		return false;
	}
	
	/**
	 * Builds the fields with their input limits and attaches the validation, name lookup and
	 * browse listeners; field widths depend on novoform, so the option is read here too.
	 */
	protected void initComponents() {
		
		novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
		this.tblSpisak=getTable("###,###,###,###,###,###,##0.00000000",280);

		
		txtProizvod = SwingUtil.createSelectAllTextField(75,true,4);
		txtProizvod.setDocument(new NumberDocument(6));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
				
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(321);
		// Two NazivPoKljucuListeners on the same field fill both the product name and its unit
		// from nomen.
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtProizvod.addKeyListener(KeyListeners.browseNomenProizvod(txtProizvod, application));
		
		txtJm = SwingUtil.createReadOnlyTextField(35);
		txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtJm, "NOMEN", "SIFRA", "JM"));
	
		
		txtFaza = SwingUtil.createSelectAllTextField(75,true,4);
		txtFaza.setDocument(new NumberDocument(3));
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
				
		txtFazaOpis = SwingUtil.createReadOnlyTextField(210);
		// unosIspravanDo replaces this browser once the product is known, limiting it to that
		// product's phases.
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA",
				"OPIS", application, "proizvodnja.proiz_faza"));
		
		
		txtKolicina = SwingUtil.createSelectAllTextField(90,true,4);
		txtKolicina.setDocument(new NumberDocument(9,3));
		txtKolicina.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect fires this SviPodaciZaSifruListener directly when a list row is picked
		// outside edit mode.
		txtKolicina.addFocusListener(new SviPodaciZaSifruListener(this));

		
		txtRbr = SwingUtil.createSelectAllTextField(50,true);
		txtRbr.setDocument(new NumberDocument(10));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		
		
		txtSifran = SwingUtil.createSelectAllTextField(55,true,4);
		txtSifran.setDocument(new NumberDocument(6));
		txtSifran.addFocusListener(new ProveraUnosaListener(this));
		txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
		
		txtNaziv = SwingUtil.createReadOnlyTextField(230);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtNaziv, "NOMEN", "SIFRA", "NAZIV"));
		// With the nomenpred option on, the material browser lists only the current company's
		// articles; potvrda is the same object naEkranStavku checks before overwriting the code.
		txtSifran.addKeyListener(new BrowseListener(txtSifran, "NOMEN", "SIFRA",
				new String[]{"NAZIV", "BAR_KOD", "JM"},
				(Opcije.nomenpred?new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}:null), application, "registar.artikli",potvrda));
		
		
		txtJmn = SwingUtil.createReadOnlyTextField(35);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJmn, "NOMEN", "SIFRA", "JM"));
		
		
		txtOpis = SwingUtil.createSelectAllTextField((novoform?65:258), true);
		txtOpis.setDocument(new StringDocument(50));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		
		txtFab_br = SwingUtil.createSelectAllTextField(100, true);
		txtFab_br.setDocument(new StringDocument(30));
		txtFab_br.addFocusListener(new ProveraUnosaListener(this));
		// The tariff field is prefilled from the material's FAB_BROJ in nomen when the code field
		// is left.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtFab_br, "NOMEN", "SIFRA", "FAB_BROJ"));
		
		txtDrzava = SwingUtil.createSelectAllTextField(35,true,4);
		txtDrzava.addFocusListener(new ProveraUnosaListener(this));
		txtDrzava.setDocument(new NumberDocument(3));
		txtDrzavaNatpis = SwingUtil.createReadOnlyTextField(190);
		txtDrzava.addFocusListener(new NazivPoKljucuListener(txtDrzava, txtDrzavaNatpis,"DRZAVA", "SIFRA", "NAZIV"));
		txtDrzava.addKeyListener(KeyListeners.browseDrzava(txtDrzava, application));
		
		txtOpis1 = SwingUtil.createSelectAllTextField(620, true);
		txtOpis1.setDocument(new StringDocument(200));
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis2 = SwingUtil.createSelectAllTextField(620, true);
		txtOpis2.setDocument(new StringDocument(200));
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		
		
		txtKolDole = SwingUtil.createSelectAllTextField((novoform?80:120),true,4);
		txtKolDole.setDocument(new NumberDocument(9,8));
		txtKolDole.addFocusListener(new ProveraUnosaListener(this));
		
		// Tab from the item quantity goes to the first button, skipping txtSaldo.
		txtKolDole.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		
		txtSaldo = SwingUtil.createSelectAllTextField(90,true,4);
		txtSaldo.setDocument(new NumberDocument(9,8));
		txtSaldo.addFocusListener(new ProveraUnosaListener(this));
		
	}
	
	/**
	 * Places the saldo total on one row behind a wide label so it lines up under the item quantity
	 * column.
	 */
	protected void layoutComponentsSaldo(Container container) {
		
		JPanel glavni = createGridPane(1, 1);
		
		JPanel horizontalni = createFlowPane();
		horizontalni.add(SwingUtil.createJLabel("SALDO:", 673));
		horizontalni.add(txtSaldo);
		glavni.add(horizontalni);
		
		container.add(glavni);
	}
	/**
	 * Rows are product, phase with header quantity, the two long descriptions when novoform, then
	 * a row of item labels and a row of item fields in the same order, so each label sits above
	 * its field.
	 */
	protected void layoutComponentsUnos(Container container) {
		
		JPanel glavni = createGridPane(0, 1);
		JPanel horizontalni = null;
		
		horizontalni = createFlowPane();
		horizontalni.add(SwingUtil.createJLabel("Proizvod:", 55));
		horizontalni.add(txtProizvod);
		horizontalni.add(txtProizvodNatpis);
		horizontalni.add(txtJm);
		glavni.add(horizontalni);
		
		horizontalni = createFlowPane();
		horizontalni.add(SwingUtil.createJLabel("Faza:", 55));
		horizontalni.add(txtFaza);
		horizontalni.add(txtFazaOpis);
		horizontalni.add(SwingUtil.createJLabel("Količina:", 55));
		horizontalni.add(txtKolicina);
		if(novoform)horizontalni.add(txtDrzavaNatpis);
		glavni.add(horizontalni);
		if(novoform)
		{
		horizontalni = createFlowPane();
		horizontalni.add(SwingUtil.createJLabel("Opis:", 55));
		horizontalni.add(txtOpis1);
		glavni.add(horizontalni);
		
		horizontalni = createFlowPane();
		horizontalni.add(SwingUtil.createJLabel("Opis:", 55));
		horizontalni.add(txtOpis2);
		glavni.add(horizontalni);
		}
		horizontalni = createFlowPane();
		horizontalni.add(SwingUtil.createJLabel("Rbr", txtRbr));
		horizontalni.add(SwingUtil.createJLabel("Šifra,", txtSifran));
		horizontalni.add(SwingUtil.createJLabel("Naziv repromaterijala", txtNaziv,2));
		horizontalni.add(SwingUtil.createJLabel("Jm", txtJmn,2));
		if(novoform)horizontalni.add(SwingUtil.createJLabel("Država", txtDrzava,2));
		horizontalni.add(SwingUtil.createJLabel("Opis", txtOpis,2));
		if(novoform)horizontalni.add(SwingUtil.createJLabel("Tarifni br.", txtFab_br,2));
		horizontalni.add(SwingUtil.createJLabel("Količina", txtKolDole));
		glavni.add(horizontalni);
		horizontalni = createFlowPane();
		horizontalni.add(txtRbr);
		horizontalni.add(txtSifran);
		horizontalni.add(txtNaziv);
		horizontalni.add(txtJmn);
		if(novoform)horizontalni.add(txtDrzava);
		horizontalni.add(txtOpis);
		if(novoform)horizontalni.add(txtFab_br);
		horizontalni.add(txtKolDole);
		glavni.add(horizontalni);
		
		container.add(glavni);
	}
	
	/**
	 * Shows the item read by citanjeStavke, or blanks when none was found.
	 */
	public void naEkranStavku() {
		
		// When potvrda.odreaguj is false, the code field is left untouched for this one call and
		// the flag is set back to true.
		if (potvrda.odreaguj){
			txtSifran.setText(stavkaPronadjena ? ""+sifran : "");
		}else{
			potvrda.odreaguj = true;
		}
		txtDrzava.setText(stavkaPronadjena ? ""+drzava : "");
		txtOpis.setText(stavkaPronadjena ? nomen_opis : "");
		txtFab_br.setText(stavkaPronadjena ? fab_broj : "");
		txtKolDole.setText(stavkaPronadjena ? ""+kol_dole : "");
		// Refreshes the material and country names for the codes just shown.
		NazivPoKljucuListener.odreagujZa(txtSifran);
		NazivPoKljucuListener.odreagujZa(txtDrzava);
	}

	public void naEkranTab2() {
	}
	
	@Override
	public void deletePressed(Component aControl){
		// The item is reread so deletion proceeds only for an existing item; a missing one returns
		// without any prompt.
		citanjeStavke();
		if(!stavkaPronadjena)
			return;
		SystemOut.println("deletePressed");
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Sastavnica \"\"");
		
	    if(!potvrda)
	    	return;
	    
	    super.deletePressed(aControl);

	}
	
	/**
	 * Deletes the single item keyed by product ID, phase ID and rbr, returning deleteTab's result.
	 */
	public boolean brisanje(){
		
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		dodajUslov("RBR", rbr);
		boolean result = deleteTab("sastav");
		return result;
	}
	
	@Override
	public boolean citanje(){
		// Reads the header of the product phase: refreshes the list and saldo, then takes the
		// quantity and, with novoform, both long descriptions from the first matching sastav row,
		// since upis stores them on each item row. The stari_ copies start equal, so only later
		// edits trigger the confirmation in unosIspravanDo.
		saEkrana();
		onShow();
		podesiSaldo();
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		CursorTableModel rs = (CursorTableModel)readTab("sastav");
		slogPronadjen = !rs.isEmpty();
		
		kolicina = slogPronadjen ? rs.getDoubleAtCol("KOLICINA" ) : 0;
		if(novoform)opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		if(novoform)opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		if(novoform)stari_opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1" ) : "";
		if(novoform)stari_opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2" ) : "";
		SystemOut.println("opis1:  " + opis1);
		return slogPronadjen;
	}

	public void naEkran() {
		if(novoform)txtOpis1.setText(slogPronadjen ? opis1 : "");
		if(novoform)txtOpis2.setText(slogPronadjen ? opis2 : "");
		txtKolicina.setText(slogPronadjen ? "" + kolicina : "");
	}

	/**
	 * Copies each field into state; empty or unparseable numbers give 0, except kolicina, which
	 * gives 1. It also resolves the material code to its nomen ID, within the current company when
	 * nomenpred is on; an unknown code leaves nomenid 0.
	 */
	public void saEkrana() {
		
		proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
		kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 1);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		drzava = NumberUtil.strToIntDef(txtDrzava.getText().trim(), 0);
		nomen_opis = txtOpis.getText().trim();
		if(novoform)opis1 = txtOpis1.getText().trim();
		if(novoform)opis2 = txtOpis2.getText().trim();
		if(novoform)fab_broj = txtFab_br.getText().trim();
		kol_dole = NumberUtil.strToDoubleDef(txtKolDole.getText().trim(), 0);
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		CursorTableModel rs = (CursorTableModel) readTab("nomen");
		boolean result = !rs.isEmpty();
		nomenid = result ? rs.getIntAtCol("ID") : 0;

	}

	public boolean upis() {
		saEkrana();
		// restricted users may not overwrite an existing item
		if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 335 && Procedure.ovlascenje != 4) {
			// The check uses the same key as the write below, so only a new rbr is written for
			// these users.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PROIZVODID", proizvodid);
			dodajUslov("FAZAID", fazaid);
			dodajUslov("RBR", rbr);
			CursorTableModel rs = (CursorTableModel)readTab("sastav");
			if( !rs.isEmpty() ) return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		dodajUslov("RBR", rbr);
		// A typed 0 gets past saEkrana's default of 1, so it is forced to 1 here to keep the
		// division below defined.
		if(kolicina==0)
			kolicina = 1;
		// The header quantity and, with novoform, both descriptions are written with every item,
		// which is what citanje reads back from any one row.
		dodajUpis("KOLICINA", kolicina);
		dodajUpis("OPIS", nomen_opis);
		dodajUpis("NOMENID", nomenid);
		if(novoform)dodajUpis("FAB_BROJ", fab_broj);
		if(novoform)dodajUpis("DRZAVA", drzava);
		if(novoform)dodajUpis("OPIS1", opis1);
		if(novoform)dodajUpis("OPIS2", opis2);
		// quantity per single unit of the product
		dodajUpis("KOL", NumberUtil.round(kol_dole/kolicina, 8));
		boolean result = insertTab("sastav");
		return result;
	}
	
	/**
	 * Points the list at the current product phase; the parameter order matches SQL_LIST's
	 * placeholders, and configureTable then applies the column widths.
	 */
	public void onShow(){
		
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		params.add(proizvodid);
		params.add(fazaid);
		mdlSpisak.setQuery(SQL_LIST, params);
		
		configureTable();
	}

	/**
	 * Validates on leaving aControl. It checks the required values of the fields before it
	 * (product, phase, rbr, material code) and returns at aControl's own branch. A failed check
	 * shows a message, moves focus to the offending field and returns false. Leaving the phase
	 * field sets proizvodid and leaving the quantity field sets fazaid, so later reads depend on
	 * that order.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		if (aControl == txtProizvod)
			return true;
		
		// saEkrana rereads all fields on each call, so the checks see the current text.
		saEkrana();
		if (proizvod == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Proizvod je neophodno unijeti!");
			SwingUtil.setFocusTo(txtProizvod, true);
			return false;
		}
		// The product must be a nomen row with PROIZVOD 'P'; the phase browser is rebound before
		// that test, so it follows even a rejected code.
		if (aControl == txtFaza) {
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", proizvod);
			CursorTableModel rs = (CursorTableModel) readTab("nomen");
			boolean result = !rs.isEmpty();
			String proiz = result ? rs.getStringAtCol("PROIZVOD") : "";
			proizvodid = result ? rs.getIntAtCol("ID") : 0;
			SystemOut.println("Proizvod:  " + proiz);
			// restrict the phase browser to phases of the selected product
			BrowseListener.razvezi(txtFaza);
			BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", new String[]{"OPIS"},
					new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)+" AND PROIZVODID="+proizvodid},
					application, "proizvodnja.proiz_faza");
			if(!proiz.equalsIgnoreCase("P")) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ovaj artikal nije označen kao proizvod!");
				SwingUtil.setFocusTo(txtProizvod, true);
				return false;
			}
			return true;
		}
		if (faza == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Fazu je neophodno unijeti!");
			SwingUtil.setFocusTo(txtFaza, true);
			return false;
		}
		// Resolves the phase within the product into fazaid and shows its description; 0 means
		// this product has no such phase.
		if (aControl == txtKolicina) {
			
			dodajUslov("PROIZVODID", proizvodid);
			dodajUslov("SIFRA", faza);
			CursorTableModel rs = (CursorTableModel) readTab("faza");
			boolean result = !rs.isEmpty();
			fazaid = result ? rs.getIntAtCol("ID") : 0;
			txtFazaOpis.setText(result ? "" + rs.getStringAtCol("OPIS")
					: "");
			
			if (fazaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Fazu je neophodno unijeti!");
				SwingUtil.setFocusTo(txtFaza, true);
				return false;
			}
			// An empty product name means the name lookup found no article for the typed code.
			if(proizvod != 0 && txtProizvodNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Niste unijeli dobar proizvod!");
				SwingUtil.setFocusTo(txtProizvod, true);
				return false;
			}
			return true;
		}
		
		if(novoform)
		{
			if (aControl == txtOpis1)
				return true;
			if (aControl == txtOpis2)
			{
				// a changed description is written to all items of the product phase
				if (slogPronadjen && stari_opis1.compareTo(opis1) != 0)
				{
					ArrayList<Object> paramsUPI = new ArrayList<>();
					paramsUPI.add(proizvodid);
					paramsUPI.add(fazaid);
					
					

					boolean potvrda = SwingUtil
							.izmjenaPotvrdjena(
									this,
									"Da li ste sigurni da želite "
											+ Nazivi.promjenu(false)
											+ "   opis\""
											+ stari_opis1
											+ " \""
											+ "  na\""
											+ opis1 + " \"" + " za "
											+ Nazivi.cijeli(false) + " dokument"
											+ " ?");

					if (!potvrda)
					{
						SystemOut.println("Izmjena NE>>>");
						txtOpis1.setText(stari_opis1);
						SwingUtil.setFocusTo(txtOpis1, true);
						return false;
					} else
					{
						SystemOut.println("Izmjena DA>>>");
						IzmjenaPoljaZaDokument.izmjeniPolje(opis1, "SASTAV",
								"OPIS1", " where PROIZVODID=? and FAZAID=?  ",
								paramsUPI);
						stari_opis1 = opis1;
					}

				}
				return true;
			}
		}
		
		// Leaving rbr calls PrviSlobodanBrojListener.pronadji for SASTAV.RBR within this product
		// phase; the second description is checked here because txtRbr follows txtOpis2 in the
		// layout.
		if (aControl == txtRbr) 
		{
			SystemOut.println("Ovo ja kontrola na rbr-u!!!!!!!!!");
			ArrayList<Object> paramsRbr = new ArrayList<>();
			paramsRbr.add(proizvodid);
			paramsRbr.add(fazaid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "SASTAV", "RBR"," where PROIZVODID=? and FAZAID=?  ", paramsRbr);
			if(novoform)
			{
				// Same confirm-or-restore rule as for the first description, applied to OPIS2 and
				// stari_opis2.
				if (slogPronadjen && stari_opis2.compareTo(opis2) != 0)
				{
					ArrayList<Object> paramsUPI = new ArrayList<>();
					paramsUPI.add(proizvodid);
					paramsUPI.add(fazaid);
	
					boolean potvrda = SwingUtil
							.izmjenaPotvrdjena(
									this,
									"Da li ste sigurni da želite "
											+ Nazivi.promjenu(false)
											+ "   opis\""
											+ stari_opis2
											+ " \""
											+ "  na\""
											+ opis2 + " \"" + " za "
											+ Nazivi.cijeli(false) + " dokument"
											+ " ?");
	
					if (!potvrda)
					{
						SystemOut.println("Izmjena NE>>>");
						txtOpis2.setText(stari_opis2);
						SwingUtil.setFocusTo(txtOpis2, true);
						return false;
					} else
					{
						SystemOut.println("Izmjena DA>>>");
						IzmjenaPoljaZaDokument.izmjeniPolje(opis2, "SASTAV",
								"OPIS2", " where PROIZVODID=? and FAZAID=?  ",
								paramsUPI);
						stari_opis2 = opis2;
					}
	
				}
				return true;
			}
			return true;
		}

		// Past rbr, each field needs a nonzero item number and a material code, and the last step
		// needs a nonzero item quantity.
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Redni broj je neophodno unijeti!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtSifran) {
			return true;
		}
		if (sifran == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru nomenklature je neophodno unijeti!");
			SwingUtil.setFocusTo(txtSifran, true);
			return false;
		}
		if(novoform && aControl == txtDrzava)
			return true;
		
		if (aControl == txtOpis) 
		{
			// With novoform, an empty tariff field is filled from the material's FAB_BROJ in
			// nomen; this lookup adds no company condition.
			if(novoform && sifran != 0 && txtFab_br.getText().length() == 0) 
			{
				dodajUslov("SIFRA", sifran);
				CursorTableModel rs = (CursorTableModel) readTab("nomen");
				boolean result = !rs.isEmpty();
				fab_broj = (result ? rs.getStringAtCol("FAB_BROJ") : "");
				txtFab_br.setText(fab_broj);
			}
			return true;
		}
		
		if(novoform && aControl == txtFab_br)
			return true;
		if (aControl == txtKolDole) {
			return true;
		}
		// Reached only for controls after the item quantity, so leaving the item fields requires a
		// nonzero quantity.
		if (kol_dole == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Količinu je neophodno unijeti!");
			SwingUtil.setFocusTo(txtKolDole, true);
			return false;
		}
		return true;
	}
	
	@Override
	public void podesiSaldo(){
		
		TableModel rs = null;
		ArrayList<Object> paramssaldo = new ArrayList<>();
		paramssaldo.add(Procedure.sifra_preduzeca);
		paramssaldo.add(proizvodid);
		paramssaldo.add(fazaid);
		rs = DataCollector.prikupiPodatkeZa(SQL_SALDO, paramssaldo);
		
		saldo = 0;
		if(rs.getRowCount()>0){
			saldo = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 0)).trim(), 0);
		}
		txtSaldo.setText(""+saldo);
		
		
	}
	
	@Override
	protected void configureTable(){
		// Nothing to size until onShow has set a query that returned columns.
		if(mdlSpisak.getColumnCount()==0) return;

		tblSpisak.setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "Rbr", 25, 35, 45);
		SwingUtil.setColumn(tblSpisak, "Artikal", 25, 60, 80);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 250, 350);
		SwingUtil.setColumn(tblSpisak, "Jm", 25, 35, 45);
		SwingUtil.setColumn(tblSpisak, "Opis", 120, 250, 400);
		SwingUtil.setColumn(tblSpisak, "Kolicina", 80, 100, 150);
		
		super.configureTable();
	}
	
	/**
	 * After a successful action, reloads the list, blanks the item fields by setting
	 * stavkaPronadjena to false, refreshes the saldo, and reruns the rbr step of validation so the
	 * next item starts at the number field.
	 */
	public void posleUspeleAkcije(){
		mdlSpisak.requery();
		stavkaPronadjena=false;
		naEkranStavku();
		NazivPoKljucuListener.odreagujZa(txtSifran);
		podesiSaldo();
		SystemOut.println("Tu sam na posle uspjele!!");
		SwingUtil.setFocusTo(txtRbr, true);
		unosIspravanDo(txtRbr);
	}
	
	/**
	 * Offers two reports for the current product and phase codes, not their IDs. Choosing the
	 * priced label opens the priced report, any other choice opens the plain one, and cancelling
	 * opens nothing.
	 */
	public void printPressed(Component control){
		
		String izbor = " ";
    	IzborDialog id= new IzborDialog(
    			application.getMainFrame(), 
		          			"Štampa sastavnice",
		          			"Štampa sastavnice sa cijenama");
    	if(id.execute()){
    		izbor = id.izabranaOpcija();
    		if(izbor.equalsIgnoreCase("Štampa sastavnice sa cijenama")){
    		IzvSastavnicaPoSkladistuSaCijenama form = new IzvSastavnicaPoSkladistuSaCijenama(application, proizvod, faza);
    		application.showFrame(form);
    		}else{
    			IzvSastavnicaPoSkladistu form = new IzvSastavnicaPoSkladistu(application, proizvod, faza);
        		application.showFrame(form);
    		}
    		return;
    	}
    	
	}
	
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
			txtRbr.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
			txtSifran.setText(this.mdlSpisak.getValueAt(aRow, 1).toString());
			txtNaziv.setText(this.mdlSpisak.getValueAt(aRow, 2).toString());
			txtJmn.setText(this.mdlSpisak.getValueAt(aRow, 3).toString());
			txtOpis.setText(this.mdlSpisak.getValueAt(aRow, 4).toString());
			txtKolDole.setText(this.mdlSpisak.getValueAt(aRow, 5).toString());
			if(aEditMode){
				SwingUtil.setFocusTo(txtKolicina,true);
			}else{
				SviPodaciZaSifruListener.odreagujZa(txtKolicina);	
			}
				
	}
	
	
}
