/*
 * Maintains the contract records of one company and one komitent in table ugovori_po_preduzecima,
 * each keyed by company, komitent ID and RBR, and prints them as reports. initComponents builds
 * the entry fields and wires them to lookup, browse and validation listeners, and the layout
 * methods place them above a list of the company's contracts. unosIspravanDo checks the fields in
 * screen order, and when it reaches txtRbr it turns the typed komitent SIFRA into komitentID and
 * proposes the next free RBR. citanje, upis and brisanje all key on that komitentID, which only
 * that step and onItemSelect set. After each successful action, posleUspeleAkcije requeries the
 * list and returns the user to txtRbr.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.TextAreaInsert;
import com.pellevex.basetools.ui.TextPaneInsert;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

import nove.pomocne.Mreza;

public class RealizovanUgovor extends ServisFrame {

	/**
	 * The single parameter is preduzece, bound in onShow, and the newest RBR comes first. The
	 * Komitent column joins SIFRA and NAZIV with a space, so onItemSelect can recover SIFRA by
	 * splitting on the first space.
	 */
	public static final String SQL_LIST =
		"SELECT " +
		" (U.RBR) Rbr " +
		",CAST(CONCAT(K.SIFRA, ' ', K.NAZIV) AS CHAR(500)) Komitent, " +
		"(U.UGOVOR) Ugovor, " +
		" (U.DATUMOD) DatumOd, " +
		"(U.DATUMDO) DatumDo, " +
		"(U.NAPOMENA) Napomena " +
		" FROM ugovori_po_preduzecima as U left outer join pred as P on U.PREDUZECE=P.SIFRA " +
		" left outer join komt as K on U.KOMITENTID=K.ID " +
		" WHERE U.PREDUZECE = ? " +
		" ORDER BY U.RBR DESC ";

	/**
	 * Being static final, this string is built once when the class is initialized, so the
	 * UGOVORI_U_FINANSIJAMA option is read only then. Its one parameter is bound to preduzece in
	 * the three-argument printPressed, and rows come in ascending RBR order.
	 */
	public static final String SQL_REPORT =
		"SELECT " +
		"(U.UGOVOR) Ugovor, " +
		"(U.DATUMOD) DatumOd, " +
		"(U.DATUMDO) DatumDo, " +
		"(U.NAPOMENA) Napomena " +
		" FROM ugovori_po_preduzecima as U left outer join pred as P on U.PREDUZECE=P.SIFRA " +
		" WHERE U.PREDUZECE = ? " +
		(Opcija.ukljuceno(Opcija.UGOVORI_U_FINANSIJAMA) ? " AND U.ODRZAVANJE=1 " : "") +
		" ORDER BY U.RBR ";
    
    /**
     * Backs the contract list, with its query set in onShow and refreshed in posleUspeleAkcije.
     */
    private DBTableModel mdlSpisak;
    private int rbr = 0;
    private int preduzece = 0;
    /**
     * komitent is the SIFRA typed on screen, while komitentID is the komt ID resolved from it.
     * Only komitentID is used as a key.
     */
    private int komitent = 0;
    private int komitentID = 0;
    private int obrazac = 0;
    private int napomena = 0;
    /**
     * Filled in printPressed from the OPIS1 column of the selected napomena, to replace the
     * NAPOMENA placeholder.
     */
    private String napomenaTekst = "";
    private String brojUgovora = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private String opis = "";

	private JTextField txtPreduzece;
	private JTextField txtPreduzeceNatpis;
	private JTextField txtKomitent;
	private JTextField txtkomitentNatpis;
	private JTextField txtRbr;
	private JTextField txtObrazac;
	private JTextField txtObrazacNatpis;
	private JTextField txtNapomena;
	private JTextField txtNapomenaNatpis;
	private JTextField txtBrojUgovora;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JTextPane txtOpis;
	
    private static final long serialVersionUID = 1L;

    public RealizovanUgovor(Application app) {
        super(app);
        setTitle("Realizovani ugovori po preduzecima");
        if (Opcije.izgled == 1) {
            // Each button is inserted at index 0, which pushes the earlier ones right. Adding
            // delete, then print, then save leaves the order save, print, delete, so component 0
            // below is the save button.
            pnlButtons.add(createButton(new BrisanjePodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_brisanje_over.png")), 0);
            pnlButtons.add(createButton(new StampaPodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_stampa_over.png")), 0);
            pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi_over.png")), 0);
        }
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // The fields used here must already exist, so this constructor relies on initComponents
        // having run inside super(app).
        SwingUtil.setFocusTo(txtPreduzece, true);
        pnlButtons.getComponent(0).setFocusable(true);
        // Tab from the last date field goes to the first button, which is why that button is made
        // focusable first.
        txtDatumdo.setNextFocusableComponent(pnlButtons.getComponent(0));
        pack();
    }

	@Override
	protected void initComponents() {
        // Only F12 reacts. It opens the placeholder insertion dialog at the caret of txtOpis.
        KeyListener pozoviTextAreaInsert = new KeyListener() {
            @Override
            public void keyReleased(KeyEvent aEvent) {
            }

            @Override
            public void keyPressed(KeyEvent aEvent) {
                if (aEvent.getKeyCode() == KeyEvent.VK_F12)
                    pozoviTextAreaInsert(aEvent.getKeyCode());
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };
        
        // Each code field follows the same pattern: numeric input, validation on focus change, a
        // read-only field that NazivPoKljucuListener fills with NAZIV looked up by SIFRA, and a
        // key listener for browsing the lookup table.
        txtPreduzece = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtPreduzece.setDocument(new NumberDocument(6));
        txtPreduzece.addFocusListener(new ProveraUnosaListener(this));
        txtPreduzeceNatpis = SwingUtil.createReadOnlyTextField(340);
        txtPreduzece.addFocusListener(new NazivPoKljucuListener(txtPreduzece, txtPreduzeceNatpis, "pred", "SIFRA", "NAZIV"));
        txtPreduzece.addKeyListener(KeyListeners.browsePred(txtPreduzece, application));

        txtKomitent = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtKomitent.setDocument(new NumberDocument(6));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        txtkomitentNatpis = SwingUtil.createReadOnlyTextField(340);
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtkomitentNatpis, "komt", "SIFRA", "NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

        txtRbr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtRbr.setDocument(new NumberDocument(4));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtBrojUgovora = SwingUtil.createSelectAllTextField(200, true, SwingConstants.LEFT);
        txtBrojUgovora.setDocument(new StringDocument(50));
        txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect fires this listener directly when it is not in edit mode, so that a
        // selected row's data is loaded.
        txtBrojUgovora.addFocusListener(new SviPodaciZaSifruListener(this));

        txtObrazac = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtObrazac.setDocument(new NumberDocument(3));
        txtObrazac.addFocusListener(new ProveraUnosaListener(this));
        txtObrazacNatpis = SwingUtil.createReadOnlyTextField(340);
        // ugovorpreduzeca also supplies the OPIS template that unosIspravanDo copies into txtOpis
        // for a new record.
        txtObrazac.addFocusListener(new NazivPoKljucuListener(txtObrazac, txtObrazacNatpis, "ugovorpreduzeca", "SIFRA", "NAZIV"));
        txtObrazac.addKeyListener(KeyListeners.browseUgovor(txtObrazac, application));

        txtNapomena = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtNapomena.setDocument(new NumberDocument(3));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));
        txtNapomenaNatpis = SwingUtil.createReadOnlyTextField(340);
        txtNapomena.addFocusListener(new NazivPoKljucuListener(txtNapomena, txtNapomenaNatpis, "napomena", "SIFRA", "NAZIV"));
        txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));

        txtDatumod = SwingUtil.createSelectAllTextField(65, true, SwingConstants.LEFT);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));

        txtDatumdo = SwingUtil.createSelectAllTextField(65, true);
        txtDatumdo.setDocument(new DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

        // Holds the contract text. Its §§NAME§§ placeholders are replaced with real values in
        // printPressed.
        txtOpis = SwingUtil.createTextPane();
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpis.setRequestFocusEnabled(true);
        txtOpis.addKeyListener(pozoviTextAreaInsert);

        tblSpisak = getTable(370, 380);
	}

	/**
	 * The five offered names are the same ones that printPressed replaces when wrapped in §§, so a
	 * name added here also needs a matching replacement there.
	 */
	protected void pozoviTextAreaInsert(int aKeyCode) {
        TextPaneInsert textAreaInsert = new TextPaneInsert(UnosFrame.application.getMainFrame(), txtOpis, txtOpis.getSelectionStart(),
        		new String[]{"NAZIV IZVRŠIOCA", "NAZIV NARUČIOCA", "NAPOMENA", "DATUM UGOVORA OD", "DATUM UGOVORA DO"});
        textAreaInsert.execute();
    }
	
	MouseInputAdapter pozoviTextAreaInsert = new MouseInputAdapter() {

		@Override
		public void mouseClicked(MouseEvent aEvent) {
			// The click passes only when the button number equals the click count and the count is
			// above 1. For example, BUTTON2 with 2 clicks passes, while BUTTON1 with 2 clicks does
			// not. The component is cast to JTextArea, so the adapter fits only text areas.
			if (aEvent.getButton() == aEvent.getClickCount() && aEvent.getClickCount() > 1)
				{	            
		            TextAreaInsert textAreaInsert = new TextAreaInsert(UnosFrame.application.getMainFrame(), 
		            		(JTextArea) aEvent.getComponent(), (((JTextArea) aEvent.getComponent()).getSelectionStart()),
		    	        		new String[]{"NAZIV IZVRŠIOCA", "NAZIV NARUČIOCA", "NAPOMENA", "DATUM UGOVORA OD", "DATUM UGOVORA DO"});
	            if (textAreaInsert.execute()) 
	            	{
	            	FocusListener[] list = aEvent.getComponent().getFocusListeners();
	            	// After a successful insert, odreaguj is switched off on every attached
	            	// listener whose class is exactly PrviSlobodanBrojListener. Subclasses are not
	            	// matched, because getClass is compared with equals.
	            	for (int i = (list.length - 1); (i >= 0); i--)
	        		{
	        			if (PrviSlobodanBrojListener.class.equals(list[i].getClass()))
	        			{
	        				PrviSlobodanBrojListener listener = (PrviSlobodanBrojListener) list[i];
	        				listener.potvrdi.odreaguj = false;
	        			}
	        		}
	            	return;
	            	}
				
			}
		}
	};
	
	@Override
	public void naEkranStavku() {	
	}

	public void naEkranTab2() {	
	}
    
    @Override
    public void deletePressed(Component aControl) {
        // Deletion needs both a record read by citanje and the user's confirmation, which names
        // the record by rbr.
        if (!slogPronadjen)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + rbr + "\"");
        if (!potvrda)
            return;
        super.deletePressed(aControl);
    }

	/**
	 * Deletes by company, komitentID and RBR. komitentID must already have been set by validating
	 * txtRbr or by selecting a list row.
	 */
	public boolean brisanje() {
		// The conditions are the same three keys, in the same order, as in citanje and upis.
		dodajUslov("PREDUZECE", preduzece);
		dodajUslov("KOMITENTID", komitentID);
		dodajUslov("RBR", rbr);
		return deleteTab("ugovori_po_preduzecima");
	}

    /**
     * The screen is read first, so key values come from the text fields, while komitentID comes
     * from the last txtRbr validation or list selection. When no row is found, every detail field is reset to its
     * empty default.
     */
    public boolean citanje() {
        saEkrana();
		dodajUslov("PREDUZECE", preduzece);
		dodajUslov("KOMITENTID", komitentID);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("ugovori_po_preduzecima");
        
        // Shared with naEkran, deletePressed and the txtNapomena branch of unosIspravanDo, which
        // fills the template only when this is false.
        slogPronadjen = !rs.isEmpty();

		// Only the detail columns are read. preduzece, rbr and komitent keep the values saEkrana
		// took from the screen.
		obrazac = slogPronadjen ? rs.getIntAtCol("OBRAZAC") : 0;
		datumOd = slogPronadjen ? rs.getDateAtCol("DATUMOD") : null;
		datumDo = slogPronadjen ? rs.getDateAtCol("DATUMDO") : null;
		napomena = slogPronadjen ? rs.getIntAtCol("NAPOMENA") : 0;
		opis = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";
		brojUgovora = slogPronadjen ? rs.getTextStringAtCol("UGOVOR") : "";
		return slogPronadjen;
	}
	
	@Override
	public void naEkran() {
		// The key fields are rewritten only for a found record. Otherwise the typed keys stay, and
		// the detail fields below are cleared.
		if (slogPronadjen)
		{
			txtKomitent.setText(String.valueOf(komitent));
			txtRbr.setText(String.valueOf(rbr));
		}

		txtObrazac.setText(slogPronadjen ? obrazac + "" : "");
		txtNapomena.setText(slogPronadjen ? napomena +"" : "");
		txtDatumod.setText(slogPronadjen ? Util.formatDate(datumOd) : "");
		txtDatumdo.setText(slogPronadjen ? Util.formatDate(datumDo) : "");
		txtOpis.setText(slogPronadjen ? opis + "" : "");
		txtBrojUgovora.setText(slogPronadjen ? brojUgovora + "" : "");
		
		// Asks the name listeners to refill the label fields for the values just written.
		NazivPoKljucuListener.odreagujZa(txtObrazac);
		NazivPoKljucuListener.odreagujZa(txtPreduzece);
		NazivPoKljucuListener.odreagujZa(txtNapomena);
	}
	

	@Override
	public void saEkrana() {
		// A blank or non-numeric field becomes 0. For example, "" or "12a" gives 0, which the
		// checks in unosIspravanDo treat as missing.
		preduzece = NumberUtil.strToIntDef(txtPreduzece.getText().trim(), 0);
        komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        // A date that cannot be parsed is stored as null, which unosIspravanDo rejects for datumOd
        // and upis replaces before writing.
        datumOd = Util.strToDate(txtDatumod.getText().trim());
        datumDo = Util.strToDate(txtDatumdo.getText().trim());
        obrazac = NumberUtil.strToIntDef(txtObrazac.getText().trim(), 0);
        napomena = NumberUtil.strToIntDef(txtNapomena.getText().trim(), 0);
        opis = txtOpis.getText();
        brojUgovora = txtBrojUgovora.getText();
	}

	/**
	 * This writes through insertTab with the same three key conditions as citanje and brisanje, so
	 * komitentID must already be resolved.
	 */
	public boolean upis() {
        dodajUslov("PREDUZECE", preduzece);
        dodajUslov("KOMITENTID", komitentID);
        dodajUslov("RBR", rbr);
        dodajUpis("OBRAZAC", obrazac);
        // A null date is written as the fixed date parsed from the literal, so the DATUMOD and
        // DATUMDO columns never get null.
        dodajUpis("DATUMOD", datumOd == null ? Util.strToDate("01.01.0001") : datumOd);
        dodajUpis("DATUMDO", datumDo == null ? Util.strToDate("01.01.0001") : datumDo);
        dodajUpis("NAPOMENA", napomena);
        dodajUpis("OPIS", opis);
        dodajUpis("UGOVOR", brojUgovora);
        return insertTab("ugovori_po_preduzecima");
	}
		
    @Override
    public void onShow() {
    	// The list follows the current preduzece. Because unosIspravanDo calls saEkrana and then
    	// this method, it reloads on each validation.
    	ArrayList<Object> params = new ArrayList<Object>();
    	params.add(preduzece);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    @Override
    public void posleUspeleAkcije() {
        // Clearing slogPronadjen before naEkran blanks the detail fields while keeping the keys.
        // Validating up to txtRbr then resolves komitentID again and proposes the next free RBR
        // for a new entry.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
    	unosIspravanDo(txtRbr);
        slogPronadjen = false;
        naEkranStavku();
    	SwingUtil.setFocusTo(txtRbr, true);
    }
    
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
    	onShow();
    	
		if (aControl == txtPreduzece )
			return true;
		if (preduzece == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru preduzeća je neophodno unijeti.");
			SwingUtil.setFocusTo(txtPreduzece, true);
			return false;
		}
        // An empty label field means NazivPoKljucuListener found no name for the typed code.
        if (preduzece != 0 && txtPreduzeceNatpis.getText().isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru preduzeća.");
            SwingUtil.setFocusTo(txtPreduzece, true);
            return false;
        }
		if (aControl == txtKomitent )
			return true;
		if (komitent == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru komitneta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}
        if (komitent != 0 && txtkomitentNatpis.getText().isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }
        
    	// Resolves the entered komitent SIFRA to its ID within Procedure.sifra_preduzeca, giving 0
    	// when there is no match. komitentID is set here and in onItemSelect, and brisanje, citanje and upis all
    	// key on it. The next free RBR is then looked up per company and komitentID.
    	if (aControl == txtRbr )
        {
    		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    		dodajUslov("SIFRA", komitent);
    		CursorTableModel rs = findCol("komt", "ID");
            komitentID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            ArrayList<Object> paramsRbr = new ArrayList<Object>();
        	paramsRbr.add(preduzece);
        	paramsRbr.add(komitentID);
            // The parameters follow the placeholders in order, preduzece and then komitentID, so
            // numbering is counted separately for each company and komitent.
            PrviSlobodanBrojListener.pronadji(txtRbr, "ugovori_po_preduzecima", "RBR", " where PREDUZECE=? " + " AND KOMITENTID=?" ,paramsRbr);
            return true;
        }
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Redni broj dokumenta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
    	if (aControl == txtBrojUgovora )
    		return true;

        if (aControl == txtObrazac )
            return true;
        // obrazac is optional, since 0 passes, but a nonzero code must have resolved to a name.
        if (obrazac != 0 && txtObrazacNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru ugovora");
            SwingUtil.setFocusTo(txtObrazac, true);
            return false;
        }

        // Leaving txtNapomena on a new record copies the chosen obrazac template's OPIS into
        // txtOpis, or clears it when there is none. A found record keeps its own text.
        if (aControl == txtNapomena ){
        	if (!slogPronadjen)
			{
        		dodajUslov("SIFRA", obrazac);
        		CursorTableModel rs = findCol("ugovorpreduzeca", "OPIS");
				opis = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS") : "";
				txtOpis.setText(opis);
			}
            return true;
			}
        
		if (aControl == txtDatumod )
			return true;
		// Only the start date is required. datumDo is never checked here.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum početka rada");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}
    	if (aControl == txtDatumdo )
    		return true;


        if (aControl == txtOpis )
            return true;
		return true;
	}
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is Rbr and column 1 starts with the komitent SIFRA in SQL_LIST. The number and
        // the row's komitent are copied, and the company field stays as typed.
        txtKomitent.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 1)).split(" ")[0]);
        NazivPoKljucuListener.odreagujZa(txtKomitent);
        // Uses the same komt lookup as the txtRbr branch of unosIspravanDo, so a row picked from
        // the list sets komitentID without a validation pass. For example, "123 NAZIV" in column 1
        // gives SIFRA 123.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0));
        CursorTableModel rs = findCol("komt", "ID");
        komitentID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // In edit mode the user goes on to edit the contract number. Otherwise the record is
        // loaded through the field's listener.
        if (aEditMode)
            SwingUtil.setFocusTo(txtBrojUgovora, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtBrojUgovora);
    }

    @Override
    protected void configureTable() {
        // The model has no columns until onShow has run a query, so configuration waits until
        // then.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        
        getTable().setModel(mdlSpisak);
        // Columns not set here, such as Komitent, are left to super.configureTable.
        Mreza.podesiKolonu(tblSpisak, "Rbr", 60, 60, 60);
        Mreza.podesiKolonu(tblSpisak, "Ugovor", 60, 60, 60);
        Mreza.podesiKolonu(tblSpisak, "DatumOd", "Datum od", 75, 75, 75);
        Mreza.podesiKolonu(tblSpisak, "DatumDo", "Datum do", 75, 75, 75);
        Mreza.podesiKolonu(tblSpisak, "Napomena", 40, 100, 150);
        
        super.configureTable();
    }
	
    protected void layoutComponentsEast(Container aContainer) {
        // The contract text sits in a scroll pane on the east side, next to the entry fields and
        // the list.
        aContainer.add(SwingUtil.textPaneInScrollPane(txtOpis, 470, 510));
    }

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    	JPanel glavniPanel = createBorderPane();

    	// Six grid rows hold the six field rows added below.
    	JPanel content = createGridPane(6, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Preduzece:", 80));
        row.add(txtPreduzece);
        row.add(txtPreduzeceNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 80));
        row.add(txtKomitent);
        row.add(txtkomitentNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr:", 80));
        row.add(txtRbr);
        row.add(SwingUtil.createJLabel("Broj ugovora:", 100));
        row.add(txtBrojUgovora);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Obrazac:", 80));
        row.add(txtObrazac);
        row.add(txtObrazacNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Napomena:", 80));
        row.add(txtNapomena);
        row.add(txtNapomenaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 80));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("Datum do:", 80));
        row.add(txtDatumdo);
        content.add(row);

        glavniPanel.add(content, BorderLayout.NORTH);
        // The button panel is placed here only when izgled is 0. With izgled 1, the constructor
        // adds the buttons to pnlButtons instead.
        if (Opcije.izgled == 0)
            glavniPanel.add(super.createButtons(), BorderLayout.CENTER);
        glavniPanel.add(SwingUtil.wrapInScrollPane(getTable(), true, false), BorderLayout.SOUTH);
        
        aContainer.add(glavniPanel);
    }
    
	public void printPressed(Component aControl) {
        // Validation runs up to the pressed control first, and cancelling the dialog aborts the
        // print.
        if (!unosIspravanDo(aControl))
            return;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "Ugovor", "Ugovor");
        if (!sd.execute())
            return;
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

        // Reads the text of the selected napomena, which becomes "" when that code has no row.
        dodajUslov("SIFRA", napomena);
        CursorTableModel rs = readTab("napomena");
        napomenaTekst = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS1") : "";
        // Each §§NAME§§ placeholder in the contract text is replaced by a value. The executor
        // comes from Procedure, the client from the company label, and the dates as typed on
        // screen.
        String opisZaReport = opis.replaceAll("§§NAZIV IZVRŠIOCA§§", Procedure.naziv_preduzeca);
        opisZaReport = opisZaReport.replaceAll("§§NAZIV NARUČIOCA§§", txtPreduzeceNatpis.getText().trim());
        opisZaReport = opisZaReport.replaceAll("§§NAPOMENA§§", napomenaTekst);
        opisZaReport = opisZaReport.replaceAll("§§DATUM UGOVORA OD§§", txtDatumod.getText().trim());
        opisZaReport = opisZaReport.replaceAll("§§DATUM UGOVORA DO§§", txtDatumdo.getText().trim());

        // The report's date is the start date, and broj_ugovora comes from the RBR field.
        paramsMap.put("datum", Util.formatDate(datumOd));
        paramsMap.put("opis", opisZaReport);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("komitent", txtPreduzeceNatpis.getText().trim());
        paramsMap.put("broj_ugovora", txtRbr.getText().trim());
        
        dodajUslov("PREDUZECE", preduzece);
		dodajUslov("KOMITENTID", komitentID);
		dodajUslov("RBR", rbr);
		// The report's data is the single record found by the same three keys as citanje.
		rs = readTab("ugovori_po_preduzecima");
        
        new PokreniReport("finansije/Ugovor", rs, paramsMap, application);
    }
    
    public void printPressed(Component aControl, String aName, String aReport) {
    	// Only report names containing this title print anything. Any other name returns without
    	// action.
    	if (aName.contains("Ostvareni ugovori po preduzećima")) {
	        Map<String, Object> paramsMap = new HashMap<>();
	        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	        
	        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
	        if (!sd.execute())
	            return;
	        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	        ArrayList<Object> params = new ArrayList<Object>();
	        params.add(preduzece);
	        // SQL_REPORT is run for the current preduzece, and the dialog's choices decide the
	        // printer output.
	        new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    	}
    }
}
