/*
 * Maintains the ruta table, where a route is keyed by warehouse ID, putnik, nedelja and dan, and
 * carries a name plus the current user code in SIFKOR. The warehouse is typed by its code but
 * stored by its ID. unosIspravanDo looks that ID up in skla within the current company and keeps
 * it in sklaid, which citanje, upis and brisanje then use. Each code field has a read-only caption
 * field filled by NazivPoKljucuListener, and validation depends on those captions being non-empty.
 * Deleting is refused while the route's ID appears in linijaruta or tura.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarRuta extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * LEFT OUTER JOINs keep routes whose warehouse, putnik, week or day row is missing, with null
	 * name columns. SKLA itself can then be null, which onItemSelect handles.
	 */
	private static final String SQL_LIST =
			" select " +
				" S.SIFRA as 'SKLA', S.NAZIV as 'SKLA NAZIV', " +
				" R.PUTNIK as 'PUTNIK' ,PU.NAZIV as 'PUTNIK NAZIV', " +
				" R.NEDELJA as 'NEDELJA', N.NAZIV as 'NEDELJA NAZIV', " +
				" R.DAN as 'DAN', D.NAZIV as 'DAN NAZIV', " +
				" R.NAZIV as 'NAZIV RUTE' " +
			" from ruta as R " +
			
			" LEFT OUTER JOIN " +
				" skla as S on R.SKLAID = S.ID " +
				
			" LEFT OUTER JOIN " +
				" putnik as PU on R.PUTNIK = PU.SIFRA " +
				
			" LEFT OUTER JOIN " +
				" nedelja as N on R.NEDELJA = N.SIFRA " +
				
			" LEFT OUTER JOIN " +
				" dan as D on R.DAN = D.SIFRA " +
			
			" ORDER BY S.SIFRA, R.PUTNIK, R.NEDELJA, R.DAN ";
	
	//forma polja
    private int skla = 0;
    /**
     * sklaid is never read from the screen. It is set only in unosIspravanDo, once validation gets
     * past txtSkla, so citanje, upis and brisanje need that validation to have run after the
     * warehouse code last changed.
     */
    private int sklaid = 0;
    private int putnik = 0;
    private int nedelja = 0;
    private int dan = 0;
    private String naziv = "";

    //forma components
    private JTextField txtSkla;
    private JTextField txtSklaNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtNedelja;
    private JTextField txtNedeljaNatpis;
    private JTextField txtDan;
    private JTextField txtDanNatpis;
    private JTextField txtNaziv;

    private DBTableModel mdlSpisak;
    
	public RegistarRuta(Application aApp) {
		super(aApp,900,365);
		
		setTitle("Registar ruta");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		pack();
		
		// txtSkla is created in initComponents, so that method must already have run before this
		// focus call.
		SwingUtil.setFocusTo(txtSkla, true);
	}


	/**
	 * Each code field gets a numeric document, a validation listener, and a NazivPoKljucuListener.
	 * That listener is given the code field, its caption field, a table, and the SIFRA and NAZIV
	 * columns. Each code field also gets a browse key listener from KeyListeners.
	 */
	protected void initComponents(){
		
		//SKLADISTE
		txtSkla = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtSkla.setDocument(new NumberDocument(4));
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSklaNatpis = SwingUtil.createReadOnlyTextField(290);
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));

		
		//PUTNIK
		txtPutnik = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(290);
		
		//Prilikom izlaska iz putnika
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		//NEDJELJA
		txtNedelja = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtNedelja.addFocusListener(new ProveraUnosaListener(this));
		txtNedelja.setDocument(new NumberDocument(3));
		txtNedelja.addKeyListener(KeyListeners.browseNedelja(txtNedelja, application));

		//NEDJELJA NATPIS
		txtNedeljaNatpis = SwingUtil.createReadOnlyTextField(290);
		txtNedelja.addFocusListener(new NazivPoKljucuListener(txtNedelja, txtNedeljaNatpis, "NEDELJA", "SIFRA", "NAZIV"));

		//Dan
		txtDan = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtDan.addFocusListener(new ProveraUnosaListener(this));
		txtDan.setDocument(new NumberDocument(3));
		txtDan.addKeyListener(KeyListeners.browseDan(txtDan, application));
		
		//Dan natpis
		txtDanNatpis = SwingUtil.createReadOnlyTextField(290);
		txtDan.addFocusListener(new NazivPoKljucuListener(txtDan, txtDanNatpis, "DAN", "SIFRA", "NAZIV"));

		//Naziv rute
		txtNaziv = SwingUtil.createSelectAllTextField(340, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(100));
       	txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        // Tabbing out of the route name moves to the first button in pnlButtons.
        txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
		
    } //initComponents


    protected void layoutComponents(Container aContainer){
        // Three rows: warehouse and putnik, week and day, then the route name.
        JPanel acPanel = createGridPane(0, 1);

        JPanel row1 = createFlowPane();
        row1.add(SwingUtil.createJLabel("Skladište:", 99));
        row1.add(txtSkla);
        row1.add(txtSklaNatpis);
        row1.add(SwingUtil.createJLabel("Putnik:", 100));
        row1.add(txtPutnik);
        row1.add(txtPutnikNatpis);
        acPanel.add(row1);

        JPanel row2 = createFlowPane();
        row2.add(SwingUtil.createJLabel(Nazivi.Nedjelja(false)+":", 99));
        row2.add(txtNedelja);
        row2.add(txtNedeljaNatpis);
        row2.add(SwingUtil.createJLabel("Dan:", 100));
        row2.add(txtDan);
        row2.add(txtDanNatpis);
        acPanel.add(row2);

        JPanel row3 = createFlowPane();
        row3.add(SwingUtil.createJLabel("Naziv rute:", 99));
        row3.add(txtNaziv);
        acPanel.add(row3);
        
        aContainer.add(acPanel);

    } //layoutComponents
    
    
    @Override
    public void onShow() {
    	mdlSpisak.setQuery(SQL_LIST);
    	configureTable();
	}
    
    @Override
    protected void configureTable(){
    	// Column names below must match the SQL_LIST aliases. The two NEDELJA columns also pass a
    	// caption built from Nazivi.
    	if ( mdlSpisak.getColumnCount() == 0 ) return;

    	getTable().setModel(mdlSpisak);
    	
    	SwingUtil.setColumn(tblSpisak, "SKLA", 	    20, 25, 35);
    	SwingUtil.setColumn(tblSpisak, "SKLA NAZIV",90, 100, 120);
    	SwingUtil.setColumn(tblSpisak, "PUTNIK", 	20,35, 43);
    	SwingUtil.setColumn(tblSpisak, "PUTNIK NAZIV", 70, 130, 203);

    	SwingUtil.setColumn(tblSpisak, "NEDELJA", 	Nazivi.NEDJELJA(false),20,30,51);
    	SwingUtil.setColumn(tblSpisak, "NEDELJA NAZIV", Nazivi.NEDJELJA(false) + " NAZIV",50,100,115);
    	SwingUtil.setColumn(tblSpisak, "DAN", 		20,25,30);
    	SwingUtil.setColumn(tblSpisak, "DAN NAZIV", 50,70,85);
        SwingUtil.setColumn(tblSpisak, "NAZIV RUTE", 100, 150, 220);
        super.configureTable();
    }
    
    public boolean unosIspravanDo(Component aControl){
    	// Reading the screen first also refreshes the warehouse caption, so the caption check
    	// below sees the current code's name.
    	saEkrana();
		
        if (aControl == txtSkla) return true;
        if (skla == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSkla,true);
            return false;
        }

        // The lookup is limited to the current company (SIFRAP), so a code that exists only for
        // another company gives sklaid 0 and is rejected.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        CursorTableModel rs = readTab("skla");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        // Example: leaving txtPutnik with warehouse 12 that has no row for this company gives
        // sklaid 0, shows the warehouse message and refocuses txtSkla.
        if (txtSklaNatpis.getText().length() == 0 || sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSkla,true);
            return false;
        }

        // From here on, each field is required only when validation targets a later control. The
        // route name is checked only for controls past txtNaziv.
        if (aControl == txtPutnik) return true;

        if (putnik == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru putnika!");
            SwingUtil.setFocusTo(txtPutnik,true);
            return false;
        }
        
        // These caption checks rely on NazivPoKljucuListener having filled the caption when focus
        // left the code field. saEkrana refreshes only the warehouse caption.
        if (txtPutnikNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravanu šifru putnika! ");
            SwingUtil.setFocusTo(txtPutnik,true);
            return false;
        }

        if (aControl == txtNedelja) return true;
        if (nedelja == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru " + Nazivi.nedjelje(false) + "!");
            SwingUtil.setFocusTo(txtNedelja,true);
            return false;
        }
        
        if (txtNedeljaNatpis.getText().length() == 0  && nedelja != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.nedjelje(false) + "!");
            SwingUtil.setFocusTo(txtNedelja,true);
            return false;
        }

        //dan
        if (aControl == txtDan) return true;
        if (dan == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru dana!");
            SwingUtil.setFocusTo(txtDan,true);
            return false;
        }
        if (txtDanNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru dana!");
            SwingUtil.setFocusTo(txtDan,true);
            return false;
        }

        //Naziv rute
        if (aControl == txtNaziv) return true;
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv rute!");
            SwingUtil.setFocusTo(txtNaziv,true);
            return false;
        }

        return true;
    }


	public void saEkrana(){
		
		// A blank or non-numeric code becomes 0, which unosIspravanDo reports as missing.
		skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		nedelja = NumberUtil.strToIntDef(txtNedelja.getText().trim(), 0);
		dan = NumberUtil.strToIntDef(txtDan.getText().trim(), 0);
		
		//Naziv rute
		naziv = txtNaziv.getText().trim();

		// Osvežava se natpis skladišta
		NazivPoKljucuListener.odreagujZa(txtSkla);
	}    
	
    /**
     * Only the name is written back. The code fields keep their text, and each caption is
     * refreshed for whatever code is there.
     */
    public void naEkran(){
		
		//Naziv rute
        txtNaziv.setText(slogPronadjen ? naziv+"" : "");
        NazivPoKljucuListener.odreagujZa(txtSkla);
        NazivPoKljucuListener.odreagujZa(txtPutnik);
        NazivPoKljucuListener.odreagujZa(txtNedelja);
        NazivPoKljucuListener.odreagujZa(txtDan);
    } //naEkran

	public boolean citanje(){
		saEkrana();
		// The key uses sklaid from the last validation, not the warehouse code just read by
		// saEkrana.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("PUTNIK", putnik);
		dodajUslov("NEDELJA", nedelja);
		dodajUslov("DAN", dan);

		CursorTableModel rs = readTab("ruta");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";

		return slogPronadjen;
    } //citanje
	
    public boolean upis(){
    	
		dodajUslov("SKLAID", sklaid);
		dodajUslov("PUTNIK", putnik);
		dodajUslov("NEDELJA", nedelja);
		dodajUslov("DAN", dan);
		
		dodajUpis("NAZIV", naziv);
		// The route is stored with the logged-in user's code from Procedure.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		
		return insertTab("ruta");
    } //upis

    
    public boolean brisanje(){
		
    	
    	saEkrana();
    	boolean result = false;
    	
    	dodajUslov("SKLAID", sklaid);
		dodajUslov("PUTNIK", putnik);
		dodajUslov("NEDELJA", nedelja);
		dodajUslov("DAN", dan);
		
		//Vidimo ispravni id ruta
		CursorTableModel rs = findCol("ruta", "ID");
		int rutaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// Nije dozvoljeno brisati rutu koja već postoji u liniji ruta ni u turi
		if (provjera("linijaruta", "RUTAID", rutaid) || provjera("tura" , "RUTAID", rutaid)){
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati rutu koja već postoji u liniji ruta ili turi!");
			return result;
		}
		else{
			// The delete is done by ID alone, using the ID found above.
			dodajUslov("ID", rutaid);
			result = deleteTab("ruta");

			SwingUtil.setFocusTo(txtNaziv, true);
		}
		return result;
    } //brisanje

	public void deletePressed(Component control){
        // Re-reads the route so the confirmation names the stored route and nothing is asked when
        // the key does not match a row.
        citanje();
		//ako nije učitan
		if(!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ruta \"" + naziv + "\"");
		if (!potvrda) return;
		
		super.deletePressed(control);
	}
	
	@Override
	public void printPressed(Component aControl){
		// Printing opens the separate IzvRuta form instead of running a report from here.
		IzvRuta form = new IzvRuta(application);
		application.showFrame(form);
	} //printPressed

	public void posleUspeleAkcije(){
        mdlSpisak.requery();
        // onShow sets the query again and reapplies the column setup after the requery.
        onShow();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSkla, true);
        PrviSlobodanBrojListener.odreagujZa(txtSkla);
	}
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Učitava se ruta i ponovo se proverava unos
		txtSkla.setText	 ( Objects.toString(mdlSpisak.getValueAt(aRow, 0), ""));
		// Columns 2, 4 and 6 are PUTNIK, NEDELJA and DAN in SQL_LIST. The name columns in between
		// are skipped.
		txtPutnik.setText( mdlSpisak.getValueAt(aRow, 2).toString());
		txtNedelja.setText(mdlSpisak.getValueAt(aRow, 4).toString());
		txtDan.setText	 ( mdlSpisak.getValueAt(aRow, 6).toString());
        // Validating up to txtPutnik stops right after the warehouse lookup, so this sets sklaid
        // for the selected row before any later citanje.
        unosIspravanDo(txtPutnik);
		if (aEditMode) SwingUtil.setFocusTo(txtSkla, true);
		else 		   SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
} // RegistarRuta
