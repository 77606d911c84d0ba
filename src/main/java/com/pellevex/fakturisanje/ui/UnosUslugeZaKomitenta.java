/*
 * Maintains the komtusluga rows that tie a service and quantity to one client within one
 * warehouse, keyed by warehouse ID, client ID and a running number (RBR). Typed warehouse and
 * client codes are resolved to table IDs in unosIspravanDo and citanje, and those IDs become the
 * row key for reading, inserting and deleting. Focus leaving each field runs unosIspravanDo, whose
 * checks cascade in screen order: warehouse, then client, Rbr and service. Most steps end in
 * onShow, which reloads the list of the warehouse's rows, narrowed to one client once komtid is
 * known.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosUslugeZaKomitenta extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Typed codes (komt, sifras) are kept apart from the database IDs they resolve to (komtid,
     * sklaid); only the IDs go into the komtusluga key and the list query.
     */
    private int komt = 0;
    private int sifras = 0;
    /**
     * ID of the skla row matched by company and warehouse code; 0 when no row matched.
     */
    private int sklaid = 0;
    /**
     * Zero means no client filter in onShow; it is reset to 0 when the warehouse or client field
     * is left, and set again only when Rbr is left.
     */
    private int komtid = 0;
    private String komtNatpis = "";
    private String opis = "";
    private int rbr = 0;
    private int usluga = 0;
    private Double kol = 0.00;

    private JTextField txtSifras, txtSifrasNatpis, txtKomitent, txtOpis,
            txtKomitentNatpis, txtRbr, txtUsluga, txtUslugaNatpis,txtUslugaCijena, txtKol;
    private DBTableModel mdlSpisak;

    /**
     * The list model is installed empty here; it gets a query only when onShow runs.
     */
    public UnosUslugeZaKomitenta(Application aApp) {
        super(aApp, 800, 300);
        this.setTitle("Unos usluge za komitenta");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }

    protected void initComponents() {
        this.txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        this.txtSifras.setDocument(new NumberDocument(3));
        this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
        this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(370);
        // On focus loss this fills the read-only warehouse name from SKLA; unosIspravanDo treats
        // an empty name as an unknown warehouse.
        this.txtSifras.addFocusListener(new NazivPoKljucuListener(this.txtSifras,
                this.txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        this.txtSifras.addKeyListener(KeyListeners.browseSkla(this.txtSifras, application));
        this.txtKomitent = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        this.txtKomitent.setDocument(new NumberDocument(6));
        this.txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        this.txtKomitentNatpis = SwingUtil.createReadOnlyTextField(345);
        this.txtKomitent.addFocusListener(new NazivPoKljucuListener(this.txtKomitent,
                this.txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        this.txtKomitent.addKeyListener(KeyListeners.browseKomt(this.txtKomitent, application, potvrda));

        this.txtRbr = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        this.txtRbr.addFocusListener(new ProveraUnosaListener(this));
        this.txtRbr.setDocument(new NumberDocument(6));
        this.txtUsluga = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        this.txtUsluga.setDocument(new NumberDocument(6));
        this.txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        this.txtUsluga.addFocusListener(new SviPodaciZaSifruListener(this));
        this.txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga, application));
        this.txtUslugaNatpis = SwingUtil.createReadOnlyTextField(299);
        this.txtUslugaCijena = SwingUtil.createReadOnlyTextField(44);
        // Two listeners on the same code field fill the service name and its CENA into separate
        // read-only fields.
        this.txtUsluga.addFocusListener(new NazivPoKljucuListener(this.txtUsluga,
                this.txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
        this.txtUsluga.addFocusListener(new NazivPoKljucuListener(this.txtUsluga,
                this.txtUslugaCijena, "USLUGA", "SIFRA", "CENA"));
        
        this.txtOpis = SwingUtil.createSelectAllTextField(100, true);
        this.txtOpis.addFocusListener(new ProveraUnosaListener(this));
        this.txtOpis.setDocument(new StringDocument(100));

        this.txtKol = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        this.txtKol.addFocusListener(new ProveraUnosaListener(this));
        this.txtKol.setDocument(new NumberDocument(6, 3));
        // Tab from the quantity field moves to the first component of the button panel.
        this.txtKol.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 100));
        row.add(this.txtSifras);
        row.add(this.txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 100));
        row.add(this.txtKomitent);
        row.add(this.txtKomitentNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr:", 100));
        row.add(this.txtRbr);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluga:", 100));
        row.add(this.txtUsluga);
        row.add(this.txtUslugaNatpis);
        row.add(this.txtUslugaCijena);
        content.add(row);

        // The field labelled as the contract number is the one stored in the OPIS column.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ugovor Br:", 100));
        row.add(this.txtOpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kol:", 100));
        row.add(this.txtKol);
        content.add(row);

        aContainer.add(content);
    }

    public void onShow() {
        // The client placeholder is appended only when komtid != 0, and params below adds values
        // in the same order, e.g. sklaid=4, komtid=0 gives one placeholder and params [4]. LEFT
        // OUTER JOIN keeps rows whose client or service no longer exists, with empty names.
        String SQL_LIST = new StringBuilder("select K.SIFRA AS 'Sifra',K.NAZIV AS 'Komitent',")
    			.append("KU.RBR as 'Rbr',KU.USLUGA AS 'Usluga',U.NAZIV AS 'Naziv usluge',U.CENA AS ")
    			.append(Nazivi.Cijena(false))
    			.append(",KU.KOL as 'Kol' ")
    			.append("from komtusluga as KU ")
    			.append("LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID ")
    			.append("LEFT OUTER JOIN usluga AS U ON KU.USLUGA=U.SIFRA ")
                .append(" where  ").append(" KU.SKLAID=? ")
                .append((komtid != 0) ? " AND K.ID=? " : "")
                .append("order by K.SIFRA,KU.RBR")
                .toString();

        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (komtid != 0) params.add(komtid);
        mdlSpisak.setQuery(SQL_LIST, params);

        configureTable();
    }

    @Override
    protected void configureTable() {
        // Skips setup while the model has no columns, e.g. before any query has run.
        if (mdlSpisak.getColumnCount() == 0) return;
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Sifra", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "Usluga", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "Komitent", 150, 300, 500);
        SwingUtil.setColumn(tblSpisak, "Rbr", 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "Naziv usluge", 150, 300, 500);
        // Must use the same Nazivi.Cijena(false) alias as the query in onShow, or this column is
        // not matched.
        SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 50, 85, 100);
        SwingUtil.setColumn(tblSpisak, "Kol", 50, 85, 100);
        super.configureTable();
        
    }

    public void saEkrana() {
        // Text that strToIntDef cannot parse becomes 0, which the checks in unosIspravanDo treat
        // as not entered.
        this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
        this.komt = NumberUtil.strToIntDef(this.txtKomitent.getText().trim(), 0);
        this.rbr = NumberUtil.strToIntDef(this.txtRbr.getText().trim(), 0);
        this.usluga = NumberUtil.strToIntDef(this.txtUsluga.getText().trim(), 0);
        this.kol = NumberUtil.strToDoubleDef(this.txtKol.getText().trim(), 0.00);
        this.opis = this.txtOpis.getText().trim();
        // Each read from the screen also reloads the list.
        onShow();
    }

    public void naEkran() {
        // Warehouse, client and Rbr are written only when a record was found, so after
        // posleUspeleAkcije they keep their values while service, quantity and OPIS are cleared.
        if (this.slogPronadjen) {
        	this.txtSifras.setText(String.valueOf(this.sifras));
        	this.txtKomitent.setText(String.valueOf(this.komt));
        	this.txtRbr.setText(this.slogPronadjen ? this.rbr + "" : "");
        }
        this.txtOpis.setText(this.slogPronadjen ? this.opis : "");
        
        this.txtUsluga.setText(this.slogPronadjen ? this.usluga + "" : "");
        this.txtKol.setText(this.slogPronadjen ? this.kol + "" : "");
        NazivPoKljucuListener.odreagujZa(this.txtUsluga);
    }

    public boolean unosIspravanDo(Component aControl) {
        // Leaving the warehouse field clears the client filter and accepts input; the warehouse is
        // checked when the next field is left.
        if (aControl == this.txtSifras) {
            this.komtid=0;
            return true;
        }
    	
        saEkrana();
        if (this.sifras == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
        	SwingUtil.setFocusTo(this.txtSifras, true);
        	return false;
        }
        // Looks up the skla row by company and code, setting sklaid for the key and the list
        // filter.
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		this.sklaid = result ? rs.getIntAtCol("ID") : 0;
		// Validity is judged by the name field that NazivPoKljucuListener filled, not by the
		// lookup result above.
		if (this.txtSifrasNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
        	SwingUtil.setFocusTo(this.txtSifras, true);
        	return false;
		}

        
        if (aControl == this.txtKomitent) {
            this.komtid=0;
            onShow();
            return true;
        }

        // Leaving Rbr resolves the client code to komtid and proposes the first free RBR for this
        // warehouse and client.
        if (aControl == this.txtRbr) {

        	if (this.komt == 0) {
            	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            	SwingUtil.setFocusTo(this.txtKomitent, true);
            	return false;
            }

            // The company condition is added for komt only when Opcije.komtpred is set.
            if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", this.komt);
            CursorTableModel rs1 = readTab("komt");
            this.komtid = (!rs1.isEmpty()) ? rs1.getIntAtCol("ID") : 0;
            if (komtid ==0) {
            	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            	SwingUtil.setFocusTo(this.txtKomitent, true);
            	return false;
            }

            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            paramsDok.add(komtid);
            // The placeholders are bound in order, sklaid then komtid, matching paramsDok.
            PrviSlobodanBrojListener.pronadji(this.txtRbr, "komtusluga", "RBR", " where SKLAID=? AND KOMTID=? ",paramsDok);
            onShow();
            return true;
        }

        // From here on the checks apply only when a field after Rbr is left, so a zero Rbr blocks
        // leaving service, OPIS and quantity.
        if (this.rbr == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite Rbr.");
        	SwingUtil.setFocusTo(this.txtRbr, true);
        	return false;
        }
        onShow();
        
        if (aControl == this.txtUsluga) {
            return true;
        }
        
        if (this.usluga == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge.");
        	SwingUtil.setFocusTo(this.txtUsluga, true);
        	return false;
        }
        // OPIS and quantity need no check of their own once a service code is present.
        if (aControl == this.txtOpis) {
            return true;
        }

        if (aControl == this.txtKol) {
            return true;
        }
        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!this.slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitenta \"" + this.komtNatpis + "\"");
        if (!potvrda) return;
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {
        saEkrana();
        // The report frame is given the warehouse, service and client codes, in that order.
        final IzvjestajUslugeKomitenti form = new IzvjestajUslugeKomitenti(application,sifras,usluga,komt);
        application.showFrame(form);
    	return;
    }

    /**
     * Resolves both codes to IDs, then reads komtusluga by the three-part key. Service, quantity
     * and OPIS load only on a match and are zeroed or blanked otherwise.
     */
    public boolean citanje() {
        saEkrana();
        
        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", this.sifras);
        CursorTableModel sklars = readTab("skla");
        boolean result = !sklars.isEmpty();
        this.sklaid = result ? sklars.getIntAtCol("ID") : 0;

        if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", this.komt);
            CursorTableModel komtrs = readTab("komt");
            this.komtid = (!komtrs.isEmpty()) ? komtrs.getIntAtCol("ID") : 0;

        this.dodajUslov("SKLAID", this.sklaid);
        this.dodajUslov("KOMTID", this.komtid);
        this.dodajUslov("RBR", this.rbr);
        CursorTableModel rs = readTab("komtusluga");
        this.slogPronadjen = !rs.isEmpty();
        this.usluga = this.slogPronadjen ? rs.getIntAtCol("USLUGA") : 0;
        this.kol = this.slogPronadjen ? rs.getDoubleAtCol("KOL") : 0.00;
        this.opis = this.slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        // Refreshes the name fields for all three codes from the values just read.
        NazivPoKljucuListener.odreagujZa(this.txtSifras);
        NazivPoKljucuListener.odreagujZa(this.txtKomitent);
        NazivPoKljucuListener.odreagujZa(this.txtUsluga);
        onShow();
        return this.slogPronadjen;
    }

    /**
     * Writes the key from the sklaid, komtid and rbr set by the last validation or read; it does
     * not read the screen itself.
     */
    public boolean upis() {
    	this.dodajUslov("SKLAID", this.sklaid);
        this.dodajUslov("KOMTID", this.komtid);
        this.dodajUslov("RBR", this.rbr);
        this.dodajUpis("USLUGA", this.usluga);
        this.dodajUpis("KOL", this.kol);
        this.dodajUpis("OPIS", this.opis);
        
        boolean result=insertTab("komtusluga");
		SystemOut.println("komtid*********************************************************"+komtid);
        return result;
    }

    /**
     * Uses the same three-part key as upis and citanje.
     */
    public boolean brisanje() {
        this.dodajUslov("SKLAID", this.sklaid);
        this.dodajUslov("KOMTID", this.komtid);
        this.dodajUslov("RBR", this.rbr);
        return deleteTab("komtusluga");
    }

    public void posleUspeleAkcije() {
        onShow();
        // Cleared before naEkran so the service, quantity and OPIS fields are blanked.
        this.slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(this.txtRbr,true);
    	// Runs the Rbr branch again so the next free RBR is proposed for the same warehouse and
    	// client.
    	this.unosIspravanDo(this.txtRbr);
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Columns 0 and 2 are the client code and Rbr from the query in onShow. The warehouse
        // field is left as it is, since the list only holds rows of the current warehouse.
        this.txtKomitent.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        this.txtRbr.setText(mdlSpisak.getValueAt(aRow, 2).toString());        
        if (aEditMode) {
            // Focus goes to Rbr first, then to service.
            SwingUtil.setFocusTo(this.txtRbr, true);
            SwingUtil.setFocusTo(this.txtUsluga, true);
        } else 
        {
            SviPodaciZaSifruListener.odreagujZa(this.txtUsluga);
        }
    }
    
}
