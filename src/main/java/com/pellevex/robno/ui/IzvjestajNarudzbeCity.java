/*
 * Builds a window that filters order-log rows by buyer, client, user and date range, shows them in
 * a grid, passes them to a report and can flag a selected row as deleted. Input is read into
 * fields by saEkrana and checked by unosIspravanDo before printPressed runs. printPressed builds
 * SQL whose placeholders must line up with a parameter list built in the same order. It then loads
 * a cursor into the table and prepares the report before handing control to the superclass.
 * Selecting a grid row stores that row's ID and order number, and the delete branch reads them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajNarudzbeCity extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = -8927022291867859425L;

    private JTextField txtKupac, txtKupacNatpis,
    			txtKomitent, txtKomitentNatpis,
    			txtKorisnik, txtKorisnikNatpis,
    			txtDatumOd, txtDatumDo;
    
    /**
     * Zero means no filter for that code; saEkrana also yields zero for blank or non-numeric text.
     */
    private int kupac = 0, komitent = 0, korisnik = 0;
    /**
     * A null date means no bound on that side of the date filter.
     */
    private Date datumOd = null, datumDo = null;
    /**
     * Set only by onItemSelect and read by the delete branch; until a row is selected, both keep
     * these initial values.
     */
    private String id_naruzbe = "";
    private int naruzba = 0;
    
    /**
     * The superclass gets 750 by 300 as sizes. The delete button is inserted at position 1 of
     * pnlButtons, with normal and hover icons taken from the theme folder named by the
     * BOJA_POZADINE option, or tema1 by default. pack runs last so the frame is sized after the
     * button is added.
     */
    public IzvjestajNarudzbeCity(Application aApp) {
        super(aApp, 750, 300);
        setTitle("Narud\u017ebe");

        pnlButtons.add(createButton(new IzvStampaPodatakaAction(this,
                "", "brisanje", 
                ImageCache
                .getIcon("osnova/"
                        + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
                        + "/btn_brisanje.png"), "Brisanje"),
            ImageCache.getIcon("osnova/"
                    + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
                    + "/btn_brisanje_over.png")), 
            1);
        
        pack();
    }

    /**
     * Each code field gets a validation focus listener and a listener that fills the read-only
     * caption beside it from a lookup table. An empty caption is later treated as an unknown code
     * by unosIspravanDo.
     */
    protected void initComponents() {
        txtKupac = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        txtKupac.setDocument(new NumberDocument(6));
        txtKupacNatpis = SwingUtil.createReadOnlyTextField(201);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, 
        							txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));
        
        txtKomitent = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        txtKomitent.setDocument(new NumberDocument(6));
        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(201);
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, 
        							txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
        
        txtKorisnik = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
        txtKorisnik.setDocument(new NumberDocument(6));
        txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(201);
        // Users are looked up by JAVNA and shown by IME, the same key the report query joins on.
        txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, 
        							txtKorisnikNatpis, "KORISNIK", "JAVNA", "IME"));
        txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));
        
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }
    
    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
    	// A single-column grid with one flow row per filter keeps the labels (width 65) aligned.
    	JPanel content = createGridPane(0, 1);
    	
    	JPanel row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Kupac:", 65));
    	row.add(txtKupac);
    	row.add(txtKupacNatpis);
    	content.add(row);
    	
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Komitent:", 65));
    	row.add(txtKomitent);
    	row.add(txtKomitentNatpis);
    	content.add(row);
    	
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Korisnik:", 65));
    	row.add(txtKorisnik);
    	row.add(txtKorisnikNatpis);
    	content.add(row);

    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Datum od:", 65));
    	row.add(txtDatumOd);
    	row.add(SwingUtil.createJLabel("do:", 81));
    	row.add(txtDatumDo);
    	content.add(row);

    	aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(0, 1);
        
        panelDugmad.add(createButton(new DoActionMreza(
                this, "Prikaz", "IzvNarudzbaCity")));
        
        aContainer.add(panelDugmad);
    }
    
    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "\u0160tampa\u010d", txtKupac)));
        row.add(SwingUtil.createJLabel("", 10));
        content.add(row);
        aContainer.add(content);
    }

    @Override
    public void saEkrana() {
    	// strToIntDef falls back to 0, so "  12 " gives 12 and an empty field gives 0, which
    	// disables that filter.
    	kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
    	komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
    	korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
    	datumOd = Util.strToDate(txtDatumOd.getText().trim());
    	datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
    	// Validation calls saEkrana first, so every branch below works with the current screen
    	// values.
    	if(!unosIspravanDo(aControl)){
    		return;
    	}
    	
        // The delete branch only runs the flagging step if the user confirms. It passes the
        // selected ID as the condition and D for INDIKATOR_BRISANJE to insertTab on log_narudzba.
        // The listing query keeps only rows marked N.
        if (aReport.equalsIgnoreCase("brisanje")) {
            boolean potvrda = (SwingUtil.brisanjePotvrdjeno(this, "Narud\u017eba " + naruzba));
            boolean result = false;
            if(potvrda){
            	dodajUslov("ID", id_naruzbe);
            	dodajUpis("INDIKATOR_BRISANJE", "D");
            	result = insertTab("log_narudzba");
            }
            // A notice appears only when insertTab reports success. The grid is not re-queried
            // here.
            if(result){
                 SwingUtil.prikaziObavjestenje(this, "Narud\u017eba " + naruzba + " je obrisana.");
             }
            return;
        }
    	
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("datumdo", Util.formatDate(datumDo));
        paramsMap.put("datumod", Util.formatDate(datumOd));

        // The order must match the placeholders in the SQL: buyer, client, user, then dates. For
        // example, buyer 15, user 3 and both dates give [15, 3, datumOd, datumDo] for "L.KUPAC = ?
        // AND L.KORISNIK = ? AND L.VRIJEME BETWEEN ? AND ? + INTERVAL 1 DAY".
        ArrayList<Object> params = new ArrayList<>();
        if (kupac != 0) { params.add(kupac); }
        if (komitent != 0) { params.add(komitent); }
        if (korisnik != 0) { params.add(korisnik); }
        // The date pair is keyed on datumDo, and the lower bound is added only when datumOd is set,
        // matching the condition below. Validation rejects datumOd without datumDo.
        if (datumDo != null) {
        	if (datumOd != null) { params.add(datumOd); }
        	params.add(datumDo); 
        }
        
        // The upper bound adds one day, so if datumDo carries no time, rows timed during that day
        // still match. Each optional AND clause is added under the same test as its parameter
        // above.
        String sql = "SELECT " +
        	"L.ID, L.NARUDZBA, L.KUPAC, KUP.NAZIV AS NAZIV_KUPCA, L.KOMITENT, K.NAZIV AS KOMT_NAZIV, " +
        	"L.KORISNIK, KOR.IME, L.VRIJEME, L.KOMENTAR " +
        	"FROM log_narudzba AS L " +
        	"LEFT OUTER JOIN kupac AS KUP ON KUP.SIFRA=L.KUPAC " +
        	"LEFT OUTER JOIN komt AS K ON K.SIFRA=L.KOMITENT " +
        	"LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA = L.KORISNIK " +
        	"WHERE L.INDIKATOR_BRISANJE = 'N' " +
        	(kupac != 0 ? "AND L.KUPAC = ? " : "") +
        	(komitent != 0 ? "AND L.KOMITENT = ? " : "") +
        	(korisnik != 0 ? "AND L.KORISNIK = ? " : "") +
        	(datumDo != null ? (datumOd != null ? "AND L.VRIJEME BETWEEN ? AND ? + INTERVAL 1 DAY"
        			: "AND L.VRIJEME <= ? + INTERVAL 1 DAY") : "");
        DataDoCode.izvrsiKod(sql, params);
        
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName); //vraca se parametarski naslov izvjestaja...
        paramsMap.put("izv_naslov", naslov);
        // This one cursor feeds both the grid (via configureTable) and the report prepared next.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        // The superclass is called only after the table model and report are ready.
        super.printPressed(aControl, aName, aReport);
    }
    
    @Override
    protected void configureTable() {
        // An empty result with no columns leaves the table on its previous model.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            
            // ID is given zero widths, which hides it. It stays at column 0, where onItemSelect
            // reads it.
            SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NARUDZBA", 40, 70, 90);
            SwingUtil.setColumn(tblSpisak, "KUPAC", 40, 70, 90);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KUPCA", 150, 230, 280);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 40, 70, 90);
            SwingUtil.setColumn(tblSpisak, "KOMT_NAZIV", 150, 230, 280);
            SwingUtil.setColumn(tblSpisak, "KORISNIK", 30, 60, 80);
            SwingUtil.setColumn(tblSpisak, "IME", 50, 100, 140);
            SwingUtil.setColumn(tblSpisak, "VRIJEME", 150, 200, 280);
            SwingUtil.setColumn(tblSpisak, "KOMENTAR", 150, 200, 350);
        }
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    	// Values are read by position, so the SELECT must keep ID first and NARUDZBA second.
    	id_naruzbe = tblSpisak.getValueAt(aRow, 0).toString();
    	naruzba = (Integer)tblSpisak.getValueAt(aRow, 1);
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
    	// Validation is a cascade in screen order. When focus leaves a field, only the fields
    	// above it are checked. For example, leaving txtKomitent checks only the buyer code. Any
    	// other control, such as a print button, runs every check.
    	saEkrana();
    	if (aControl == txtKupac) {
            return true;
    	} else if (kupac != 0 && txtKupacNatpis.getText().length() == 0){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru kupca!");
            SwingUtil.setFocusTo(txtKupac);
    		return false;
    	}
    	
    	if (aControl == txtKomitent) {
            return true;
    	} else if (komitent != 0 && txtKomitentNatpis.getText().length() == 0){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru komitenta!");
            SwingUtil.setFocusTo(txtKomitent);
    		return false;
    	}    	
    	
    	if (aControl == txtKorisnik) {
            return true;
    	} else if (korisnik != 0 && txtKorisnikNatpis.getText().length() == 0){
    		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0161ifru korisnika!");
            SwingUtil.setFocusTo(txtKorisnik);
    		return false;
    	}
    	
        // Leaving either date field skips the date checks, so a half-entered range is only
        // rejected when a report is requested.
        if (aControl == txtDatumOd) {
            return true;
        }

        if (aControl == txtDatumDo) {
            return true;
        }

        // A start date without an end date is rejected; the query only adds a date filter when
        // datumDo is set.
        if (datumOd != null && datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        
        // datumDo cannot be null here, because the previous check returned whenever datumOd was
        // set without it. Equal dates pass, since after is strict.
        if (datumOd != null && datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od ne mo\u017ee biti ve\u0107i od datuma do!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        return true;
    }
}
