/*
 * Provides a Swing entry form for incoming scanned goods. Each document is one header row in table
 * scan, keyed by warehouse id (SKLAID) and document number (DOK) and carrying a date (DPO), plus
 * item rows in table scans keyed by SCANID and RBR. saEkrana copies the screen into fields, and
 * unosIspravanDo checks those fields in focus order. The citanje methods fill the fields from
 * scan, scans, nomen, porez and lager, and upis writes them back. The shared fields sklaid, dok
 * and scanid link these steps. sklaid is resolved during validation, and scanid comes from citanje
 * or upis, so item reads and writes depend on the header being read or written first. printPressed
 * with a report key can also bulk-load item rows from a delimited text file of article codes and
 * quantities.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Form for a single document. The PrometFrame base class calls the overridden hooks, and the
 * fields below carry state from one hook to the next.
 */
public class PrometUlazScanPal extends PrometFrame implements ActionListener {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Lists the items of one document, highest RBR first. It takes sklaid then dok as parameters.
	 * The column aliases are the names configureTable sizes. onItemSelect reads column 0 as the
	 * RBR, and the duplicate check in unosIspravanDo reads column 1 (nomen SIFRA) as an Integer.
	 */
	public static final String SQL_LIST =
			"select PS.RBR as 'Rbr', N.SIFRA as 'Artikal',N.BAR_KOD as 'Bar_kod',N.NAZIV as 'Naziv',PS.KOL as 'Kolicina', PS.FAKTCEN as 'Fakt_cijena',  PS.IZNFAKT as 'Fakt_iznos' ,  PS.MALCEN as 'Cijena', PS.IZNMALD as 'Iznos'  from scans as PS   left outer join scan as P on PS.SCANID=P.ID  left outer join nomen as N on PS.NOMENID=N.ID  where  P.SKLAID=?   and P.DOK=?   order by PS.RBR desc";
	/**
	 * Totals the purchase and sale amounts of all items in one document. When the document has no
	 * items the SQL sums are null, which podesiSaldo checks for.
	 */
	public static final String SQL_SALDO = 
		"select  sum( PS.IZNFAKT ), sum( PS.IZNMALD ) from scans as PS  " +
        " left outer join scan as P on PS.SCANID=P.ID " +
        " where P.SKLAID=? and P.DOK=? " ;
	private int sifras;
	private String vrstaSkladista, vrprom;
	/**
	 * sklaid is the warehouse row ID from skla, looked up from the typed code sifras. scanid is
	 * the ID of the scan header row. Both are set by the read and validation methods, never typed
	 * by the user.
	 */
	private int sklaid, prs, scanid, nomenid, porezid, dok;
	/**
	 * stari_dpo holds the header date as last read or confirmed. unosIspravanDo compares it with
	 * dpo to detect a date change for the whole document.
	 */
	private Date dpo, stari_dpo;
	private int rbr, sifran;
	private String bar;
	private double kol, faktcen, iznfakt;
	private int godina;
	private double malcen, iznmald;
        private String lokacija;
        private JTextField txtLokacija;
	private Color bojaSkladista;
	private String poreskaTarifa;
	private double pdv;
	/**
	 * Last totals fetched by podesiSaldo; 0 when the document has no items.
	 */
	private double sum_iznfaktw1, sum_iznmaldw1;
	private String nomenNaziv, jm;
	private int kompak;
	private String vrsta_skla;
	/**
	 * The two pom_ prices are copied from Procedure right after Procedure.cenaNomen, and they are
	 * only as current as the last citanjeTab2 call. zalihe is the stock on hand computed there
	 * from lager.
	 */
	double pom_nabavnaCena,  pom_malcen, zalihe;
    /**
     * An OZNAKA of "-" exempts the article from the stock check on quantity.
     */
    private String oznakaArtikla;	  
	
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtDok, txtDpo, txtRbr, txtBar, txtSifran, txtSifranNatpis, 
					   txtSifranJedMj, txtSifranKompak, txtZalihe, txtKol, txtFaktcen, txtIznFakt, txtMalcen, 
					   txtIznmald, txtSaldoIznfakt, txtSaldoIznmald;

        
	/**
	 * Backs the item table; onShow rebinds its query to the current sklaid and dok.
	 */
	private DBTableModel mdlSpisak;
	
	
	
	/**
	 * Resets all document and article state, then takes the working year from Procedure. Finally
	 * it fits the window and puts focus in the warehouse code field, where entry starts.
	 */
	public PrometUlazScanPal(Application aApp) {
		super(aApp);
		lokacija = "";
                bojaSkladista = pozadina;
                vrstaSkladista = "";
                sklaid = porezid = dok = 0;
                prs = 0;
                sifras = 0;
                godina = 0;
                vrprom = "";
                nomenid = 0;
                kompak = 0;
                scanid = 0;
                
                nomenNaziv = jm = "";
                oznakaArtikla = "";
                vrsta_skla = "";
		setTitle("ScanPal - Ulaz");
		godina = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// Inserts the reader button at position 1 of the button panel. Opcije.izgled of 1.0 picks
		// the icon variant. Either variant carries the report key "scanpal", which routes it to
		// the device-import branch of printPressed.
		pnlButtons.add(Opcije.izgled == 1.0 ?  createButton(new IzvStampaPodatakaAction(this, 
			                                                "",
			                                                "scanpal",
			                                                ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_scan_pal.png"),
			                                                "SCANPAL"),
			                                                ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_scan_pal_over.png")) : 
                                					createButton(new IzvStampaPodatakaAction(this, "SCANPAL",  "scanpal")),1);

		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	@Override
	protected void initComponents() {
		// Builds the editable fields with their input documents. Each ProveraUnosaListener makes
		// the field take part in the focus-order validation of unosIspravanDo.
		txtSifras = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20);
                // Fills txtSifrasNatpis with the skla NAZIV for the typed SIFRA. An empty name
                // later tells unosIspravanDo that the warehouse code did not resolve.
                txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
				"SKLA", "SIFRA", "NAZIV"));
		txtDok = SwingUtil.createSelectAllTextField(76, true, JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDpo = SwingUtil.createSelectAllTextField(96, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		SviPodaciZaSifruListener.povezi(txtDpo, this);
		txtRbr = SwingUtil.createSelectAllTextField(47, true, JTextField.RIGHT);
		txtRbr.setDocument(new NumberDocument(4));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtBar = SwingUtil.createSelectAllTextField(120, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// When the article field loses focus, the item at the current RBR can be reloaded. The
		// browse binding below passes whatever sklaid holds at this point. unosIspravanDo binds it
		// again once the warehouse is resolved.
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		// The article detail fields are read-only. citanjeTab2 and naEkranTab2 fill them, and
		// txtSifran is what saEkrana falls back on for long barcodes.
		txtSifran = SwingUtil.createReadOnlyTextField(70);
                txtSifranNatpis = SwingUtil.createReadOnlyTextField(590);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(43);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(55); 
		txtZalihe= SwingUtil.createReadOnlyTextField(124, JTextField.RIGHT);
		txtKol = SwingUtil.createSelectAllTextField(77, true,JTextField.RIGHT);
		txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.setDocument(new NumberDocument(9, 3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtFaktcen = SwingUtil.createSelectAllTextField(90, true,JTextField.RIGHT);
		txtFaktcen.setDocument(new NumberDocument(8, 3));
		txtFaktcen.addFocusListener(new ProveraUnosaListener(this));
		txtIznFakt = SwingUtil.createSelectAllTextField(100, true,JTextField.RIGHT);
		txtIznFakt.setDocument(new NumberDocument(9, 3));
		txtIznFakt.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen = SwingUtil.createSelectAllTextField(100, true,JTextField.RIGHT);
		txtMalcen.setDocument(new NumberDocument(9, 3));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald = SwingUtil.createSelectAllTextField(100, true,JTextField.RIGHT);
		txtIznmald.setDocument(new NumberDocument(14, 3));
   		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
    		// Tab from the last amount field goes to the first button instead of wrapping back
    		// into the item row.
    		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));
		// Holds the path of the text file for the "ucitajtxt" import; printPressed fills it from
		// the file chooser.
		txtLokacija = SwingUtil.createSelectAllTextField(437, true);
		txtLokacija.setDocument(new StringDocument(500));

    		txtSaldoIznfakt = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
    		txtSaldoIznmald = SwingUtil.createReadOnlyTextField(102, JTextField.RIGHT, Color.black, 16);
    	}

    	/**
    	 * Called right after bojaSkladista is resolved. It does nothing here, so the warehouse
    	 * colour is only logged.
    	 */
    	public void podesiPozadinu() {
    	}    
    
    	/**
    	 * Lays out a five-row grid: header fields, an empty spacer row, the item captions, the
    	 * item fields in the same order, and the read-only article details.
    	 */
    	@Override
    	protected void layoutComponentsUnos(Container aContainer) {
            JPanel pane, flow;
    	    pane = createGridPane(5, 1);
            
            flow = createFlowPane();
            flow.add(SwingUtil.createJLabel("Skladište:", 58));
            flow.add(txtSifras);
            flow.add(txtSifrasNatpis);
            flow.add(txtSifrasVrsta);
            flow.add(SwingUtil.createJLabel("Dokument:", 108));
            flow.add(txtDok);
            flow.add(SwingUtil.createJLabel("Datum K:", 108));
            flow.add(txtDpo);
            pane.add(flow);
            
            flow = createFlowPane();
            flow.add(SwingUtil.createJLabel("", 58));
            pane.add(flow);
 
            flow = createFlowPane();
            flow.add(SwingUtil.createJLabel("RBR", txtRbr));
            flow.add(SwingUtil.createJLabel("Artikal", txtBar));
            flow.add(SwingUtil.createJLabel("Količina", txtKol));
            flow.add(SwingUtil.createJLabel("N.cijena", txtFaktcen));
            flow.add(SwingUtil.createJLabel("N. iznos", txtIznFakt));
            flow.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
            flow.add(SwingUtil.createJLabel("Prod. cijena", txtMalcen));
            flow.add(SwingUtil.createJLabel("Prodajni iznos", txtIznmald));
            pane.add(flow);
            
            flow = createFlowPane();
            flow.add(txtRbr);
            flow.add(txtBar);
            flow.add(txtKol);
            flow.add(txtFaktcen);
            flow.add(txtIznFakt);
            flow.add(txtZalihe);
            flow.add(txtMalcen);
            flow.add(txtIznmald);
            pane.add(flow);
            
    	flow = createFlowPane();
    	flow.add(txtSifran);
        flow.add(txtSifranNatpis);
        flow.add(txtSifranJedMj);
    	flow.add(txtSifranKompak);
    	pane.add(flow);
	    aContainer.add(pane);        
    	}
        
    	/**
    	 * Adds the posting and document-delete buttons, the two totals, and the file row. The
    	 * names "Knjiženje", "izbor" and "ucitajtxt" are the strings that printPressed with three
    	 * arguments compares against.
    	 */
    	@Override
        
        protected void layoutComponentsSaldo(Container aContainer){
    	JPanel pane, flow;
            
            pane = createGridPane(0, 1);
            flow = createFlowPane();
            flow.add(createButton(new IzvStampaPodatakaAction(this, 
                                                             "Knjiženje",
                                                             ""))
                    ); 
            flow.add(createButton(new BrisanjeDokAction(this, 
                                                       "Brisanje dokumenta")));         
    	    flow.add(SwingUtil.createJLabel("", 180));
            flow.add(SwingUtil.createJLabel("Nab. vred.:", 18));
            flow.add(txtSaldoIznfakt);
            flow.add(SwingUtil.createJLabel("Prod. vred.:", 83));
            flow.add(txtSaldoIznmald);
            pane.add(flow);
                    

                

                    flow = createFlowPane();
                    flow.add(SwingUtil.createJLabel("Lokacija:", 72));
                    flow.add(txtLokacija);
                    flow.add(createButton(new IconDoAction(this, 
                                                       "", 	
													   "izbor",
                                                       "osnova/open16.png")));
            flow.add(createButton(new DoAction(this, 
											   "Ucitaj",
											   "ucitajtxt")));                         

 

                    pane.add(flow);
                    aContainer.add(pane);        
	}


    	@Override
    	public void saEkrana() {
    		// Copies every input into fields, with 0, null or "" for blank or unparsable text.
    		// vrprom is fixed to "UL" and prs to 0 for this form. sklaid is not touched here.
    		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    		vrstaSkladista = txtSifrasVrsta.getText().trim();
    		vrprom = "UL"; 
    		prs = 0; 
    		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    		dpo = Util.strToDate(txtDpo.getText().trim());
    		vrsta_skla = txtSifrasVrsta.getText().trim();
                rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    		// An empty article field becomes "0", so Procedure.nadjiNomenId always receives a
    		// non-empty key.
    		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
    		// Text of up to six characters is taken as the article code itself, so "1234" gives
    		// sifran 1234. A longer value such as a 13-digit barcode falls back to the code that
    		// citanjeTab2 put in txtSifran. An empty field gives 0.
    		sifran = txtBar.getText().trim().length() <=6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
    		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
    		faktcen = NumberUtil.strToDoubleDef(txtFaktcen.getText().trim(), 0);
    		malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
    	    iznfakt = NumberUtil.strToDoubleDef(txtIznFakt.getText().trim(), 0);
    		iznmald = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
    	}

    	public void naEkran() {
            // The warehouse and document fields are written back only when a header was found.
            // Otherwise the date field gets today's date as a starting value.
            if(slogPronadjen){
               txtSifras.setText(String.valueOf(sifras));
               txtDok.setText(String.valueOf(dok));
    	    }
            txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
    		NazivPoKljucuListener.odreagujZa(txtSifras); 
    		txtDpo.selectAll();		
    	}

    	public void naEkranStavku() {
            // The RBR is filled only for a found item, so a new item keeps the number that was
            // typed or proposed.
            if(stavkaPronadjena){
    	   txtRbr.setText(String.valueOf(rbr));
      	}     
			// When potvrda.odreaguj is false, this one pass leaves the article field as typed and
			// sets the flag back to true. The next call behaves normally.
			if (potvrda.odreaguj == true) {
				txtBar.setText(stavkaPronadjena ? sifran + "" : "");
			} else {
				potvrda.odreaguj=true;
			}
			
			txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
    		txtKol.setText(stavkaPronadjena ? kol + "" : "");
    		txtFaktcen.setText(stavkaPronadjena ? faktcen + "" : "");
    		txtIznFakt.setText(stavkaPronadjena ? iznfakt + "" : "");
    		txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
    		txtIznmald.setText(stavkaPronadjena ? iznmald + "" : "");
    		// Triggers the txtKol listener so that the article-dependent fields follow the item
    		// just shown.
    		CitanjaPoTab2Listener.odreagujZa(txtKol);
    		txtBar.selectAll();	
    	}

    	@Override
    	public boolean unosIspravanDo(Component aControl) {  
            // Checks run in field order, and each branch returns true once the field being
            // validated is reached. So a check placed below a control only applies when a later
            // field is validated. The warehouse field is always accepted, because its name lookup
            // is what the next check relies on.
            if (aControl == txtSifras) return true;
            saEkrana(); 
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(sklaid);
            paramsUpdate.add(dok);
            // An empty warehouse name means the code was missing or did not resolve. The message
            // tells these apart by whether sifras is 0.
            if(txtSifrasNatpis.getText().length() == 0){
            	String poruka = "Izvorno skladište je neophodno unijeti.";
            	if(sifras != 0) poruka = "Unesite ispravnu šifru skladišta.";
            	SwingUtil.prikaziNeispravanUnos(this, poruka);
            	SwingUtil.setFocusTo(txtSifras, true);
            	return false;
            }

    		// Resolves the typed warehouse code for the current company into its skla row. This
    		// sets sklaid, which every later query here uses, and falls back to 0 and the default
    		// background when no row matches.
    		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		dodajUslov("SIFRA", sifras);
    		CursorTableModel rs = readTab("skla");
    		bojaSkladista = !rs.isEmpty() ? new Color(rs.getIntAtCol("BOJA")) : pozadina;
    		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    		/* postavljanje boje skladišta */
    		SystemOut.println("boja skladišta>>>" + bojaSkladista.getRGB());
    		podesiPozadinu();

            // On the document field, proposes the first free DOK among this warehouse's scan rows
            // instead of rejecting a blank entry.
            if(aControl == txtDok){
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaid);
                PrviSlobodanBrojListener.pronadji( txtDok, "SCAN", "DOK", " where  SKLAID=?  ", paramsDok );
                return true;
            }
            if(dok == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            if(aControl == txtDpo) return true;
            if(dpo == null){
                SwingUtil.prikaziNeispravanUnos(this, "DPO je neophodno unijeti.");
                SwingUtil.setFocusTo(txtDpo, true);
                return false;
            }
            // The year is whatever follows the sixth character of the date text. With "dd.mm.yyyy"
            // that is the four-digit year, which must equal the company year.
            if((NumberUtil.strToIntDef(txtDpo.getText().trim().substring(6),0)) !=  (Procedure.godina_preduzeca)){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
                SwingUtil.setFocusTo(txtDpo, true);
                return false;
            }
            // Runs only when a stored header date exists and differs from the typed one.
            // Confirming rewrites DPO on the header and remembers the new date. Refusing restores
            // the stored date and stops validation. The local potvrda here is a boolean answer
            // that hides the potvrda field.
            if((stari_dpo != null) && (stari_dpo.compareTo(dpo) != 0)){
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da zelite promjenu  datuma otpreme\"" + Util.formatDate(stari_dpo) + " \"  na\"" + Util.formatDate(dpo) + " \" za cijeli dokument ?");
                if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDpo.setText(Util.formatDate(stari_dpo));
                        txtDpo.requestFocus();
                        return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "scan", "DPO", " where SKLAID=?  AND  DOK=?  ", paramsUpdate);
                stari_dpo = dpo;
                SystemOut.println("Izmjena ?>>>");
            }		
            // On the RBR field, proposes the next free RBR among items of the current scanid. This
            // relies on citanje or upis having set scanid.
            if(aControl == txtRbr){
                ArrayList<Object> paramsRbr = new ArrayList<Object>();
                paramsRbr.add(scanid);
                PrviSlobodanBrojListener.pronadji(txtRbr, "SCANS", "RBR", " where SCANID=?  ", paramsRbr);
                return true;
            }
            if(rbr == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Redni broj je neophodno unijeti.");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
    		// Binds the article browse again so it searches the warehouse and year resolved above.
    		if(aControl == txtBar){
    			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
    			return true;
    		}
    		if (txtBar.getText().length() == 0) {
    			SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru artikla.");
    			SwingUtil.setFocusTo(txtBar, true);
    			return false;
    		}
    		// An empty article name means the typed code did not resolve to an article, even if
    		// the field itself has text.
    		if (txtSifranNatpis.getText().length() == 0) {
    			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
    			SwingUtil.setFocusTo(txtBar, true);
    			return false;
    		}
    		
            /*********** kol *******************/	
       		if (aControl == txtKol) {
       			// When Opcije.duplinomen is on, the first list row whose Artikal equals sifran
       			// asks for confirmation. Declining sends focus back to the article field. A
       			// confirmed duplicate, or no duplicate at all, accepts the quantity.
       			if(Opcije.duplinomen){
       				for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
       					if( sifran == (Integer)mdlSpisak.getValueAt(i, 1)){ 
       						boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Artikal  \"" + sifran + " \"  već postoji u dokumentu !");
                                                if (!potvrda) {
                                                        SwingUtil.setFocusTo(txtRbr, true);
                                                SwingUtil.setFocusTo(txtBar, true);
                                                   return false;
                                                }  
       						return true;
       		   				}
               		 }return true;
                  } 
                  return true;
             } 
             // Outside the quantity field itself, a quantity above stock is rejected when
             // Opcije.zal_plus is on, unless the article is marked "-". For example, zalihe 5 and
             // kol 8 is rejected.
             if( Opcije.zal_plus && 
    			 !oznakaArtikla.equals("-")&&   
    			zalihe < kol ) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama glavnog skladista.");
    				SwingUtil.setFocusTo(txtKol, true);
    				return false;
    	     }            
            /***********  END kol *******************/	 

            if (aControl == txtFaktcen) return true;	
    		// Entering the purchase amount recomputes it from price times quantity, rounded to 2
    		// decimals. For example, 2.5 × 4 gives 10.0.
    		if (aControl == txtIznFakt){
    			iznfakt = NumberUtil.round(faktcen * kol, 2);
                    SystemOut.println("FI: " + iznfakt + " = " + faktcen + " * " + kol);
    	            txtIznFakt.setText(String.valueOf(iznfakt));
       			    return true;    
           		}			

            // Reaching the sale price derives the purchase unit price back from the amount,
            // rounded to 3 decimals. For example, 10 / 3 gives 3.333. The sale price is then
            // replaced by the catalogue price that citanjeTab2 loaded, overwriting any typed
            // value.
            if (aControl == txtMalcen){
            	faktcen = NumberUtil.round(iznfakt / kol, 3);
                txtFaktcen.setText(String.valueOf(faktcen));   
                SystemOut.println("PC >>>");
                
                        	SystemOut.println("pom_malcen ------"+pom_malcen);
                malcen = pom_malcen;
                       	txtMalcen.setText(malcen + "");
                       	SystemOut.println("pom_malcen1 ------"+pom_malcen);
                       	SystemOut.println("txtMalcen ------"+txtMalcen);
                 return true;    
       		}
  		
  		// From here on, the field being validated is the sale amount or the save itself. The sale
  		// amount is recomputed on every such pass, so any typed value in txtIznmald is
  		// overwritten.
  		if(malcen == 0){
    			SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu cijenu.");
    			SwingUtil.setFocusTo(txtMalcen, true);
    			return false;
    		}

  		// For example, 1.99 × 3 gives 5.97, rounded to 2 decimals.
  		iznmald = NumberUtil.round(malcen * kol,2);
  		txtIznmald.setText(iznmald + "");

    		if(aControl == txtIznmald){
    		  return true;    
    		}
    		
    		if (iznmald == 0) {
    			SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
    			SwingUtil.setFocusTo(txtIznmald, true);
    			return false;
    		}
                SystemOut.println("iznmald unos>>>" + iznmald);
    		return true;
    	}

    	@Override
    	public void deletePressed(Component aControl) {
            // Reloads the item at the typed RBR first, so a number with no stored item is ignored
            // and the confirmation names a real row.
            citanjeStavke();
            if (!stavkaPronadjena) return;
            boolean potvrda =
    			SwingUtil.brisanjePotvrdjeno(this,
    					"Stavku \"" + rbr + "\"");
    		if (!potvrda) return;
            super.deletePressed(aControl);
    	}

    	@Override
		public void printPressed(Component aControl) {
    		// Validating through the document field guarantees a resolved warehouse and a non-zero
    		// DOK before the report runs.
    		if (!unosIspravanDo(txtDok)) return;
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			// Reads the warehouse again only for the report header values. A missing row yields
			// code 0 and an empty name.
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;

			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
			paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");

            StampaDialog sd   = new StampaDialog(application.getMainFrame(),"PregledDokumentaScanPal", "Pregled dokumenta");
            if(sd.execute()){
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
				ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                params.add(dok);
                
                // Unlike SQL_LIST, this query starts from the header and orders items by ascending
                // RBR. A header with no items still yields one row, with null item columns.
                String sql = "SELECT (N.SIFRA) SIFRAN,N.NAZIV NAZ_ARTIKL,SC.KOL,SC.FAKTCEN,  N.BAR_KOD,S.DOK,SC.RBR,S.DPO,SC.IZNFAKT,SC.MALCEN,SC.IZNMALD " +
                "FROM scan AS S  " +
                "LEFT OUTER JOIN scans AS SC ON S.ID=SC.SCANID " +
                "LEFT OUTER JOIN nomen AS N ON SC.NOMENID=N.ID " +
                "where S.SKLAID=? and S.DOK=?  " +
                "order by SC.RBR";
				
                new PokreniReport("IzvObracunRazlika", sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            }		
    	}
    	
    	@Override
    	public boolean citanje() {
    		// Refreshes the list and totals for the typed document before reading its header. It
    		// then sets scanid and both dates, so date-change detection starts from the stored
    		// value.
    		saEkrana();
                onShow();
                podesiSaldo();
                dodajUslov("SKLAID", sklaid);
    	  	dodajUslov("DOK", dok);
                CursorTableModel rs = readTab("scan");
                slogPronadjen = !rs.isEmpty();
    		dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
    		scanid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
    		stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null; 
                return slogPronadjen;
    	}    	
    	
  /**
   * Each item save first writes the header through insertTab on scan, keyed by SKLAID and DOK with
   * DPO. It then reads back the header ID, which the item row references. A failed header write or
   * an empty ID lookup returns false before any item is written.
   */
  public boolean upis(){
       boolean result = false;
       int sklaidw = sklaid;
       dodajUslov("SKLAID", sklaidw);
       dodajUslov("DOK", dok);
       // A missing date is stored as the fixed value parsed from "01.01.0001".
       dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001"): dpo );
       result = insertTab("scan");
       if(!result)return false;
       dodajUslov("SKLAID", sklaidw);
       dodajUslov("DOK", dok);   
       CursorTableModel rs = findCol("scan", "ID");    
       result = !rs.isEmpty();
       if(!result)return false;
       // Refreshes scanid, so the RBR proposal and item reads that follow use this header.
       scanid = result ? rs.getIntAtCol("ID") : 0;
      	dodajUslov("SCANID", scanid);
      	dodajUslov("RBR", rbr);
      	dodajUpis("NOMENID", nomenid);
      	dodajUpis("KOL", kol);
      	dodajUpis("FAKTCEN", faktcen);
      	dodajUpis("IZNFAKT", iznfakt);
      	dodajUpis("MALCEN", malcen);
      	dodajUpis("IZNMALD", iznmald);
      	// SIFKOR records the logged-in user code from Procedure.
      	dodajUpis("SIFKOR", Procedure.sifra_korisnika);
       result = insertTab("scans");

       return result;
    }
    	
  /**
   * Removes a single item by header and RBR; the scan header row is left in place.
   */
  public boolean brisanje(){
      dodajUslov("SCANID", scanid);
      dodajUslov("RBR", rbr);
      return deleteTab("scans");
    }
    	
  /**
   * Runs after a successful save or delete. It requeries the list and totals, then clears
   * spoljnaPronadjena so naEkranTab2 blanks the article details. Validating the RBR field proposes
   * the next free number, and focus ends in the article field.
   */
  @Override
  public void posleUspeleAkcije() {

       mdlSpisak.requery();
       podesiSaldo();
       spoljnaPronadjena = false;
       naEkranTab2();
       unosIspravanDo(txtRbr);
       SwingUtil.setFocusTo(txtRbr, true);
       SwingUtil.setFocusTo(txtBar, true);
  }
    	
    	@Override
    	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
           // Column 0 of SQL_LIST is the RBR. In edit mode the user goes straight to the article;
           // otherwise the row is loaded through the RBR listener.
           txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString()); 
           if(aEditMode)
             SwingUtil.setFocusTo(txtBar, true);
           else CitanjaPoRbrListener.odreagujZa(txtBar);
    	}

     /**
      * Reads the item by scanid and RBR, then looks up the article code by NOMENID. With no item,
      * nomenid is 0 and sifran ends as 0 unless a nomen row with ID 0 exists.
      */
     public boolean citanjeStavke(){
            saEkrana(); 
            dodajUslov("SCANID", scanid);
            dodajUslov("RBR", rbr);
            CursorTableModel rs = readTab("scans");
            stavkaPronadjena = !rs.isEmpty();
    	nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
    	kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
    	faktcen = stavkaPronadjena ? rs.getDoubleAtCol("FAKTCEN") : 0;
        iznfakt = stavkaPronadjena ? rs.getDoubleAtCol("IZNFAKT") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
    	iznmald = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
            dodajUslov("ID", nomenid);
            rs = readTab("nomen");
            sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    	    return stavkaPronadjena;
    	} 
    	

    	@Override
	    public void onShow() {
            // Parameters follow the placeholder order of SQL_LIST: sklaid, then dok.
            ArrayList<Object> params = new ArrayList<Object>();            
            params.add(sklaid);
            params.add(dok);
			mdlSpisak.setQuery(SQL_LIST, params);
			configureTable();
	   }
    	
    /**
     * Does nothing until the query has produced columns. Each column is addressed by its SQL_LIST
     * alias, so renaming an alias there needs the same change here.
     */
    protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Rbr", 10, 30, 70);
		SwingUtil.setColumn(tblSpisak, "Artikal", 10, 30, 80);
		SwingUtil.setColumn(tblSpisak, "Bar_kod", 10, 30, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 10, 200, 300);
		SwingUtil.setColumn(tblSpisak, "Kolicina", 10, 35, 100);
		SwingUtil.setColumn(tblSpisak, "Fakt_cijena", 10, 35, 100);
		SwingUtil.setColumn(tblSpisak, "Fakt_iznos", 10, 35, 100);
		SwingUtil.setColumn(tblSpisak, "Cijena", 10, 35, 100);
		SwingUtil.setColumn(tblSpisak, "Iznos", 10, 35, 100);
		super.configureTable();
    }

    /**
     * Blank or unparsable text counts as 0.
     */
    protected double vrednostKontrole(JTextField aControl) {
		return NumberUtil.strToDoubleDef(aControl.getText().trim(), 0);
    }

    /**
     * Resolves the typed code or barcode to a nomen ID, then reads the article, its tax rate and
     * sale and purchase prices. Stock comes from lager as KOLUL − KOLIZ − KOLREZ, rounded to 3
     * decimals; for example, 100 − 30 − 5 gives 65.
     */
    public boolean citanjeTab2 ( ){
        saEkrana();
        dodajUslov("ID", Procedure.nadjiNomenId(bar));
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
	   oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        SystemOut.println("citanjeTab2: poreskaTarifa" + poreskaTarifa );
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0 ;
        poreskaTarifa =  spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : ""; 
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        pom_nabavnaCena = Procedure.pom_nabavna_cena;
        pom_malcen = Procedure.pom_prodajna_cena; 	  	
    	dodajUslov("SKLAID", sklaid);	
    	// With Opcije.viseGodina on, stock is filtered to the working year as well.
    	if(Opcije.viseGodina)	dodajUslov("GODINA", godina);
    	dodajUslov("NOMENID", nomenid);	
    	rs = readTab("lager");
    	spoljnaPronadjena = !rs.isEmpty();
    	zalihe = spoljnaPronadjena ? 
                    NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"),3): 0;   
        // The flag is set to true whatever the three lookups returned, so naEkranTab2 always fills
        // the article fields. An unknown code shows an empty name and zero values, which the
        // empty-name check in unosIspravanDo then rejects.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

     public void naEkranTab2(){
        txtSifran.setText(spoljnaPronadjena ? (sifran + "") : "");
    	txtSifranNatpis.setText(spoljnaPronadjena ? (nomenNaziv + "") : "");
        txtSifranKompak.setText(spoljnaPronadjena ? (kompak+ "") : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? (jm + "") : "");
        // Catalogue prices go into the price fields only for a new item, so editing a stored item
        // keeps its saved prices.
        if(!stavkaPronadjena)txtFaktcen.setText(spoljnaPronadjena ? (pom_nabavnaCena + "") : "");
        if(!stavkaPronadjena)txtMalcen.setText(spoljnaPronadjena ? (pom_malcen + "") : "");
        txtZalihe.setText(spoljnaPronadjena ? (zalihe + "") : "");
        onShow();
        podesiSaldo();

    }

    public void podesiSaldo(){
    	ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(sklaid);
        paramssaldo.add(dok);
    	TableModel rs = DataCollector.prikupiPodatkeZa(
    			SQL_SALDO,
    			paramssaldo);
    	// Column 1 is null when the document has no items. Both totals then show 0 instead of
    	// parsing "null".
    	if(rs.getValueAt(0, 1)  != null){
        	sum_iznfaktw1 = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 0)).trim(), 0);
        	sum_iznmaldw1 = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 1)).trim(), 0);    
        }else {   	
        	sum_iznfaktw1 = 0;
           	sum_iznmaldw1 = 0;
        }
    	txtSaldoIznfakt.setText(sum_iznfaktw1 + "" );
    	txtSaldoIznmald.setText(sum_iznmaldw1 + "");
    	super.podesiSaldo();
    }



    /**
     * Deletes every item of the current header one RBR at a time, and returns false when there are
     * none. Once a delete fails, result stays false and the remaining rows are skipped. The return
     * value is that of the last delete attempted.
     */
    public boolean brisanjeDok(){
        int rbrW = 0;
      	dodajUslov("SCANID", scanid);
       	CursorTableModel rs = readTab("scans");
       	SystemOut.println("-----brisanjeDok----------2");
       	boolean result = !rs.isEmpty();
       	if(!result)return false;
       	for(int i=0; i < rs.getRowCount() ; i++){
            rbrW = result ? rs.getIntAtCol(i,"RBR") : 0;
            if(result){
                dodajUslov("SCANID", scanid);
      	          dodajUslov("RBR", rbrW);
                   result = deleteTab("scans");
                   SystemOut.println("-----brisanjeDok----------3");
            }    
        }
    	return result;
        }

    @Override
	public void deleteDokPressed(Component control) {
	    // Reads the header first so only a stored document can be deleted, and so scanid points at
	    // it.
	    citanje();
	    if (!slogPronadjen) return;
	    boolean potvrda =
                    SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"" );
	    if (!potvrda) return;
	    super.deleteDokPressed(control);
	    SwingUtil.setFocusTo(txtDok, true);
	}    	
        
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
            saEkrana();
            // "izbor" only picks a .txt file, starting from the last used location. Backslashes
            // are turned into forward slashes before the path is shown.
            if(aReport.equalsIgnoreCase("izbor")){
                IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "txt");
                if(ifd.execute()){
                    txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                }
                return;
            }
	    // Imports the chosen file. Each line is split on ";" into SIFRAN, KOL and NAZIV, in that
	    // order.
	    if(aReport.equalsIgnoreCase("ucitajtxt")){
	        lokacija = txtLokacija.getText();
		String filename1 = lokacija; 
		String filenamenovi = new File(filename1).getAbsolutePath();
        
		Vector<String> kolone = new Vector<String>();
		kolone.add("SIFRAN");
		kolone.add("KOL");
		kolone.add("NAZIV");
		CursorTableModel scanpal = new CursorTableModel(kolone);
		FileRead.readFile(scanpal, filenamenovi, ";");
		CursorTableModel scanpal_greska = new CursorTableModel(kolone);

		int VarRBr = 0;
		int redoviDupli = 0;
		int VarSifranid = 0;

		// ciscenje procitanih redova i izdvajanje nepoznatih artikala
		for(int i=0; i < scanpal.getRowCount() ; i++){
   			// Strips apostrophes from the code and quantity so they parse. Any row whose code has
   			// no nomen ID is copied whole into scanpal_greska.
   			scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'",""),i, "SIFRAN");
			String kol = scanpal.getStringAtCol(i, "KOL").replace("'","");
			scanpal.setValueAt(kol, i, "KOL");
			VarSifranid = Procedure.nadjiNomenId( scanpal.getStringAtCol(i, "SIFRAN"));
			if(VarSifranid==0) {
				scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
			}
                }
		// Unknown codes are shown in a report first. The user can cancel before anything is
		// written, and focus then returns to the date field.
		if(!scanpal_greska.isEmpty()) {
			new PokreniReport("IzvNomenNepoznat", scanpal_greska, null, application);
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Ne postoje šifre artikla za neke unijete bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
            if (!potvrda) {
                txtDpo.requestFocus();
    			return;
    		}
        } 
        double faktcen_scanw = 0;
        double malcen_scanw = 0;
		ArrayList<Object> paramsscanpal = new ArrayList<Object>();
		paramsscanpal.add(new Integer(scanid));
		String sqlscanpal = "SELECT MAX(RBR) as RBR FROM scans AS PS WHERE SCANID=? ";
		// New rows are numbered after the highest RBR already in the current header.
		CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
		boolean result = !c_maxrbr.isEmpty();
		VarRBr = result ? c_maxrbr.getIntAtCol("RBR") : 0;

		for(int j=0; j < scanpal.getRowCount() ; j++){
			SystemOut.println("scanpal.getDoubleAtCol(j, 'KOL') " + scanpal.getDoubleAtCol(j, "KOL"));
			// Rows with zero quantity or an unknown code are skipped but still counted as read in
			// the summary.
			if (scanpal.getDoubleAtCol(j, "KOL") == 0 ) continue;
			SystemOut.println("scanpal.getDoubleAtCol(j, 'KOL') " + scanpal.getDoubleAtCol(j, "KOL"));
			VarSifranid = Procedure.nadjiNomenId( scanpal.getStringAtCol(j, "SIFRAN"));
			if(VarSifranid==0) continue;
			Procedure.cenaNomen(VarSifranid, sklaid, godina, vrsta_skla);
			faktcen_scanw = Procedure.pom_nabavna_cena ;
			malcen_scanw = Procedure.pom_prodajna_cena;
			// In this import only, an article without a purchase price takes its sale price as the
			// purchase price.
			if(faktcen_scanw == 0) faktcen_scanw = malcen_scanw;


                  // The header is written before every row, as in upis, and its ID is read back so
                  // each row references the document's header.
                  result = false;
                  dodajUslov("SKLAID", sklaid);
                  dodajUslov("DOK", dok);
                  dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001"): dpo );
                  result = insertTab("scan");
                  SystemOut.println("scanid4 *************" + scanid);
                  if(result){
                      dodajUslov("SKLAID", sklaid);
                      dodajUslov("DOK", dok);   
                      CursorTableModel rs = findCol("scan", "ID");    
                      result = !rs.isEmpty();
                      SystemOut.println("scanid3 *************" + scanid);
                      if(result){
                          scanid = result ? rs.getIntAtCol("ID") : 0;
                          dodajUslov("SCANID", scanid);
                          dodajUslov("NOMENID", VarSifranid + 9999999);
                          CursorTableModel provjerasume = readTab("scans");
                          result = !provjerasume.isEmpty();
                          double sumkol = result ? provjerasume.getDoubleAtCol("KOL") : 0;
                          double varKol = NumberUtil.round((sumkol + scanpal.getDoubleAtCol(j, "KOL")),3);
                          // When no stored row matched, VarRBr advances and becomes the new RBR. A
                          // matched row keeps its own RBR, adds its stored KOL to the file
                          // quantity and counts as a duplicate. Both amounts are recomputed from
                          // the combined quantity.
                          if(!result)  VarRBr++ ;
                          int pomRbr= result ? provjerasume.getIntAtCol("RBR"): VarRBr ;
                          if(result)redoviDupli++;
                          SystemOut.println("scanid1 *************" + scanid);
                          SystemOut.println("scanid2 *************" + scanid);
                          dodajUslov("SCANID", scanid);
                          dodajUslov("RBR", pomRbr);
                          dodajUpis("NOMENID", VarSifranid);
                          dodajUpis("KOL", varKol);
                          dodajUpis("FAKTCEN", faktcen_scanw);
                          dodajUpis("IZNFAKT",NumberUtil.round(varKol * faktcen_scanw,2));
                          dodajUpis("MALCEN", malcen_scanw);
                          dodajUpis("IZNMALD", NumberUtil.round(varKol * malcen_scanw,2));
                          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                          result = insertTab("scans");
                  }}

		}
		// The read count includes skipped rows. The loaded figure is VarRBr, which is the highest
		// RBR assigned, so it includes rows that existed before the import.
		SwingUtil.prikaziObavjestenje(this,"Prepis je obavljen!" + "\n" +
				  "Očitanih artikala: " + scanpal.getRowCount() + "." + "\n" +
				  "Nepoznatih artikala: " + scanpal_greska.getRowCount() + "." + "\n" +
				  "Duplih artikala: "  +redoviDupli + "." + "\n" +
				  "Ukupno učitano: " + VarRBr + "." + "\n");
                
		posleUspeleAkcije();
	    	return; 	 	
          }


            // Posting opens only for a stored header. Knjizenje_ScanPal receives the current
            // warehouse code, year, movement type, DOK, header ID and the RBR field.
            if(aName.equalsIgnoreCase("Knjiženje")){
                dodajUslov("SKLAID", sklaid);
                dodajUslov("DOK", dok);
                CursorTableModel rs = readTab("scan");
                boolean result = !rs.isEmpty();
                if(result){
                    Knjizenje_ScanPal form = new Knjizenje_ScanPal(
                                                           application,
                                                           sifras,
                                                           godina,
                                                           vrprom,
                                                           dok,
                                                           prs,
                                                           scanid,
                                                           txtRbr
                                                           );
                    application.showFrame(form);

                }else{SwingUtil.prikaziObavjestenje(this, "Ne postoji scanulazun za knjizenje ! Pozovite scanulazun pa tek onda pokrenite knjizenje   !");}
            }


            // Runs the reader program next to the application, which writes temp.txt, and waits
            // for it to finish. Exceptions from starting or waiting are caught and ignored, so the
            // steps below run either way.
            if (aReport.equalsIgnoreCase("scanpal")) {
                String Lokacija_fajla="";
                Lokacija_fajla ="c:\\temp.txt";
                String filename = new File(Lokacija_fajla).getAbsolutePath();
                try {
                    Runtime rt = Runtime.getRuntime();
                    String importexe = new File("./232_read.exe").getAbsolutePath();
                    rt.exec( importexe + " temp.txt,1,1,1,1,1,0,0").waitFor();
                }catch (Exception e){ }
                String filename1 =  "./scanpal.txt"; 
                String filenamenovi = new File(filename1).getAbsolutePath();
                SystemOut.println("-------filename------------"+Lokacija_fajla);
                SystemOut.println("-------filename1------------"+filename1);
                // Copies the device output to ./scanpal.txt, then removes the temporary file so a
                // later run cannot pick up stale data.
                CopyFile.copyFile(filename, filenamenovi);
                SystemOut.println("-------CopyFile.copyFile(filename, filenamenovi)------------"+ CopyFile.copyFile(filename, filenamenovi));
                File file = new File("c:\\temp.txt");
                if(file.exists()){
                    file.delete();
                }

                // This format is split on "," with columns SIFRAN, NAZIV, KOL, which is a
                // different order from the "ucitajtxt" file.
                Vector<String> kolone = new Vector<String>();
                kolone.add("SIFRAN");
                kolone.add("NAZIV");
                kolone.add("KOL");
                CursorTableModel scanpal = new CursorTableModel(kolone);
                FileRead.readFile(scanpal, filenamenovi, ",");
		CursorTableModel scanpal_greska = new CursorTableModel(kolone);

		int VarRBr = 0;
		int redoviDupli = 0;
		int VarSifranid = 0;

		// ciscenje procitanih redova i izdvajanje nepoznatih artikala
		for(int i=0; i < scanpal.getRowCount() ; i++){
   			scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'",""),i, "SIFRAN");
			String kol = scanpal.getStringAtCol(i, "KOL").replace("'","");
			scanpal.setValueAt(kol, i, "KOL");
			VarSifranid = Procedure.nadjiNomenId( scanpal.getStringAtCol(i, "SIFRAN"));
			if(VarSifranid==0) {
				scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
			}
                }
		// Same flow as the file import: unknown codes are reported, and the user may cancel before
		// anything is written.
		if(!scanpal_greska.isEmpty()) {
			new PokreniReport("IzvNomenNepoznat", scanpal_greska, null, application);
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Ne postoje šifre artikla za neke unijete bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
                        if (!potvrda) {
                            txtDpo.requestFocus();
    			return;
    		}}


                double faktcen_scanw = 0;
                double malcen_scanw = 0;

		ArrayList<Object> paramsscanpal = new ArrayList<Object>();
		paramsscanpal.add(scanid);
		String sqlscanpal = "SELECT MAX(RBR) as RBR FROM scans AS PS WHERE SCANID=? ";
		// Numbering continues after the current highest RBR of this header.
		CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
		boolean result = !c_maxrbr.isEmpty();
		VarRBr = result ? c_maxrbr.getIntAtCol("RBR") : 0;

		for(int j=0; j < scanpal.getRowCount() ; j++){
			SystemOut.println("scanpal.getDoubleAtCol(j, 'KOL') " + scanpal.getDoubleAtCol(j, "KOL"));
			// Zero quantities and unknown codes are skipped. Unlike the file import, prices are
			// used exactly as Procedure.cenaNomen returns them.
			if (scanpal.getDoubleAtCol(j, "KOL") == 0 ) continue;
			SystemOut.println("scanpal.getDoubleAtCol(j, 'KOL') " + scanpal.getDoubleAtCol(j, "KOL"));
			VarSifranid = Procedure.nadjiNomenId( scanpal.getStringAtCol(j, "SIFRAN"));
			if(VarSifranid==0) continue;
			Procedure.cenaNomen(VarSifranid, sklaid, godina, vrsta_skla);
			faktcen_scanw = Procedure.pom_nabavna_cena;
			malcen_scanw =Procedure.pom_prodajna_cena;


                  // The header is written and its ID read back before each row, as in upis.
                  result = false;
                  dodajUslov("SKLAID", sklaid);
                  dodajUslov("DOK", dok);
                  dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001"): dpo );
                  result = insertTab("scan");
                  SystemOut.println("scanid4 *************" + scanid);
                  if(result){
                      dodajUslov("SKLAID", sklaid);
                      dodajUslov("DOK", dok);   
                      CursorTableModel rs = findCol("scan", "ID");    
                      result = !rs.isEmpty();
                      SystemOut.println("scanid3 *************" + scanid);
                      if(result){
                          scanid = result ? rs.getIntAtCol("ID") : 0;
                          dodajUslov("SCANID", scanid);
                          // Looks for an existing item of the same article in this header. A match
                          // merges quantities into that row: for example, a stored 2 plus a
                          // scanned 3 is written as 5 under the stored RBR.
                          dodajUslov("NOMENID", VarSifranid);
                          CursorTableModel provjerasume = readTab("scans");
                          result = !provjerasume.isEmpty();
                          double sumkol = result ? provjerasume.getDoubleAtCol("KOL") : 0;
                          double varKol = NumberUtil.round((sumkol + scanpal.getDoubleAtCol(j, "KOL")),3);
                          // Only an article not yet in the document takes a new RBR; a merged
                          // article counts as a duplicate.
                          if(!result)  VarRBr++ ;
                          int pomRbr= result ? provjerasume.getIntAtCol("RBR"): VarRBr ;
                          if(result)redoviDupli++;
                          SystemOut.println("scanid1 *************" + scanid);
                          SystemOut.println("scanid2 *************" + scanid);
                          dodajUslov("SCANID", scanid);
                          dodajUslov("RBR", pomRbr);
                          dodajUpis("NOMENID", VarSifranid);
                          dodajUpis("KOL", varKol);
                          dodajUpis("FAKTCEN", faktcen_scanw);
                          dodajUpis("IZNFAKT",NumberUtil.round(varKol * faktcen_scanw,2));
                          dodajUpis("MALCEN", malcen_scanw);
                          dodajUpis("IZNMALD", NumberUtil.round(varKol * malcen_scanw,2));
                          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                          result = insertTab("scans");
                  }}

		}
		// The summary counts all read rows, the unknown ones and the merges. The loaded figure is
		// the highest RBR now in use.
		SwingUtil.prikaziObavjestenje(this,"Prepis je obavljen!" + "\n" +
				  "Očitanih artikala: " + scanpal.getRowCount() + "." + "\n" +
				  "Nepoznatih artikala: " + scanpal_greska.getRowCount() + "." + "\n" +
				  "Duplih artikala: "  +redoviDupli + "." + "\n" +
				  "Ukupno učitano: " + VarRBr + "." + "\n");

		// Refreshes the list, totals and next RBR as after a manual save.
		posleUspeleAkcije();
    	return;
        }
    }
}
