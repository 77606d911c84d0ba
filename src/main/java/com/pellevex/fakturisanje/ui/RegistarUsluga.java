/*
 * Maintains the service registry (the "usluga" table): the user enters a numeric code, the form
 * loads the matching row, shows it, checks entries field by field and saves or deletes it. Data
 * moves in a fixed round: saEkrana copies the widgets into the member fields, citanje reads the
 * row by SIFRA and turns the stored ids (POREZID, KONTID and the optional ones) into user-visible
 * codes, naEkran writes those fields back to the widgets, and upis turns codes back into ids
 * before writing. Conditions and values are queued with dodajUslov and dodajUpis right before the
 * readTab, findCol, deleteTab or insertTab call that uses them. Which rows are laid out, read,
 * shown and written depends on Opcija flags (FAKT_RABAT, RADI) and Dodatak switches
 * (ciklonizacija, komunalac_bn, standardAgencija), so any new field has to be gated the same way
 * in each of those places.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarUsluga extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * The aliases 'Sifra', 'Naziv' and 'Cena' are the column names configureTable looks up, and
     * onItemSelect reads column 0 as the code, so SIFRA must stay first and the aliases must match
     * those calls.
     */
    public static final String SQL_LIST = "select SIFRA as 'Sifra', " +
                                          "NAZIV as 'Naziv'," +
                                          "CENA as 'Cena' " +
                                          "from usluga order by SIFRA";
    /**
     * Query handed to PokreniReport for the "registar-usluga" report; same columns as the list but
     * without aliases.
     */
    public static final String SQL_REPORT = "select SIFRA, " +
                                            "NAZIV," +
                                            "CENA " +
                                            "from usluga order by SIFRA";
    /**
     * Code read from txtSifra; 0 stands for an empty or non-numeric entry, which unosIspravanDo
     * rejects.
     */
    private int sifra = 0;
    private String naziv = "";
    /**
     * kontid and porezid hold database ids, while konto and sifpor hold the codes the user types;
     * citanje maps ids to codes and upis maps codes to ids.
     */
    private int kontid = 0;
    private String konto = "";
    private int porezid = 0;
    private String sifpor = "";
    private String jm = "";
    private String brCrteza = "";
    private String brNaloga = "";
    private String brPozicije = "";
    private String termin = "";
    /**
     * Stored in AUTORABAT as "D" or "N" and shown in txtAutomatskiRabat the same way.
     */
    private boolean automatskiRabat = false;
    private Double cena = 0D;
    /**
     * Id and code of the cost centre, read and written only when Dodatak.standardAgencija() is on.
     */
    private int mjestoTroskaid = 0;
    private String mjestoTroska = "";
    // komunalac b&n
    private int kontbid = 0;
    private String kontob = "";
    private int kontfid = 0;
    private String kontof = "";
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtKonto;
    private JTextField txtKontoNatpis;
    private JTextField txtSifpor;
    private JTextField txtSifporNatpis;
    private JTextField txtJm;
    private JTextField txtAutomatskiRabat;
    private JTextField txtCena;
    private JTextField txtbrCrteza;
    private JTextField txtbrNaloga;
    private JTextField txtbrPozicije;
    private JTextField txtTermin;
    private JTextField txtMjestoTroska;
    private JTextField txtMjestoTroskaNatpis;
    private JTextArea  txtOpisArea;
    // komunalac b&n
    private JTextField txtKontoB;
    private JTextField txtKontoBNatpis;
    private JTextField txtKontoF;
    private JTextField txtKontoFNatpis;
    /**
     * Model behind the list table; onShow sets its query and posleUspeleAkcije requeries it after
     * each successful action.
     */
    private DBTableModel mdlSpisak;
    boolean opcijaFaktRabat = false;
    boolean radi = false;

    public RegistarUsluga(Application aApp) {
        super(aApp);
        setTitle("Registar usluga");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // initComponents also reads both flags, but the explicit "= false" initializers on these
        // fields run after super(aApp) returns, so these reads are what the fields hold from here
        // on.
        opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
        radi = Opcija.ukljuceno(Opcija.RADI);
        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }
    
    protected void initComponents() {
        opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
        radi = Opcija.ukljuceno(Opcija.RADI);
        txtSifra = SwingUtil.createSelectAllTextField(60,true, SwingConstants.RIGHT);
        txtSifra.setDocument(new NumberDocument(6));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(360);
        // On focus, PrviSlobodanBrojListener works on the USLUGA table's SIFRA column and fills
        // the read-only txtSlobodnaSifra beside the code field.
        txtSifra.addFocusListener(
                new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "USLUGA", "SIFRA"));
        // Only with the RADI option does the code field get a browse key listener.
        if( radi )
        	txtSifra.addKeyListener(
            		KeyListeners.browseUslugaRadi(txtSifra, application));
        
        txtNaziv = SwingUtil.createSelectAllTextField(421,true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        // The name may hold 100 characters with Dodatak.mont_term() and 40 otherwise.
        txtNaziv.setDocument( new StringDocument(
                Dodatak.mont_term() ? 100 : 40));
        
        // With ciklonizacija the text area takes the place of the name field on screen, so
        // SviPodaciZaSifruListener is attached to whichever of the two is shown, and saEkrana then
        // takes naziv from the area.
        txtOpisArea = SwingUtil.createTextArea();
        txtOpisArea.addFocusListener(new ProveraUnosaListener(this));

        // ako je dodatak za ciklonizaciju odoreagovati za ovaj area
        if( Dodatak.ciklonizacija() )
        	txtOpisArea.addFocusListener(
                new SviPodaciZaSifruListener(this));
        else
        	txtNaziv.addFocusListener(
            		new SviPodaciZaSifruListener(this));
                
        // Each code field follows one pattern: a validation listener, a length-limited document, a
        // read-only caption beside it that NazivPoKljucuListener fills from KONT (key KONTO,
        // caption NAZ), and a browse key. unosIspravanDo treats an empty caption next to a
        // non-empty code as an unknown code.
        txtKonto = SwingUtil.createSelectAllTextField(75,true);
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.setDocument(new StringDocument(8));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
        txtKonto.addFocusListener(
                new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
        
        // The FBH and BD account fields are always built, but they are laid out, read and written
        // only when Dodatak.komunalac_bn() is on.
        txtKontoF = SwingUtil.createSelectAllTextField(75,true);
        txtKontoF.addFocusListener(new ProveraUnosaListener(this));
        txtKontoF.setDocument(new StringDocument(8));
        txtKontoFNatpis = SwingUtil.createReadOnlyTextField(345);
        txtKontoF.addFocusListener(
                new NazivPoKljucuListener(txtKontoF, txtKontoFNatpis, "KONT", "KONTO", "NAZ"));
        txtKontoF.addKeyListener(KeyListeners.browseKont(txtKontoF, application));
        
        txtKontoB = SwingUtil.createSelectAllTextField(75,true);
        txtKontoB.addFocusListener(new ProveraUnosaListener(this));
        txtKontoB.setDocument(new StringDocument(8));
        txtKontoBNatpis = SwingUtil.createReadOnlyTextField(345);
        txtKontoB.addFocusListener(
                new NazivPoKljucuListener(txtKontoB, txtKontoBNatpis, "KONT", "KONTO", "NAZ"));
        txtKontoB.addKeyListener(KeyListeners.browseKont(txtKontoB, application));
        
        // The tax code is looked up in POREZ by SIFRA, and NAZIV is shown as its caption.
        txtSifpor = SwingUtil.createSelectAllTextField(50,true, SwingConstants.RIGHT);
        txtSifpor.setDocument(new StringDocument(6));
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(370);
        txtSifpor.addFocusListener(
                new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));
        
        // The four fields below are built every time but shown, loaded and saved only when radi is
        // set.
        txtbrCrteza = SwingUtil.createSelectAllTextField(170,true);
        txtbrCrteza.setDocument( new StringDocument(50));
        txtbrCrteza.addFocusListener(new ProveraUnosaListener(this));
        txtbrNaloga = SwingUtil.createSelectAllTextField(170,true);
        txtbrNaloga.setDocument( new StringDocument(50));
        txtbrNaloga.addFocusListener(new ProveraUnosaListener(this));
        txtbrPozicije = SwingUtil.createSelectAllTextField(170,true);
        txtbrPozicije.setDocument( new StringDocument(50));
        txtbrPozicije.addFocusListener(new ProveraUnosaListener(this));
        
        txtTermin = SwingUtil.createSelectAllTextField(170,true);
        txtTermin.setDocument( new StringDocument(50));
        txtTermin.addFocusListener(new ProveraUnosaListener(this));
        
        txtJm = SwingUtil.createSelectAllTextField(35,true);
        txtJm.setDocument(new StringDocument(3));
        txtJm.addFocusListener(new ProveraUnosaListener(this));
        
        txtAutomatskiRabat = SwingUtil.createSelectAllTextField(30,true);
        // DaNeDocument restricts the field to the D/N answer that saEkrana and naEkran expect.
        txtAutomatskiRabat.setDocument(new DaNeDocument());
        txtAutomatskiRabat.addFocusListener(new ProveraUnosaListener(this));
        
        txtMjestoTroska = SwingUtil.createSelectAllTextField(105,true);
        txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
        txtMjestoTroska.setDocument(new StringDocument(9));
        txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(315);
        // The cost-centre caption comes from MJESTO_TROSKA by SIFRA; the field holds at most 9
        // characters.
        txtMjestoTroska.addFocusListener(
                new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
        txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));
        
        txtCena = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtCena.addFocusListener(new ProveraUnosaListener(this));
        // Price is entered through NumberDocument(6, 3).
        txtCena.setDocument(new NumberDocument(6, 3));
        // Price is the last field, so Tab from it goes to the first button in pnlButtons, which
        // must already exist when initComponents runs.
        txtCena.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    private JPanel buildPanelPolja() {
        // Zero rows and one column: a single column that grows with each row added.
        JPanel content = createGridPane(0, 1);
        JPanel row;
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 100));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);
        return content;
    }
    
    private JPanel buildPanelOpisNaziv() {
    	// Holds either the description area (ciklonizacija) or the plain name row, never both,
    	// matching where saEkrana takes naziv from.
    	JPanel content = createGridPane(1, 1);
    	// ako je dodatak za ciklonizaciju dodati panel sa text area
        if( Dodatak.ciklonizacija() ) {
        	SwingUtil.addEmptyBorder(content, 2, 4, 4, 10);
        	JPanel row = createFlowPane();
    		// Empty 100-pixel label keeps the area aligned with the fields under the other labels.
    		row.add(SwingUtil.createJLabel("", 100));
    		row.add(SwingUtil.areaInScrollPane(txtOpisArea, 500, 70), BorderLayout.SOUTH);
    		content.add(row);
        }else {
        	// naziv
        	JPanel row = createFlowPane();
        	row.add(SwingUtil.createJLabel("Naziv:", 100));
        	row.add(txtNaziv);
        	content.add(row);
        }
        return content;
    }

    /**
     * Rows are added in the same order in which unosIspravanDo checks the fields (account, extra
     * accounts, cost centre, tax, RADI fields, JM, rebate, price), so a check stops at the field
     * being left.
     */
    private JPanel buildPanelPolja2() {
        JPanel content = createGridPane(0, 1);
        JPanel row;
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto:", 100));
        row.add(txtKonto);
        row.add(txtKontoNatpis);
        content.add(row);
        if( Dodatak.komunalac_bn() ) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Konto FBH:", 100));
            row.add(txtKontoF);
            row.add(txtKontoFNatpis);
            content.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Konto BD:", 100));
            row.add(txtKontoB);
            row.add(txtKontoBNatpis);
            content.add(row);
        }
        if( Dodatak.standardAgencija() ) {
        	row = createFlowPane();
        	row.add(SwingUtil.createJLabel("Mj. troška:", 100));
        	row.add(txtMjestoTroska);
        	row.add(txtMjestoTroskaNatpis);
        	content.add(row);
        }
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porez:", 100));
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        content.add(row);

        if( radi ) {
        	row = createFlowPane();
        	row.add(SwingUtil.createJLabel("Br. crteža:", 100));
        	row.add(txtbrCrteza);
        	row.add(SwingUtil.createJLabel("Br. naloga:", 80));
        	row.add(txtbrNaloga);
        	content.add(row);

        	row = createFlowPane();
        	row.add(SwingUtil.createJLabel("Br. pozicije:", 100));
        	row.add(txtbrPozicije);
        	row.add(SwingUtil.createJLabel("Termin:", 80));
        	row.add(txtTermin);
        	content.add(row);
        }
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("JM:", 100));
        row.add(txtJm);
        if(opcijaFaktRabat) {
        	row.add(SwingUtil.createJLabel("Rabat na automatskoj fakturi:", 355));
        	row.add(txtAutomatskiRabat);
        }
        content.add(row);
        row = createFlowPane();
        // The price label text comes from Nazivi.Cijena(true).
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 100));
        row.add(txtCena);
        content.add(row);
        return content;
    }

    /**
     * The code row goes at the top, the name or description in the centre and all remaining fields
     * at the bottom.
     */
    protected void layoutComponents(Container aContainer) {
        JPanel content = createBorderPane();
        JPanel kontenerGore = createBorderPane();
        JPanel kontenerCentar = createBorderPane();
        JPanel kontenerDole = createBorderPane();

        kontenerGore.add(buildPanelPolja());
        kontenerCentar.add(buildPanelOpisNaziv());
        kontenerDole.add(buildPanelPolja2());
        
        content.add(kontenerGore, BorderLayout.NORTH);
        content.add(kontenerCentar, BorderLayout.CENTER);
        content.add(kontenerDole, BorderLayout.SOUTH);
        aContainer.add(content);
    }

    /**
     * Refuses the delete, with a message, when provjera finds the code in the USLUGA column of
     * fakt or komtusluga; otherwise deletes the usluga row by SIFRA. It uses the sifra last read,
     * which deletePressed refreshes through citanje.
     */
    public boolean brisanje() {
        boolean result = false;
        if ( (provjera("fakt", "USLUGA", sifra)) || 
                (provjera("komtusluga", "USLUGA", sifra))) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati uslugu koja postoji u fakturama ili registru usluga za komitente.");
        } else {
            dodajUslov("SIFRA", sifra);
            result = deleteTab("usluga");
        }
        return result;
    }

    public boolean citanje() {
        // Taken from the screen first so that sifra is the code currently typed.
        saEkrana();
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("usluga");
        // On a miss every field below falls back to its empty default, and the id lookups then run
        // with id 0.
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        jm = slogPronadjen ? rs.getStringAtCol("JM") : "";
        // Reset only when the option is on; with it off the field keeps its previous value.
        if(opcijaFaktRabat) {
        	automatskiRabat = slogPronadjen ? rs.getBoolEunAtCol("AUTORABAT") : false;
        }
        porezid = slogPronadjen ? rs.getIntAtCol("POREZID") : 0;
        cena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0D;
        kontid = slogPronadjen ? rs.getIntAtCol("KONTID") : 0;
        if(radi) {
        	brCrteza = slogPronadjen ? rs.getStringAtCol("BRCRTEZA") : "";
            brNaloga = slogPronadjen ? rs.getStringAtCol("BRNALOGA") : "";
            brPozicije = slogPronadjen ? rs.getStringAtCol("BRPOZICIJE") : "";
            termin = slogPronadjen ? rs.getStringAtCol("termin") : "";
        }
        if(Dodatak.komunalac_bn()) {
            kontfid = slogPronadjen ? rs.getIntAtCol("KONTFID") : 0;
            kontbid = slogPronadjen ? rs.getIntAtCol("KONTBID") : 0;
        }
        // The cost-centre id is turned back into its SIFRA for display.
        if( Dodatak.standardAgencija() ) {
            mjestoTroskaid = slogPronadjen ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
            dodajUslov("ID", mjestoTroskaid);
            rs = findCol("mjesto_troska", "SIFRA");
            mjestoTroska = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
        }
        // Each lookup sets an ID condition and then findCol; when no row has that id the code
        // becomes "".
        dodajUslov("ID", porezid);
        rs = findCol("porez", "SIFRA");
        sifpor = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
        dodajUslov("ID", kontid);
        rs = findCol("kont", "KONTO");
        konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
        // The FBH and BD account ids are resolved to KONTO codes the same way as the main account.
        if(Dodatak.komunalac_bn()) {
            dodajUslov("ID", kontfid);
            rs = findCol("kont", "KONTO");
            kontof = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
            dodajUslov("ID", kontbid);
            rs = findCol("kont", "KONTO");
            kontob = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
        }
        return slogPronadjen;
    }

    public void naEkran() {
        // On a miss the typed code stays in place, so a new service can be entered under it, while
        // every other field is cleared.
        if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));
        SystemOut.println("OPCIJE: KOMTPRED " + Opcije.komtpred);
        txtNaziv.setText(slogPronadjen ? naziv : "");
        // The name goes into both the name field and the area, so whichever one is shown holds it.
        txtOpisArea.setText(slogPronadjen ? naziv : "");
        txtSifpor.setText(slogPronadjen ? sifpor : "");
        txtKonto.setText(slogPronadjen ? konto + "" : "");
        txtJm.setText(slogPronadjen ? jm + "" : "");
        if(radi) {
        	txtbrCrteza.setText(slogPronadjen ? brCrteza + "" : "");
        	txtbrNaloga.setText(slogPronadjen ? brNaloga + "" : "");
        	txtbrPozicije.setText(slogPronadjen ? brPozicije + "" : "");
        	txtTermin.setText(slogPronadjen ? termin + "" : "");
        }
        // Shown as D or N when found, empty otherwise.
        txtAutomatskiRabat.setText(slogPronadjen ? (automatskiRabat ? "D" : "N" ) : "");
        // Double text form: 12.5 shows as "12.5", while 1.0E7 and up shows in exponent form such
        // as "1.0E7".
        txtCena.setText(slogPronadjen ? cena + "" : "");
        txtMjestoTroska.setText(slogPronadjen ? mjestoTroska + "" : "");
        if(Dodatak.komunalac_bn()) {
            txtKontoF.setText(slogPronadjen ? kontof + "" : "");
            txtKontoB.setText(slogPronadjen ? kontob + "" : "");
        }
        // Captions are refreshed for each code field just filled, txtMjestoTroska included, even
        // when that row is not shown.
        NazivPoKljucuListener.odreagujZa(txtKonto);
        NazivPoKljucuListener.odreagujZa(txtSifpor);
        NazivPoKljucuListener.odreagujZa(txtMjestoTroska);
        if(Dodatak.komunalac_bn()) {
            NazivPoKljucuListener.odreagujZa(txtKontoF);
            NazivPoKljucuListener.odreagujZa(txtKontoB);
        }
    }

    public void saEkrana() {
        // A blank or non-numeric code becomes 0, which unosIspravanDo reports as a missing code.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        // With ciklonizacija the area's text replaces what was read from txtNaziv.
        if(Dodatak.ciklonizacija())
        	naziv = txtOpisArea.getText().trim();
        sifpor = txtSifpor.getText().trim();
        konto = txtKonto.getText().trim();
        jm = txtJm.getText().trim();
        brCrteza = txtbrCrteza.getText().trim();
        brNaloga = txtbrNaloga.getText().trim();
        brPozicije = txtbrPozicije.getText().trim();
        termin = txtTermin.getText().trim();
        // Only exactly "D" counts as true; "N" or an empty field gives false.
        automatskiRabat = "D".equals(txtAutomatskiRabat.getText().trim());
        // Unparsable text gives 0.0, e.g. "abc" becomes a price of 0.
        cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0D);
        mjestoTroska = txtMjestoTroska.getText().trim();
        if(Dodatak.komunalac_bn()) {
            kontof = txtKontoF.getText().trim();
            kontob = txtKontoB.getText().trim();
        }
    }

    
    /**
     * Sets the list query first, because configureTable does nothing while the model has no
     * columns.
     */
    public void onShow() {
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    /**
     * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
     * field checks only the fields above it. For example, leaving txtSifpor checks the code, name,
     * accounts and cost centre, but not the tax code itself. When aControl is not one of these
     * fields, every check runs.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Leaving the code field is never blocked; the free-code hint and the record load happen
        // there.
        if (aControl == txtSifra) return true;
        saEkrana();
        if (sifra == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru usluge.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // Both the area and the name field return here, whichever of the two is in use.
        if (aControl == txtOpisArea) return true;
        if (aControl == txtNaziv) return true;
        
        if (naziv.length() == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv usluge.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        if (aControl == txtKonto) return true;
        // An empty account is allowed; a non-empty one must have produced a caption.
        if ((konto.length() != 0) && (txtKontoNatpis.getText().length()==0)) {
        	JOptionPane.showMessageDialog(this,"Unesite ispravnu šifru konta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        // The extra accounts are checked only in the komunalac_bn layout and follow the same
        // empty-or-known rule.
        if(Dodatak.komunalac_bn()) {
            if (aControl == txtKontoF) return true;
            if ((kontof.length() != 0) && (txtKontoFNatpis.getText().length()==0)) {
            	SwingUtil.prikaziObavjestenje(this, "Unesite ispravnu šifru konta.");
                SwingUtil.setFocusTo(txtKontoF, true);
                return false;
            }
            if (aControl == txtKontoB) return true;
            if ((kontob.length() != 0) && (txtKontoBNatpis.getText().length()==0)) {
            	SwingUtil.prikaziObavjestenje(this, "Unesite ispravnu šifru konta.");
                SwingUtil.setFocusTo(txtKontoB, true);
                return false;
            }
        }
        if (aControl == txtMjestoTroska) return true;
        // Only a non-empty cost centre without a caption is rejected.
        if ((mjestoTroska.length() != 0) && (txtMjestoTroskaNatpis.getText().length()==0)) {
        	JOptionPane.showMessageDialog(this,"Unesite ispravan trošak.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtMjestoTroska, true);
            return false;
        }
        if (aControl == txtSifpor) return true;
        // Unlike the accounts, the tax code is required.
        if (sifpor.length() == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza.");
            SwingUtil.setFocusTo(txtSifpor, true);
            return false;
        }
        // The RADI fields are free text with no checks; they only mark where the check stops.
        if(radi) {
        	if (aControl == txtbrCrteza) return true;
        	if (aControl == txtbrNaloga) return true;
        	if (aControl == txtbrPozicije) return true;
        	if (aControl == txtTermin) return true;
        }
        if (aControl == txtJm) return true;
        // Tests the raw field text, not the trimmed jm from saEkrana.
        if (txtJm.getText().length() == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite jm.");
            SwingUtil.setFocusTo(txtJm);
            return false;
        }
        // The rebate answer is required only when the FAKT_RABAT option shows it.
        if (opcijaFaktRabat) {
            if (aControl == txtAutomatskiRabat) return true;
            if (txtAutomatskiRabat.getText().length() == 0) {
            	SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
                SwingUtil.setFocusTo(txtAutomatskiRabat, true);
                return false;
            }
        }
        // Price has no check here beyond what its NumberDocument allows.
        if (aControl == txtCena) return true;
        return true;
    }

    /**
     * Turns the entered codes into ids by lookup and then writes the row through insertTab with
     * SIFRA as its condition; a code with no match is stored as id 0.
     */
    public boolean upis() {
        // Accounts are filtered by company only when Opcije.kontpred is set.
        if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("KONTO", konto);
        CursorTableModel rs = findCol("kont", "ID");
        kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRA", sifpor);
        rs = findCol("porez", "ID");
        porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if(Dodatak.standardAgencija()) {
        	// The cost centre is always looked up within the current company.
        	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        	dodajUslov("SIFRA", mjestoTroska);
            rs = findCol("mjesto_troska", "ID");
            mjestoTroskaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        if(Dodatak.komunalac_bn()) {
            if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("KONTO", kontof);
            rs = findCol("kont", "ID");
            kontfid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("KONTO", kontob);
            rs = findCol("kont", "ID");
            kontbid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        // The key and values are queued only after the lookups above have used their own
        // conditions.
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("POREZID", porezid);
        dodajUpis("KONTID", kontid);
        dodajUpis("JM", jm);
        // Rebate and the optional groups are written only under the same flags that show and read
        // them.
        if(opcijaFaktRabat) dodajUpis("AUTORABAT", automatskiRabat ? "D" : "N");
        dodajUpis("CENA", cena);
        if(Dodatak.standardAgencija())  dodajUpis("MJESTOTROSKAID",mjestoTroskaid);
        if(radi) {
        	dodajUpis("BRCRTEZA", brCrteza);
            dodajUpis("BRNALOGA", brNaloga);
            dodajUpis("BRPOZICIJE", brPozicije);
            dodajUpis("TERMIN", termin);
        }
        if(Dodatak.komunalac_bn()) {
            dodajUpis("KONTFID", kontfid);
            dodajUpis("KONTBID", kontbid);
        }
        return insertTab("usluga");
    }

	@Override
	protected void configureTable() {
		// Skipped until the list query has produced columns.
		if( mdlSpisak.getColumnCount() == 0 )
			return;
		// Column names must match the aliases in SQL_LIST.
		SwingUtil.setColumn(tblSpisak, "Sifra", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 700);
		SwingUtil.setColumn(tblSpisak, "Cena", 100, 200, 400);
		super.configureTable();
	}
	
    /**
     * Refreshes the list, clears the form by calling naEkran with slogPronadjen false, and returns
     * focus to the code for the next entry.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    /**
     * Reloads the record by the current code, does nothing if it is not found, and asks for
     * confirmation showing its name before passing on to the base class.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Uslugu \"" + naziv + "\"");
        if (!potvrda) return;
        super.deletePressed(aControl);
    }

    /**
     * Copies the code from column 0 of the chosen row; in edit mode focus moves to the name field,
     * otherwise SviPodaciZaSifruListener.odreagujZa is called for txtNaziv.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) SwingUtil.setFocusTo(txtNaziv, true);
        else            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }

    /**
     * Adds the company name and the title chosen in StampaDialog to the report parameters and
     * starts the "registar-usluga" report with SQL_REPORT and the dialog's printer choices; a
     * cancelled dialog ends without a report.
     */
    public void printPressed(Component aControl) {
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = 
                new StampaDialog(application.getMainFrame(), "registar-usluga", getTitle());
        if(!sd.execute())
        	return;
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        new PokreniReport("registar-usluga", SQL_REPORT, null, 
                paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }

}
