/*
 * A Swing register window for installment agreements (table sporazum) of the current company shows
 * a list of contracts beside an entry form for one contract. As focus leaves each field,
 * unosIspravanDo checks the input. saEkrana copies the form into the private fields. citanje loads
 * a stored contract and its linked customer, street and user into the same fields, and naEkran
 * writes them back to the screen. upis turns customer and street codes into row IDs before
 * inserting, and printPressed fills a contract template from table ugovor for a report. The
 * private fields are the state shared between these steps.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarSporazum extends RegistarFrame {
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Extra customer filter text: a where clause on the customer's SIFRAP when Opcije.komtpred is
     * set, otherwise an empty string.
     */
    public static final String opcG = Opcije.komtpred ? " where K.SIFRAP=? " : "";
    
    /**
     * Query behind the contract list. onShow binds its one placeholder to the current company
     * code. The aliases Ugovor, Datum, Korisnik and Iznos are the names configureTable looks up,
     * and Ugovor comes first because onItemSelect reads column 0 as the contract number. The left
     * join keeps a contract whose KOMTID matches no customer, leaving Korisnik null, and DESC
     * lists the highest numbers first.
     */
    public static final String SQL_LIST = "select S.BROJ as 'Ugovor', S.DATUM AS 'Datum', K.NAZIV as 'Korisnik',S.IZNOS AS 'Iznos' " +
    		" from sporazum S " +
    		" LEFT OUTER JOIN komt AS K ON " +
    		" S.KOMTID=K.ID " +
            " where S.SIFRAP=? " +
            " order by S.BROJ DESC";
  
    // Polja za citanje podataka sa forme
    private int mesto = 0;
    /**
     * Contract number as parsed from txtBroj. An empty or unparsable entry gives 0, which
     * unosIspravanDo rejects. It is the key for citanje, brisanje and the report query.
     */
    private int broj = 0;
    /**
     * Customer code as typed (komt.SIFRA), not the row ID. upis converts it to komtid, and citanje
     * converts a stored komtid back. The F6 listener also passes this value to the customer card.
     */
    private int sifra = 0;
    /**
     * komt.ID of the contract's customer, the value actually stored in sporazum.KOMTID.
     */
    private int komtid = 0;
    private String zastupnik = "";
    private String mjestoRodjenja = "";
    private String izdata = "";
    /**
     * Street code within a place (ulica.SIFRA). The stored value is ulicaid, which upis resolves
     * from this code together with mesto.
     */
    private int ulica = 0;
    private int ulicaid = 0;
    /**
     * Street name shown next to txtUlica. An empty name with a nonzero street code is how
     * unosIspravanDo detects an unknown street.
     */
    private String ulicaNatpis = "";
    private String kucnibr = "";
    private String brojLK = "";
    /**
     * Name of the user who wrote the record. citanje resolves it from the stored SIFKOR via
     * korisnik.JAVNA.
     */
    private String upisao = "";
    private Date datupisa = null;
    private Date datum = null;
    private Date datumRodjenja = null;
    /**
     * Total contract amount. Together with prvaRata and brojRata it determines the ostaleRate
     * value written by unosIspravanDo.
     */
    private double iznos = 0;
    private int brojRata = 0;
    private double prvaRata = 0;
    private double ostaleRate = 0;
    
    // Polja na ekranu
    private JTextField txtSifra;
    private JTextField txtBroj;
    private JTextField txtNaziv;
    private JTextField txtZastupnik;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtMjestoRodjenja;
    private JTextField txtUlica;
    private JTextField txtUlicaNatpis;
    private JTextField txtKucnibr;
    private JTextField txtDatum;
    private JTextField txtDatUpisa;
    private JTextField txtUpisao;
    private JTextField txtIznos;
    private JTextField txtBrojRata;
    private JTextField txtPrvaRata;
    private JTextField txtOstaleRate;
    private JTextField txtDatumRodjenja;
    private JTextField txtIzdata;
    private JTextField txtBrojLK;
    /**
     * Listener that fills txtUlicaNatpis. It is rebuilt whenever the place may have changed,
     * because street codes are looked up together with MESTO. The old instance is removed first so
     * only one stays attached.
     */
    private NazivPoKljucuListener ulicaListener;
    //
    private DBTableModel mdlSpisak; // Model liste svih unetih stavki
   
    
     /**
      * Installs an empty list model; the query is set only when onShow runs.
      */
     public RegistarSporazum(Application aApp) {
        super(aApp);
        // Naslov 
        setTitle("Registar sorazuma");
        // Podesi tabelu da prikazuje spisak sporazuma
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Uklopi prozor oko svih elemenata
        pack();
    }

     
     
    /**
     * Builds the form fields. Each editable field gets a document that limits its input and a
     * ProveraUnosaListener bound to this window.
     */
    protected void initComponents() {
        // F6 otvara karticu komitenta
        KeyListener kartica = new KeyListener() {
        	public void keyPressed(KeyEvent e) {
        		if(e.getKeyCode() == KeyEvent.VK_F6) {
        			KarticaKomitentaKomunal form= new KarticaKomitentaKomunal(application,sifra);
        			application.showFrame(form);
        		}
        	}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
		};

		// Creates the list table held in tblSpisak, which configureTable later sets up.
		tblSpisak = getTable(450,200);
         
        // Polje za unos broja
        txtBroj = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        txtBroj.setDocument(new NumberDocument(11));
        txtBroj.addFocusListener(new ProveraUnosaListener(this));
        // Besides the input check, the number field gets a listener tied to column BROJ of table
        // SPORAZUM.
        txtBroj.addFocusListener(new PrviSlobodanBrojListener(txtBroj,txtBroj,"SPORAZUM", "BROJ"));
        
        // Polje za unos datuma
        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the date field also runs SviPodaciZaSifruListener. onItemSelect triggers the
        // same reaction directly through odreagujZa(txtDatum).
        txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

        // Naziv odabranog komitenta
        txtNaziv = SwingUtil.createReadOnlyTextField(297);
        
        // Polje za unos sifre komitenta. Sifra i Naziv komitenta su povezani
        txtSifra = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(11));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        // The name listener copies KOMT.NAZIV for the typed SIFRA into the read-only txtNaziv. The
        // key listener lets the user browse customers into txtSifra.
        txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, this.potvrda));
        
        // Zastupnik
        txtZastupnik = SwingUtil.createSelectAllTextField(389, true);
        txtZastupnik.addFocusListener(new ProveraUnosaListener(this));
        txtZastupnik.setDocument(new StringDocument(150));
        txtZastupnik.addKeyListener(kartica);
        
        // Mjesto
        txtMesto = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(6));
        txtMestoNatpis = SwingUtil.createReadOnlyTextField(297);
        // The place code is resolved to MESTO.NAZIV the same way. This lookup has no extra filter,
        // unlike the street lookup.
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
        txtMesto.addKeyListener(kartica);
        
        // Ulica 
        txtUlica = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtUlica.addFocusListener(new ProveraUnosaListener(this));
        txtUlica.setDocument(new NumberDocument(6));
        // The street field gets no name listener here. naEkran and the txtUlica branch of
        // unosIspravanDo attach one bound to the current place.
        txtUlicaNatpis = SwingUtil.createReadOnlyTextField(332);
        txtUlica.addKeyListener(KeyListeners.browseUlica(txtUlica,application));
        txtUlica.addKeyListener(kartica);
        // Kucni broj
        txtKucnibr = SwingUtil.createSelectAllTextField(90, true);
        txtKucnibr.addFocusListener(new ProveraUnosaListener(this));
        txtKucnibr.setDocument(new StringDocument(45));   
        txtKucnibr.addKeyListener(kartica);
        // Datum rodjenja
        txtDatumRodjenja = SwingUtil.createSelectAllTextField(75, true);
        txtDatumRodjenja.setDocument(new DateDocument());
        txtDatumRodjenja.addFocusListener(new ProveraUnosaListener(this));
        // Mjesto rodjenja
        txtMjestoRodjenja = SwingUtil.createSelectAllTextField(389, true);
        txtMjestoRodjenja.addFocusListener(new ProveraUnosaListener(this));
        txtMjestoRodjenja.setDocument(new StringDocument(150));
        txtMjestoRodjenja.addKeyListener(kartica);
        // Broj LK
        txtBrojLK = SwingUtil.createSelectAllTextField(189, true);
        txtBrojLK.addFocusListener(new ProveraUnosaListener(this));
        txtBrojLK.setDocument(new StringDocument(100));
        txtBrojLK.addKeyListener(kartica);
        // Izdata
        txtIzdata = SwingUtil.createSelectAllTextField(389, true);
        txtIzdata.addFocusListener(new ProveraUnosaListener(this));
        txtIzdata.setDocument(new StringDocument(150));
        txtIzdata.addKeyListener(kartica);
        // Iznos
        txtIznos = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT);
        txtIznos.addFocusListener(new ProveraUnosaListener(this));
        // The total and both installment fields all use NumberDocument(12, 2).
        txtIznos.setDocument(new NumberDocument(12, 2));
        // Broj rata
        txtBrojRata = SwingUtil.createSelectAllTextField(25,true,SwingConstants.RIGHT);
        txtBrojRata.addFocusListener(new ProveraUnosaListener(this));
        txtBrojRata.setDocument(new NumberDocument(1));
        // Prva rata
        txtPrvaRata = SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
        txtPrvaRata.addFocusListener(new ProveraUnosaListener(this));
        txtPrvaRata.setDocument(new NumberDocument(12, 2));
        // Ostale rate
        txtOstaleRate = SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
        txtOstaleRate.addFocusListener(new ProveraUnosaListener(this));
        txtOstaleRate.setDocument(new NumberDocument(12, 2));
        // Tab from the last installment field moves focus to the first button of the button panel.
        txtOstaleRate.setNextFocusableComponent(pnlButtons.getComponent(0));
        
         //Unosen
        txtUpisao = SwingUtil.createReadOnlyTextField(106);
        //Datum unosa
        txtDatUpisa = SwingUtil.createReadOnlyTextField(180);
        
     }
    
    /**
     * Puts the entry form on the west and a separate panel on the east.
     */
    protected void layoutComponents(Container aContainer) {
        aContainer.setLayout(new BorderLayout());
        aContainer.add(layoutComponentsWest(), BorderLayout.WEST);
        aContainer.add(layoutComponentsEast(), BorderLayout.EAST);
    }
    
    protected JPanel layoutComponentsWest() {
        // Each row is a flow panel with a label of width 100 followed by its fields, and the rows
        // are stacked in this grid pane.
        JPanel content = createGridPane(0,1);
               
        // Broj
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ugovor:",100));
        row.add(txtBroj);
        row.add(SwingUtil.createJLabel("Datum:",100));
        row.add(txtDatum);
        content.add(row);
        
        //Komitent
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik:",100));
        row.add(txtSifra);
        row.add(txtNaziv);
        content.add(row);
       
        // Zastupnik
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Zastupnik:",100));
        row.add(txtZastupnik);
        content.add(row);
        
        // Mjesto
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto:",100));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        content.add(row);
        
        // Ulica
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ulica:",100));
        row.add(txtUlica);
        row.add(txtUlicaNatpis);
        content.add(row);
        
        // Kucni broj
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kućni br.:",100));
        row.add(txtKucnibr);
        content.add(row);
        
         
        // Datum rodjenja
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum Rodjenja:",100));
        row.add(txtDatumRodjenja);
        content.add(row);
        
        // Mjesto rodjenja
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto Rodjenja:",100));
        row.add(txtMjestoRodjenja);
        content.add(row);
        
        
      // Broj LK
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("BrojLK",100));
        row.add(txtBrojLK);
        content.add(row);
        
     // Izdata
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Izdata:",100));
        row.add(txtIzdata);
        content.add(row);
        
        // Iznos
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos:",100));
        row.add(txtIznos);
        row.add(SwingUtil.createJLabel("Broj rata:",100));
        row.add(txtBrojRata);
        content.add(row);
        
        // Prva rata
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prva rata:",100));
        row.add(txtPrvaRata);
        row.add(SwingUtil.createJLabel("Ostale rate:",100));
        row.add(txtOstaleRate);
        content.add(row);
        
     // Unosen
        row = createFlowPane();
        // The last row has no label and shows the user name and entry date-time of the stored
        // record.
        row.add(txtUpisao);
        row.add(txtDatUpisa);
        content.add(row);
        
        
        return content;
     }
    
    protected JPanel layoutComponentsEast() {
    	// The east side is a grid pane with no components added here.
    	return createGridPane(5, 1);
    }
    
    /**
     * Binds the company code to SQL_LIST's single placeholder, loads the list, then applies the
     * column settings, which need the result's columns.
     */
    public void onShow() {
    	ArrayList<Object> params = new ArrayList<Object>();
    	params.add(new Integer(Procedure.sifra_preduzeca));
    	
    	mdlSpisak.setQuery(SQL_LIST, params);
    	configureTable();
    }
    
	/**
	 * Columns are addressed by the aliases from SQL_LIST, so renaming an alias there needs the
	 * same change here.
	 */
	@Override
	protected void configureTable(){
		// Before onShow sets a query, the model has no columns, so the column settings wait until
		// then.
		if(mdlSpisak.getColumnCount()==0) 
			return; // Table does not have a model 
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak,"Ugovor",40,60,150);
		SwingUtil.setColumn(tblSpisak,"Datum",60,80,100);
		SwingUtil.setColumn(tblSpisak,"Korisnik",100,150,200);
		SwingUtil.setColumn(tblSpisak,"Iznos",60,80,100);
		super.configureTable();
	}

    
    // U ovu proceduru je potrebno prebaciti sve vrijednosti sa ekrana
     public void saEkrana() {
         // Parses every editable field into the private fields. Empty or non-numeric number fields
         // become 0, so a 0 later means nothing valid was typed. Read-only fields are not read, so
         // ulicaNatpis, upisao and datupisa keep the values from the last citanje.
         broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
         datum = Util.strToDate(txtDatum.getText().trim());
         sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
         zastupnik = txtZastupnik.getText().trim();
         mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(),0);
         ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(),0);
         kucnibr = txtKucnibr.getText().trim();
         mjestoRodjenja = txtMjestoRodjenja.getText().trim();
         datumRodjenja = Util.strToDate(txtDatumRodjenja.getText().trim());
         brojLK = txtBrojLK.getText().trim();
         izdata = txtIzdata.getText().trim();
         iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0);
         brojRata = NumberUtil.strToIntDef(txtBrojRata.getText().trim(),0);
         prvaRata = NumberUtil.strToDoubleDef(txtPrvaRata.getText().trim(), 0);
         ostaleRate = NumberUtil.strToDoubleDef(txtOstaleRate.getText().trim(),0);
         
     }
    
     // Ova procedura stavlja vrijednosti na ekran, ako nisu nadjene vrijednosti stavlja prazno
    public void naEkran() {
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        txtSifra.setText(slogPronadjen ? sifra+"" : "");
        txtZastupnik.setText(slogPronadjen ? zastupnik : "");
        txtMesto.setText(slogPronadjen ? mesto+"" : "");
        txtUlica.setText(slogPronadjen ? ulica+"" : "");
        txtUlicaNatpis.setText(slogPronadjen ? ulicaNatpis : "");
        txtKucnibr.setText(slogPronadjen ? kucnibr+"" : "");
        txtMjestoRodjenja.setText(slogPronadjen ? mjestoRodjenja : "");
        txtDatumRodjenja.setText(slogPronadjen ? Util.formatDate(datumRodjenja) : "");
        txtBrojLK.setText(slogPronadjen ? brojLK : "");
        txtIzdata.setText(slogPronadjen ? izdata : "");
        txtIznos.setText(slogPronadjen ? iznos+"" : "");
        txtBrojRata.setText(slogPronadjen ? brojRata+"" : "");
        txtPrvaRata.setText(slogPronadjen ? prvaRata+"" : "");
        txtOstaleRate.setText(slogPronadjen ? ostaleRate+"" : "");
        txtUpisao.setText(slogPronadjen ? upisao+"" : "");
        txtDatUpisa.setText(slogPronadjen ? Util.formatDateTime(datupisa) : "");
        System.out.println("Util.formatDateTime(datupisa)---" +(slogPronadjen ? Util.formatDateTime(datupisa) : ""));
        // Setting text produces no focus event, so the customer and place name lookups are run
        // explicitly here.
        NazivPoKljucuListener.odreagujZa(txtMesto);
        NazivPoKljucuListener.odreagujZa(txtSifra);
        // removeFocusListener ignores null, which covers the first call before any street listener
        // exists.
        txtUlica.removeFocusListener(ulicaListener);
        txtUlica.addFocusListener(ulicaListener = new NazivPoKljucuListener(txtUlica, txtUlicaNatpis, "ULICA", "SIFRA", "NAZIV","MESTO" , mesto));
    }
    
        
    public void actionPerformed(ActionEvent e) {}
    
    /**
     * Checks the field in aControl as focus leaves it. On failure it shows a message, moves focus
     * to the field at fault itself and returns false. The checks form a cascade: the number must
     * be nonzero for every other field, and the customer code for every field after the date and
     * code fields. A known street is required for every field after the street field.
     */
    public boolean unosIspravanDo(Component aControl) {
    	
    	// Leaving the number field only clears the form without reading, and naEkran leaves
    	// txtBroj as typed.
    	if(aControl == txtBroj){
    		slogPronadjen = false;
            naEkran();
            return true; 
        } 
        // Every check below works on values freshly parsed from the screen.
        saEkrana(); 
        //da li je broj 0
        if(broj==0){
        	SwingUtil.prikaziNeispravanUnos(this,"Broj ugovora je neophodno unijeti.");
            SwingUtil.setFocusTo(txtBroj, true);
            return false;
        } 
        else if(aControl==txtDatum){
             return true;
        }
        else if(aControl == txtSifra) {
             return true; 
        
        }else if(sifra==0){
            	SwingUtil.prikaziNeispravanUnos(this,"Šifru KOMITENTA je neophodno unijeti.");
                SwingUtil.setFocusTo(txtSifra, true);
                return false;
        }
        else if(aControl == txtZastupnik) {
            return true;      
        }
        else if(aControl == txtMesto){
            return true; 
        }

        else if(aControl == txtUlica) {
        	txtUlica.removeFocusListener(ulicaListener);
        	txtUlica.addFocusListener(ulicaListener = new NazivPoKljucuListener(txtUlica, txtUlicaNatpis, "ULICA", "SIFRA", "NAZIV","MESTO" , mesto));
        	KeyListeners.poveziBrowseUlica(txtUlica, application, mesto);
        	return true;
        }
         else if(ulica!=0 && txtUlicaNatpis.getText().length()==0){
        	SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste neispravnu šifru ulice!");
            SwingUtil.setFocusTo(txtUlica, true);
            return false;
       } else if(aControl == txtMjestoRodjenja) {
    	   return true;
       }else if(aControl == txtKucnibr ) {
    	   return true;
       } else if(aControl == txtDatumRodjenja) {
    	   return true;
       } else if(aControl == txtMjestoRodjenja) {
    	   return true;
       } else if(aControl == txtBrojLK) {
    	   return true;
       } else if(aControl == txtIzdata) {
    	  return true;
       } else if(aControl == txtIznos) {
    	   return true;
       } else if(aControl == txtBrojRata) {
    	   return true;
       } else if(aControl == txtPrvaRata) {
    	   return true;
       }else if(aControl == txtOstaleRate) {
    	   // Ostatak iznosa se ravnomjerno dijeli na preostale rate
    	   if(brojRata > 1) txtOstaleRate.setText(NumberUtil.round((iznos-prvaRata)/(brojRata-1), 2)+"");
    	   // The remaining-installment field was just overwritten. With iznos 1000, prvaRata 200
    	   // and brojRata 5, it becomes (1000 - 200) / 4 = 200. With one installment or fewer the
    	   // field keeps what was typed, which also keeps the divisor brojRata - 1 above zero.
    	   return true;
       } else if(aControl == txtUpisao) {
            return true;
       } else if(aControl == txtDatUpisa) {
            return true;
       } 
         // Sve ostale kontrole, provjere nema
       return true;
        
    }

     /**
      * Deletion first re-reads the contract by the number on screen, so only an existing record is
      * offered and the prompt names its number. After confirmation the inherited handler does the
      * deletion.
      */
     @Override
     // Prije brisanja zatrazi potvrdu od korisnika
     // U aControl je kontrol na kojem se nalazio kursor kada je korisnik zadao komandu za brisanje
     // aControl sluzi da bismo se nakon brisanja vratili na njega.  
      public void deletePressed(Component aControl) {
         
         citanje(); // Nadji slog u bazi koji korisnik zeli da obrise tako da znas njegovu sifru
         if(!slogPronadjen) return; // Takvog sloga nema u bazi!
         boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"UGOVOR \""+broj+"\"");
         if(!potvrda) return;
        
         super.deletePressed(aControl); // Izbrisi i ispisi poruku
     }
    
     /**
      * Prints the contract whose number was last parsed into broj. The print dialog can cancel the
      * job before any query runs.
      */
     public void printPressed(Component aControl) {
         HashMap<String, Object> rptParams = new HashMap<String, Object>();
         
         // Informacije o verziji i registraciji programa 
         rptParams.put("APP_VERSION", "DemoSoft Finansije 1.0.Java");
         rptParams.put("REG_INFO", "DemoSoft - 000/000-000"); 
         
         Map<String, Object> paramsMap = new HashMap<String, Object>();
         paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
         paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') +"gif\\" +"logo"+".gif"));
         
         
         StampaDialog sd = new StampaDialog(application.getMainFrame(),"RegistarSporazum",getTitle());
         if(!sd.execute()) return;
         paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
         
     	// Parameter order matches SQL_REPORT: the company code for S.SIFRAP, then the contract
     	// number for S.BROJ.
     	ArrayList<Object> params = new ArrayList<Object>();
     	params.add(new Integer(Procedure.sifra_preduzeca));
     	params.add(new Integer(broj));
         // Returns the contract row with names for two addresses: M and U come from the customer
         // record, M1 and U1 from the contract itself. DATUM2 to DATUM9 are the contract date plus
         // 1 to 8 months, so together with DATUM the report has nine monthly dates.
         String SQL_REPORT = "select S.*, K.SIFRA SIFRAKOMT,K.NAZIV,M.NAZIV MJESTOKOMT,U.NAZIV ULICAKOMT, K.KUCNIBR KUCNIBRKOMT, "+
                 " M1.NAZIV MJESTOZASTUPNIK,U1.NAZIV ULICAZASTUPNIK"+
                 ", ADDDATE(S.DATUM,INTERVAL 1 MONTH) DATUM2"+
                 ",ADDDATE(S.DATUM,INTERVAL 2 MONTH) DATUM3"+
                 ",ADDDATE(S.DATUM,INTERVAL 3 MONTH) DATUM4"+
                 ",ADDDATE(S.DATUM,INTERVAL 4 MONTH) DATUM5"+
                 ", ADDDATE(S.DATUM,INTERVAL 5 MONTH) DATUM6"+
                 ",ADDDATE(S.DATUM,INTERVAL 6 MONTH) DATUM7"+
                 ",ADDDATE(S.DATUM,INTERVAL 7 MONTH) DATUM8"+
                 ",ADDDATE(S.DATUM,INTERVAL 8 MONTH) DATUM9" +
                 "  "+
         
         " from sporazum S "+
         " LEFT OUTER JOIN komt K on S.KOMTID=K.ID "+
         " LEFT OUTER JOIN mesto M on K.MESTO=M.SIFRA "+
         " LEFT OUTER JOIN mesto M1 on S.MESTO=M1.SIFRA "+
         " LEFT OUTER JOIN ulica U on K.ULICAID=U.ID "+
         " LEFT OUTER JOIN ulica U1 on S.ULICAID=U1.ID "+
         " where S.SIFRAP=? AND S.BROJ=? "+" "; 
         
         // kartica here is the report's data row, separate from the F6 listener of the same name
         // in initComponents.
         CursorTableModel kartica = DataCollector.vratiKursorZa(SQL_REPORT,params);
         

         
         // Tekst ugovora zavisi od toga da li postoji zastupnik
         if(kartica.getStringAtCol("ZASTUPNIK").trim().length()>0) dodajUslov("ID", 2);
         else dodajUslov("ID", 1);
          // Picks template row ID 2 from table ugovor when the contract has a representative, and
          // ID 1 when ZASTUPNIK is blank after trimming.
          CursorTableModel rs = readTab("ugovor");
          
          // Only TEKST1 receives the full set of placeholders. TEKST2 and TEKST4 get name,
          // representative, date and amount, and TEKST3 is passed unchanged.
          String tekst1 = rs.getTextStringAtCol("TEKST1");
          String tekst2 = rs.getTextStringAtCol("TEKST2");
          String tekst3 = rs.getTextStringAtCol("TEKST3");
          String tekst4 = rs.getTextStringAtCol("TEKST4");
          System.out.println(tekst1);
          // Placeholders are case-sensitive, so §§BROJ§§ (contract number) and §§Broj§§ (the
          // contract's own KUCNIBR) are distinct. The customer's house number comes in as §§Kucni
          // broj§§. §§Ulica§§ and §§Mjesto§§ take the contract-side street and place, while the
          // komitenta variants take the customer's.
          tekst1=tekst1.replaceAll("§§Naziv komitenta§§", kartica.getStringAtCol("NAZIV"))
                                .replaceAll("§§Ulica komitenta§§", kartica.getStringAtCol("ULICAKOMT"))
                                .replaceAll("§§Ulica§§", kartica.getStringAtCol("ULICAZASTUPNIK"))
                                .replaceAll("§§Broj§§", kartica.getStringAtCol("KUCNIBR"))
                                .replaceAll("§§Zastupnik§§", kartica.getStringAtCol("ZASTUPNIK"))
                                .replaceAll("§§Sifra komitenta§§", kartica.getStringAtCol("SIFRAKOMT"))
                                .replaceAll("§§Mjesto komitenta§§", kartica.getStringAtCol("MJESTOKOMT"))
                                .replaceAll("§§Mjesto§§", kartica.getStringAtCol("MJESTOZASTUPNIK"))
                                .replaceAll("§§DATUM§§", Util.formatDate(kartica.getDateAtCol("DATUM")))
                                .replaceAll("§§Mjesto rodjenja§§", kartica.getStringAtCol("MJESTORODJENJA"))
                                .replaceAll("§§Datum rodjenja§§", Util.formatDate(kartica.getDateAtCol("DATUMRODJENJA")))
                                .replaceAll("§§IZNOS§§", NumberUtil.formatNumber(kartica.getDoubleAtCol("IZNOS")))
                                .replaceAll("§§Broj rata§§", kartica.getIntAtCol("BROJRATA")+"")
                                .replaceAll("§§Mjesto komitenta§§", kartica.getStringAtCol("MJESTOKOMT"))
                                .replaceAll("§§Broj LK§§", kartica.getStringAtCol("BROJLK"))
                                .replaceAll("§§Izdata§§", kartica.getStringAtCol("IZDATA"))
                                .replaceAll("§§BROJ§§", kartica.getStringAtCol("BROJ"))
                                .replaceAll("§§Kucni broj§§", kartica.getStringAtCol("KUCNIBRKOMT"))
                                ;
                                
          tekst2=tekst2.replaceAll("§§Naziv komitenta§§", kartica.getStringAtCol("NAZIV"))
                                .replaceAll("§§Zastupnik§§", kartica.getStringAtCol("ZASTUPNIK"))
                                .replaceAll("§§DATUM§§", Util.formatDate(kartica.getDateAtCol("DATUM")))
                                .replaceAll("§§IZNOS§§", NumberUtil.formatNumber(kartica.getDoubleAtCol("IZNOS")))
                                ;
          tekst4=tekst4.replaceAll("§§Naziv komitenta§§", kartica.getStringAtCol("NAZIV"))
                                .replaceAll("§§Zastupnik§§", kartica.getStringAtCol("ZASTUPNIK"))
                                .replaceAll("§§DATUM§§", Util.formatDate(kartica.getDateAtCol("DATUM")))
                                .replaceAll("§§IZNOS§§", NumberUtil.formatNumber(kartica.getDoubleAtCol("IZNOS")))
                                ;
                     
         // The four texts reach the report as parameters next to the company name and title, while
         // kartica is its data source.
         paramsMap.put("TEKST1", tekst1);
         paramsMap.put("TEKST2", tekst2);
         paramsMap.put("TEKST3", tekst3);
         paramsMap.put("TEKST4", tekst4);
         // Output goes to the printer or elsewhere as chosen in the print dialog.
         new PokreniReport("komunal/RegistarSporazum", kartica, paramsMap, application,sd.naStampac,sd.stampacOpciono);
     }
     
    /**
     * Loads the contract for the number on screen into the private fields and returns
     * slogPronadjen. The first read filters sporazum by company and number. Three follow-up reads,
     * each preceded by its own condition, map stored IDs back to what the form shows. komt.ID
     * becomes the customer code, ulica.ID the street code and name, and SIFKOR matched on
     * korisnik.JAVNA the user name. With no record, komtid and ulicaid are 0, so those reads
     * filter on ID 0.
     */
    public boolean citanje() {
        // Procitaj vrijednosti sa ekran formi
        saEkrana();
       
        // Nadji slog u bazi po broju ugovora
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("BROJ", broj);
        CursorTableModel rs = readTab("sporazum");
        // slogPronadjen drives naEkran and deletePressed. Every field below falls back to empty,
        // zero or null when it is false.
        slogPronadjen = !rs.isEmpty();
        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        zastupnik = slogPronadjen ? rs.getStringAtCol("ZASTUPNIK") : "";
        mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
        ulicaid = slogPronadjen ? rs.getIntAtCol("ULICAID") : 0;
        kucnibr = slogPronadjen ? rs.getStringAtCol("KUCNIBR") : "";
        datumRodjenja = slogPronadjen ? rs.getDateAtCol("DATUMRODJENJA") : null;
        mjestoRodjenja = slogPronadjen ? rs.getStringAtCol("MJESTORODJENJA") : "";
        brojLK = slogPronadjen ? rs.getStringAtCol("BROJLK") : "";
        izdata = slogPronadjen ? rs.getStringAtCol("IZDATA") : "";
        iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
        brojRata = slogPronadjen ? rs.getIntAtCol("BROJRATA") : 0;
        prvaRata = slogPronadjen ? rs.getDoubleAtCol("PRVARATA") : 0;
        ostaleRate = slogPronadjen ? rs.getDoubleAtCol("OSTALERATE") : 0;
        // sifkor stays local; only the user name derived from it is kept.
        int sifkor = slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0;
        datupisa = slogPronadjen ? rs.getDateTimeAtCol("DATUM_U") : null;
        
        
        //SIFRA KOMITENTA
        dodajUslov("ID", komtid);
        rs = readTab("komt");
        boolean result = !rs.isEmpty();
        sifra = result ? rs.getIntAtCol("SIFRA") :0 ;    
        //NAZIV ULICE
        dodajUslov("ID", ulicaid);
        rs = readTab("ulica");
        result = !rs.isEmpty();
        ulicaNatpis = result ? rs.getStringAtCol("NAZIV") :"" ; 
        ulica = result ? rs.getIntAtCol("SIFRA") :0 ; 
        // Korisnik koji je upisao slog
        dodajUslov("JAVNA", sifkor);
        rs = readTab("korisnik");
        result = !rs.isEmpty();
        upisao = result ? rs.getStringAtCol("NAZIV") :"" ; 
        
        return slogPronadjen;
    }
      
    /**
     * Saves the form as a sporazum row. The customer code becomes komt.ID, restricted to
     * serija_preduzeca when Opcije.komtpred is set. The street code together with the place
     * becomes ulica.ID, so the same street code in two places maps to two rows. An unmatched code
     * stores 0. SIFRAP and BROJ go in as conditions and the rest as values, and the result of
     * insertTab is returned.
     */
    public boolean upis() {
        CursorTableModel rs; 
        if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.serija_preduzeca);
        dodajUslov("SIFRA", sifra);
        rs = findCol("komt","ID");
        boolean result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("ID") :0 ; 
        dodajUslov("MESTO",mesto);
        dodajUslov("SIFRA",ulica);
        rs = findCol("ulica","ID");
        result = !rs.isEmpty();
        ulicaid = result ? rs.getIntAtCol("ID") :0 ; 
       
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("BROJ", broj);
        
        dodajUpis("DATUM",datum);
        dodajUpis("KOMTID",komtid);
        dodajUpis("ZASTUPNIK",zastupnik);
        dodajUpis("MESTO",mesto);
        dodajUpis("ULICAID",ulicaid);
        dodajUpis("KUCNIBR",kucnibr);
        dodajUpis("DATUMRODJENJA",datumRodjenja);
        dodajUpis("MJESTORODJENJA",mjestoRodjenja);
        dodajUpis("BROJLK",brojLK);
        dodajUpis("IZDATA",izdata);
        dodajUpis("IZNOS",iznos);
        dodajUpis("BROJRATA",brojRata);
        dodajUpis("PRVARATA",prvaRata);
        dodajUpis("OSTALERATE",ostaleRate);
        // SIFKOR stores the current user's code, which citanje later matches against
        // korisnik.JAVNA. DATUM_U is the time of this save.
        dodajUpis("SIFKOR", Procedure.kor_javna);
        dodajUpis("DATUM_U", new Date());
        result = insertTab("sporazum");
        return result;
    }
    
     /**
      * Deletes by company code and the contract number last parsed into broj.
      */
     public boolean brisanje() {
         dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
         dodajUslov("BROJ", broj);
         
         return deleteTab("sporazum");
    }


     // Procedura koja se poziva nakon sto je akcija (upis, promjena ili brisanje) uspesno obavljena
     public void posleUspeleAkcije() {
    	 // After a successful action, re-queries the list and blanks the form except the number.
    	 // Focus returns to the number field for the next entry.
    	 mdlSpisak.requery(); 
         slogPronadjen = false;
         naEkran();
         SwingUtil.setFocusTo(txtBroj, true);
     }
     
    
     /**
      * Copies the selected row's first column, the Ugovor alias from SQL_LIST, into txtBroj. In
      * edit mode focus moves to the date field. Otherwise the date field's
      * SviPodaciZaSifruListener reaction runs directly without moving focus.
      */
     public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
         //stavi broj odabranog reda u polje za broj
         txtBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
         //da li je u modu izmjene
         if(aEditMode) SwingUtil.setFocusTo(txtDatum, true);
         else SviPodaciZaSifruListener.odreagujZa(txtDatum);
     }
     
    
     // Procedura koja se poziva kada se registar zatvara
     public void onClose() {
    }
   
 }
