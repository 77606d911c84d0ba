/*
 * Maintains a client contract price list: each row ties a client, a contract number and an article
 * to a quantity and a price in table komt_ugovor. The user enters the client code, contract number
 * and article barcode in order. unosIspravanDo checks each field as focus leaves it, resolving the
 * code values to komtid and nomenid. citanje, upis and brisanje then use those three ids as the
 * record key. The grid below shows all rows for the current client and contract through SQL_LIST
 * and is refreshed by onShow after most steps.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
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

public class RegistarKomtUgovoriCena extends RegistarFrame {

	/**
	 * komtid and nomenid are the resolved database ids used as the record key, while sifrak and
	 * sifran are the codes typed or shown on screen.
	 */
	private int sifrak = 0,komtid = 0,nomenid = 0, sifran = 0;
	private String brugovora = "", bar_kod = "";
	private double kol = 0, cena = 0;
	
	private JTextField txtSifrak, txtKomtNatpis, txtSifran, txtSifranNatpis,txtBrugovora, txtKol, txtCena, txtBar;
	
	private DBTableModel mdlSpisak;
	
	public RegistarKomtUgovoriCena(Application aApp) {
		super(aApp, 700, 350);
		this.setTitle("Unos ugovora za komitente");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}
	
	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(61, true,SwingConstants.RIGHT);
		int iSifrak = 11;
		txtSifrak.setDocument(new NumberDocument(iSifrak));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(340);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		txtBrugovora = SwingUtil.createSelectAllTextField(402, true,SwingConstants.LEFT);
		txtBrugovora.setDocument(new StringDocument(250));
		txtBrugovora.addFocusListener(new ProveraUnosaListener(this));
		// komtid is still 0 here; unosIspravanDo rebinds this browse with poveziBrowseBrugovora
		// once a client has been resolved.
		txtBrugovora.addKeyListener(KeyListeners.browseBrugovora(txtBrugovora, application, komtid));
		
		txtBar = SwingUtil.createSelectAllTextField(95, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));
		
		txtSifran = SwingUtil.createReadOnlyTextField(51);
		
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(254, true);
		
		txtKol = SwingUtil.createSelectAllTextField(61, true,SwingConstants.LEFT);
        txtKol.setDocument(new NumberDocument(15, 3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtCena = SwingUtil.createSelectAllTextField(61, true,SwingConstants.LEFT);
        txtCena.setDocument(new NumberDocument(13, 6));
        txtCena.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the price field moves straight to the first button in pnlButtons, so price is
        // the last input in the form.
        txtCena.setNextFocusableComponent(pnlButtons.getComponent(0));
		
	}
	
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 80));
		row.add(txtSifrak);
		row.add(txtKomtNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br. ugovora:",80));
		row.add(txtBrugovora);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 80));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina:", 80));
		row.add(txtKol);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("" + Nazivi.Cijena(true), 80));
		row.add(txtCena);
		content.add(row);
		
		aContainer.add(content);
		
	}
	
	@Override
	public void onShow() {
		// Parameters must follow the placeholder order in SQL_LIST: client id first, then contract
		// number.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(komtid);
		params.add(brugovora);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}
	
	@Override
	protected void configureTable() {
		// With no columns there is nothing to size yet, so the grid setup is skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		
		tblSpisak.setModel(mdlSpisak);
		
		// Every listed row has the client and contract from the query filter, so these three
		// columns get zero widths.
		SwingUtil.setColumn(tblSpisak, "SIFRA_KOMITENTA", "ŠIFRA KOMT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIV_KOMITENTA", "NAZIV KOMT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "UGOVOR", "BR. UGOVORA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NOMEN_SIFRA", "ŠIFRA", 50, 70, 95);
		SwingUtil.setColumn(tblSpisak, "NOMEN_NAZIV", "NAZIV ARTIKLA", 370, 400, 450);
		SwingUtil.setColumn(tblSpisak, "JM", 40, 50, 55);
		SwingUtil.setColumn(tblSpisak, "KOLICINA", "KOLIČINA", 60, 80, 110);
		SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 100, 115, 140);
		
		super.configureTable();
		
		
		
	}
	
	public void saEkrana()
    {
		// Copies the screen into the fields and resolves the client code to its id. Unparsable
		// numbers become 0.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		brugovora = txtBrugovora.getText().trim();
    	// An empty barcode becomes "0". Later it parses to article code 0, which validation
    	// rejects.
    	bar_kod = (txtBar.getText().trim().length() > 0 ) ? txtBar.getText().trim() : "0";
    	sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
    	kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
    	cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
    	// When Opcije.komtpred is set, the client lookup is also limited to the current company.
    	if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        
        CursorTableModel rs = readTab("komt");
        // komtid stays 0 when no komt row matches, for example code 999 with no such client.
        komtid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }
	
	public void naEkran()
	{
		// Quantity and price are shown only for a found record. Otherwise they are blanked for new
		// entry.
		txtKol.setText(slogPronadjen ? kol + "" : "");
		txtCena.setText(slogPronadjen ? cena + "" : "");
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		onShow();
	}
	
	/**
	 * Checks fields in form order and returns true as soon as it reaches aControl, so leaving a
	 * field validates only that field and the ones before it. For example, leaving txtBrugovora
	 * checks only the client and refreshes the grid. Leaving txtCena checks client, contract and
	 * article, but not the price itself. The price check runs only for other controls.
	 */
	public boolean unosIspravanDo(Component aControl)
    {
        if (aControl == txtSifrak) return true;
        saEkrana();
        
        //VALIDACIJA SIFRE KOMITENTA - POCETAK
        if (aControl == txtSifrak)
            return true;
        // A non-zero code whose name field stayed empty means the name lookup found no client.
        if( sifrak != 0  && txtKomtNatpis.getText().length() == 0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom.");
            SwingUtil.setFocusTo(txtSifrak, true);
        	return false;
        }
        else if( sifrak == 0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
        	return false;
        }
        
        // Repeats the client lookup from saEkrana so komtid is confirmed before the grid and
        // contract browse depend on it.
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        
        CursorTableModel rs = readTab("komt");
        komtid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        if( komtid == 0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
        	return false;
        }
        
        //VALIDACIJA SIFRE KOMITENTA - KRAJ
        
        onShow();
        
        //setovanje brugovora browsea na komitenta
        KeyListeners.poveziBrowseBrugovora(txtBrugovora, application, komtid);
        
        SystemOut.print("22222222222222211111111111111111111111111111111111111111111111111111111111111111111111111111111s");
        if( aControl == txtBrugovora)
        {
        	onShow();
        	return true;
        }
        //ovde validiraj br ugovora
        if( brugovora.length() == 0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite broj ugovora.");
            SwingUtil.setFocusTo(txtBrugovora, true);
        	return false;
        }
        
        if( aControl == txtBar)
        {
        	KeyListeners.poveziBrowseArtikal(txtBar, application, 0, 0, potvrda);
        	return true;
        }
        
        if( txtBar.getText().length() > 0)
        {
        	// nomenid is assigned only here, so citanje, upis and brisanje use the article
        	// resolved by the latest validation that got this far.
        	nomenid = Procedure.nadjiNomenId(bar_kod);
        	dodajUslov("ID", nomenid);
        	CursorTableModel rs1 = readTab("nomen");
        	boolean result = !rs1.isEmpty();
            // A found article supplies its code and name. Otherwise the barcode text itself is
            // taken as the code: "123" with no match gives code 123 with an empty name, and "abc"
            // gives 0.
            if (result)
            {
            	sifran = result ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifran.setText(result ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText(result ? rs1.getStringAtCol("NAZIV") : "");
            }
            else
            {
            	
            	sifran = NumberUtil.strToIntDef(bar_kod, 0);
            	txtSifran.setText("" + sifran);
            	txtSifranNatpis.setText("");
            }
        }
        else
        {
        	// An empty barcode arrives here as "0", so sifran becomes 0 and the next check stops
        	// on it.
        	sifran = NumberUtil.strToIntDef(bar_kod, 0);
        	txtSifran.setText("");
        	txtSifranNatpis.setText("");
        }
        
        if( sifran == 0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
        	return false;
        }
        
        if( txtBar.getText().length() == 0 && txtSifranNatpis.getText().length() == 0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
        	return false;
        }
        
        // A code with no name is an unknown article, as in the "123" case above.
        if( txtSifran.getText().length() != 0 && txtSifranNatpis.getText().length() == 0)
        {
        	SystemOut.print("proba 11111111111111111111111111111111111111111111111111111111111111111111111111111111s");
        	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji artikal pod tom šifrom.");
            SwingUtil.setFocusTo(txtBar, true);
        	return false;
        }

        if ( aControl == txtKol)
        	return true;
        
        if ( aControl == txtCena)
        	return true;
        
        if ( cena == 0)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.cijenu(false) + " artikla.");
            SwingUtil.setFocusTo(txtCena, true);
        	return false;
        }
        
        if ( txtCena.getText().length() > 13.6)
        {
        	SwingUtil.prikaziNeispravanUnos(this, "Ne možete unijeti " + Nazivi.cijenu(false) + " preko 13 cifara!");
            SwingUtil.setFocusTo(txtCena, true);
        	return false;
        }
        return true;
    }
	
	/**
	 * Reloads the record from the screen key first, so nothing is deleted when no matching row
	 * exists or the user declines confirmation.
	 */
	public void deletePressed(Component aKontrola)
	{
		//podaci iz baze
        citanje();
        if (!slogPronadjen)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \""+ sifran + "\"");
        if (!potvrda)
            return;

        super.deletePressed(aKontrola);
	}
	
	public void printPressed(Component aKontrola)
    {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Unlike SQL_LIST, the report query has no WHERE clause: it prints every contract row for
        // all clients, sorted by client, contract and article code.
        String SQL_REPORT = "select K.SIFRA AS 'SIFRA_KOMITENTA', K.NAZIV AS 'NAZIV_KOMITENTA', KU.BR_UGOVORA AS 'UGOVOR', N.SIFRA AS 'NOMEN_SIFRA', N.NAZIV AS 'NOMEN_NAZIV', N.JM AS JM, KU.KOL AS KOLICINA, KU.CENA AS 'CENA'  from komt_ugovor as KU  LEFT OUTER JOIN komt as K ON KU.KOMTID = K.ID  LEFT OUTER JOIN nomen as N ON KU.NOMENID = N.ID  ORDER BY K.SIFRA, KU.BR_UGOVORA, N.SIFRA ";
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "UgovoriZaKomitente", getTitle());
        // The report runs only when the print dialog is confirmed, using the title and printer
        // chosen there.
        if (sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("UgovoriZaKomitente", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }
	
	public boolean citanje() {
        // saEkrana fills kol and cena from the screen, but they are then replaced by the stored
        // values, or by 0 when no row matches the key.
        saEkrana();
        onShow();
        dodajUslov("KOMTID",komtid);
        dodajUslov("BR_UGOVORA",brugovora);
        dodajUslov("NOMENID",nomenid);
        CursorTableModel rs = readTab("komt_ugovor");
        slogPronadjen = !rs.isEmpty();
        kol = slogPronadjen ? rs.getDoubleAtCol("KOL") : 0;
        cena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0;
        return slogPronadjen; 
	}
	
	public boolean upis()
    {	
		// Key columns go in as conditions and KOL, CENA and SIFKOR as written values for insertTab
		// on komt_ugovor.
		dodajUslov("KOMTID", komtid);
		dodajUslov("BR_UGOVORA", brugovora);
		dodajUslov("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("CENA", cena);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        boolean result = insertTab("komt_ugovor");
        // The grid is refreshed whether or not the insert succeeded.
        onShow();
        return result;
    }
	
	public boolean brisanje()
    {
        dodajUslov("KOMTID", komtid);
        dodajUslov("BR_UGOVORA", brugovora);
        dodajUslov("NOMENID", nomenid);
        return deleteTab("komt_ugovor");
    } 
	
	public void posleUspeleAkcije()
    {
		// Clearing slogPronadjen before naEkran blanks quantity and price. The article fields are
		// also cleared, so the next article can be entered under the same client and contract.
		mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtBar, true);
        txtBar.setText("");
        txtSifran.setText("");
        txtSifranNatpis.setText("");
        onShow();
        
    }
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
        // Column 3 is NOMEN_SIFRA in the SQL_LIST column order, so the selected row's article code
        // is placed in the barcode field.
        txtBar.setText(mdlSpisak.getValueAt(aRow, 3).toString());
        
        ProveraUnosaListener.odreagujZa(txtCena);
        // In edit mode focus moves to the quantity for changing. Otherwise the quantity field's
        // full-data listener is invoked directly.
        if (aEditMode)
            SwingUtil.setFocusTo(txtKol, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtKol);
	}
	
	/**
	 * Column order here fixes the grid indexes that onItemSelect relies on.
	 */
	public static final String SQL_LIST =
            " select K.SIFRA AS 'SIFRA_KOMITENTA', K.NAZIV AS 'NAZIV_KOMITENTA', KU.BR_UGOVORA AS 'UGOVOR', N.SIFRA AS 'NOMEN_SIFRA', N.NAZIV AS 'NOMEN_NAZIV', N.JM AS JM, KU.KOL AS KOLICINA, KU.CENA AS 'CENA'  from komt_ugovor as KU  LEFT OUTER JOIN komt as K ON KU.KOMTID = K.ID  LEFT OUTER JOIN nomen as N ON KU.NOMENID = N.ID  WHERE KU.KOMTID = ? AND KU.BR_UGOVORA = ?   ORDER BY K.SIFRA, KU.BR_UGOVORA, N.SIFRA ";

	private static final long serialVersionUID = -4255821557716224068L;
}
