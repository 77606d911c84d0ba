/*
 * Builds a report window over outgoing stock movements (lines whose vrsta has STRANA 'I') for one
 * skla row, optionally narrowed by putnik, kupac, grupa, an article code range, vrprom and a P.DPO
 * date range. Each input carries a ProveraUnosaListener bound to this window; unosIspravanDo
 * checks the form top-down up to a given field and resolves article entries into codes, while
 * saEkrana copies the screen into the filter fields that it and printPressed share. printPressed
 * picks the source tables, builds one of three SQL shapes from the report name and loads the rows
 * into pom_kartica. It then lays out the table columns, fills the totals row and hands data and
 * parameters to PripremiReport before the base class print step.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame with the filter form in the centre, report buttons on the east, radio groups on the
 * west and a totals row with a printer button.
 */
public class IzvjestajPrometPoKupcimaIArtiklima extends IzvjestajMrezaFrame {

    /**
     * Numeric skla code. Two NazivPoKljucuListeners fill txtSifrasNatpis with NAZIV and
     * txtSifrasVrsta with VRSTA_SKLADISTA from the SKLA row with that SIFRA. unosIspravanDo
     * rejects the form while the NAZIV field is empty.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtSifrak; // sifra kupca
    private JTextField txtSifrakNatpis; // sifra kupca natpis
    /**
     * Free-text article entry. unosIspravanDo resolves it through Procedure.nadjiNomenId into the
     * nomen SIFRA shown in txtSifranOd, and saEkrana reads sifranOd back from that read-only field
     * rather than from this one.
     */
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDatumOdIz;
    private JTextField txtDatumDoIz;
    /**
     * Company year, set from Procedure.godina_preduzeca in the constructor. It is bound to
     * P.GODINA only when Opcije.viseGodina is on, and is also handed to the article browsers.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sifranOd = 0;
    /**
     * Static, so every window of this class shares the last grupa code read by saEkrana.
     * printPressed turns it into grupaid, and 0 means no group filter.
     */
    private static int grupa = 0;
    private int sifrak = 0;
    /**
     * saEkrana stores "0" here when txtBarOd is blank, so this value is never empty; the blank
     * case is detected from the field text instead.
     */
    private String barOd = "";
    private int sifranDo = 0;
    private String barDo = "";
    /**
     * Null when the vrprom field is blank. That removes the P.VRPROM condition and, with the kasa
     * option on, lets printPressed read the kasa tables.
     */
    private String vrprom = "";
    private Date datumOdIz = null;
    private Date datumDoIz = null;
    private JRadioButton radioSaldoUkupno;
    private JRadioButton radioSaldoUAkciji;
    private int sklaid;
    /**
     * Id of the kupac row found for sifrak; it is bound to K.ID only when sifrak is nonzero.
     */
    private int kupacid = 0;
    /**
     * Last article text resolved for each bound. unosIspravanDo repeats the nomen lookup only when
     * barOd or barDo differs from it, ignoring case, and clears it when the field is emptied.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    /**
     * Read-only total fields written at the end of printPressed. The second and third are laid out
     * only with the Dodatak switch that adds VRED_IZMOGUCI and RAZLIKA.
     */
    private JTextField txtSaldoVred;
    private JTextField txtSaldoVredMoguce;
    private JTextField txtRazlika;
    /**
     * Putnik code from the screen; 0 disables the putnik condition.
     */
    private int putnik = 0;
    private JTextField txtPutnik;
    private JTextField txtPutnikNaziv;
    /**
     * Pick how putnik is joined on promet queries: Put. promet joins on P.PUTNIK, and Put.
     * komitent joins on K.PUTNIK of the kupac.
     */
    private JRadioButton radioPutnikKomitent;
    private JRadioButton radioPutnikPromet;
    /**
     * Header and line table names, rewritten by every printPressed call before the SQL is built.
     */
    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private static final long serialVersionUID = 1L;

    /**
     * Sets the title, the company year and the default vrprom; pack() then sizes the frame to the
     * laid-out content.
     */
    public IzvjestajPrometPoKupcimaIArtiklima(Application aApplication) {
        super(aApplication, 680, 300);
        setTitle("Lista prometa po kupcima i artiklima");

        godina = Procedure.godina_preduzeca;
        // With txtSifras as its argument, unosIspravanDo returns true at its first check without
        // reading anything from the screen.
        unosIspravanDo(txtSifras);
        // An empty model, so tblSpisak has one before the first query runs.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        
        // With the kasa option on, GR is the one vrprom code that keeps printPressed on the kasa
        // tables; a blank field does the same.
        txtVrprom.setText("GR");
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        
        pack();
    }

    /**
     * Creates every input and display field. Lookup inputs are paired with a read-only field that
     * a NazivPoKljucuListener fills from the named table, key column and name column.
     * unosIspravanDo later treats an empty display field as an unknown code. Article inputs get no
     * name listener and are resolved in unosIspravanDo instead.
     */
    @Override
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtPutnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPutnik.setDocument(new NumberDocument(16));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNaziv = SwingUtil.createReadOnlyTextField(215);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNaziv, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(215);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "kupac", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKupac(txtSifrak, application));

        txtGrupa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(215);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtBarOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // Binds the article browser using the sklaid field and godina as they are at this point;
        // unosIspravanDo binds it again whenever it is called for txtBarOd.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        
        // Filled only by unosIspravanDo with the resolved nomen SIFRA; saEkrana parses sifranOd
        // from this text.
        txtSifranOd = SwingUtil.createReadOnlyTextField(45);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(145);

        txtBarDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        
        txtSifranDo = SwingUtil.createReadOnlyTextField(45);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(145);

        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(231);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        // Date inputs for the P.DPO range. saEkrana parses them, and unosIspravanDo requires both
        // dates and checks their order.
        txtDatumOdIz = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOdIz.setDocument(new DateDocument());
        txtDatumOdIz.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDoIz = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDoIz.setDocument(new DateDocument());
        txtDatumDoIz.addFocusListener(new ProveraUnosaListener(this));
        txtSaldoVred = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldoVredMoguce = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
        txtRazlika = SwingUtil.createReadOnlyTextField(200, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);

        // Saldo choice, shown only when the KASA_KUPAC option is 3. With Saldo u akciji selected,
        // the SQL also drops groups listed in the akcija row that covers the date. Both buttons
        // notify actionPerformed.
        radioSaldoUAkciji = SwingUtil.createJRadioButton("Saldo u akciji", true);
        radioSaldoUkupno = SwingUtil.createJRadioButton("Saldo ukupno", false);
        radioSaldoUAkciji.addActionListener(this);
        radioSaldoUkupno.addActionListener(this);

        // Exactly one of the two starts selected, depending on whether Opcija.PUTNIK is on.
        radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", !Opcija.ukljuceno(Opcija.PUTNIK));
        radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", Opcija.ukljuceno(Opcija.PUTNIK));
    }

    /**
     * Handles both saldo radio buttons. Whichever is selected, focus goes back to txtSifras; the
     * unosIspravanDo call with txtSifras returns true without checking anything.
     */
    public void actionPerformed(ActionEvent e) {
        SystemOut.println("aaaaaaa**************");
        unosIspravanDo(txtSifras);   
        if(radioSaldoUkupno.isSelected()){
            SwingUtil.setFocusTo(txtSifras, true);
        }        
        if(radioSaldoUAkciji.isSelected()){
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }
        
    /**
     * Stacks one flow row per filter in a single-column grid, in the same order that
     * unosIspravanDo checks them. Every label is 97 wide so the inputs line up.
     */
    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 97));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Putnik:", 97));
        row.add(txtPutnik);
        row.add(txtPutnikNaziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kupac:", 97));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 97));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 97));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 97));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 97));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od IZ:", 97));
        row.add(txtDatumOdIz);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDoIz);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Each button carries a title and a report name. These names match the aReport values that
     * printPressed branches on: the two Promet names give the detail query, IzvTotalPoKIDok_saldo
     * gives the per-document totals, and the other two give the article and kupac totals.
     */
    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(this,"Promet po kupcima i artiklima","IzvPrometPoKIArtikl")));
        panelDugmad.add(createButton(new DoActionMreza(this,"Promet po artiklima i kupcima","IzvPrometPoArtiklIK")));
        panelDugmad.add(createButton(new DoActionMreza(this,"Totali po kupcima i artiklima","IzvTotalPoKIArtikl_saldo")));
        panelDugmad.add(createButton(new DoActionMreza(this,"Totali po artiklima i kupcima","IzvTotalPoArtiklIK")));  
        panelDugmad.add(createButton(new DoActionMreza(this,"Totali po kupcima i dokumentima","IzvTotalPoKIDok_saldo")));
        aContainer.add(panelDugmad);
    }

    /**
     * The saldo radios appear only when the KASA_KUPAC option equals 3, the same test printPressed
     * uses for the akcija join. Otherwise radioSaldoUAkciji keeps its initial selection and
     * affects only the saldo_akcija report parameter.
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content1 = createBorderPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3) {
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioSaldoUAkciji);
            rBtns.add(radioSaldoUkupno);
            content1.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), BorderLayout.SOUTH);
        }

        // The putnik pair is always shown, in the centre of the west pane.
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioPutnikKomitent);
        rBtns.add(radioPutnikPromet);
        content1.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);
        
        aContainer.add(content1);
    }
    
    /**
     * Copies the screen into the filter fields on every call, overwriting earlier values. Numeric
     * codes go through strToIntDef with 0 as the default, and 0 means no filter in printPressed.
     * sifranOd and sifranDo come from the read-only resolved-code fields, not from the article
     * inputs.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        barOd = (txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0");
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = (txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0");
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        // Blank becomes null, so printPressed can test vrprom != null both for the P.VRPROM
        // condition and for the table choice.
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        // A null date is what unosIspravanDo reports as a missing date.
        datumOdIz = Util.strToDate(txtDatumOdIz.getText().trim());
        datumDoIz = Util.strToDate(txtDatumDoIz.getText().trim());
    }

    /**
     * Kept empty. Columns are set by configureTableTotali or configureTableAnalitika after each
     * query, once the result's columns are known.
     */
    @Override
    protected void configureTable() {
    }
    
    /**
     * Validates the form, resolves the skla and grupa ids, picks promet or kasa tables and builds
     * one of three SQL statements from aReport. The detail reports list every line with a running
     * row number, while the two totals shapes group with SUM. All three share the same WHERE tail
     * and parameter order. A condition added to one must be added with its parameter in the same
     * position in every branch, or the parameters fall out of step with the placeholders.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // unosIspravanDo returns early only when aControl is one of the form fields it names. For
        // any other control every check runs, and saEkrana refreshes all the filter values used
        // below.
        if (!unosIspravanDo(aControl)) {
            return;
        }        
        SystemOut.println("PRINT OK");
        String kol_b ="";
        String iznmaldB="";
        String iznmaldBMoguce="";
        String orderBy ="";
        // KASA_KUPAC = 3 adds the akcija join and, when Saldo u akciji is selected, the group
        // exclusion.
        boolean opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        // Option value 1 means per-skla kasa tables with the sklaid suffix, and a kupacpromet join
        // on SKLAID, VRPROM, DOK and PRSID. It is set before the table choice, so it also picks
        // that join when promet is used.
        boolean  kasas_po_skladistu = (int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET)==1; 
        // With KATALOSKI_PRIKAZ on, NAZIVNOMEN is KATBROJ and NAZIV joined by ' - ', for example
        // 'A1 - X'; concat_ws skips a NULL KATBROJ. The trailing comma lets the next select item
        // follow.
        String nazivArtikla = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIVNOMEN," : " N.NAZIV NAZIVNOMEN,";
        /* Tražim sklad */
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // This local sklaid, 0 when no row matches, is the first SQL parameter and the kasa table
        // suffix; the field of the same name is not used here.
        int sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        
        // The company condition is added to the grupa lookup only when Opcije.grupapred is on. A
        // grupaid of 0 leaves out the N.GRUPAID condition.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        CursorTableModel rs1 = readTab("grupa");
        int grupaid = (!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0); 
        
        // && binds before ||, so promet is used when vrprom is set and not GR, or when the kasa
        // option is off. Kasa tables are read only with the option on and vrprom blank or GR in
        // any case. Example: option value 1, vrprom GR and sklaid 7 give kasa7 and kasas7; any
        // other option value gives kasa and kasas.
        if(vrprom!=null && !vrprom.equalsIgnoreCase("GR") || !Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)){
            TABELA = "promet";
            TABELAS = "promets";
        }else{
            kasas_po_skladistu = (int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET)==1; 
            TABELA = "kasa"+(kasas_po_skladistu ?sklaid:"");
            TABELAS = "kasas"+(kasas_po_skladistu ?sklaid:"");      
        }
        
        // A fresh parameter map for each print; these keys go to PripremiReport together with the
        // rows.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOdIz));
        paramsMap.put("datum_do", Util.formatDate(datumDoIz));
        paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
        // The label follows the radio even when the saldo radios are hidden.
        paramsMap.put("saldo_akcija", radioSaldoUAkciji.isSelected() ? "SALDO U AKCIJI" : "SALDO UKUPNO");
        komtZaStampu = sifrak;
        // Detail reports. kol_b and iznmaldB give each line a signed quantity and value.
        // iznmaldBMoguce adds NOMENCEN and VRED_IZMOGUCI only with the Dodatak switch that shows
        // those columns.
        if(aReport.equalsIgnoreCase("IzvPrometPoKIArtikl") || aReport.equalsIgnoreCase("IzvPrometPoArtiklIK")){
            /* Po kupcima i artiklima i */
            kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
            // Sign rule shared by both expressions: vrsta STRANA U, N or F gives 0 (the value
            // minus itself), KOEF -1 negates, and anything else keeps the stored number. Example:
            // KOL 5 with KOEF -1 gives -5, and IZNMALD 40 with KOEF 1 gives 40.
            iznmaldB = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            // VRED_IZMOGUCI is KOL times NOMENCEN rounded to 2 places, with the same sign rule.
            // Example: KOL 3 and NOMENCEN 2.499 give 7.497, which rounds to 7.50, or -7.50 with
            // KOEF -1. The string ends in a comma because N.JM follows it; without the switch it
            // is empty.
            iznmaldBMoguce = Dodatak.city() ? " PS.NOMENCEN, ((IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,ROUND(PS.KOL*PS.NOMENCEN,2)*-1,ROUND(PS.KOL*PS.NOMENCEN,2) )))))VRED_IZMOGUCI," : "";
            // Row order inside the derived table is article then kupac, or kupac then article,
            // then date in both cases; the outer numbering keeps this order.
            if(aReport.equalsIgnoreCase("IzvPrometPoArtiklIK")){
                orderBy = " ORDER BY N.SIFRA,K.SIFRA,P.DPO ";
            }
            if(aReport.equalsIgnoreCase("IzvPrometPoKIArtikl")){
                orderBy = " ORDER BY K.SIFRA,N.SIFRA,P.DPO ";
            }            
            // Parameters follow the placeholders in order: sklaid, godina with viseGodina, vrprom,
            // kupacid, grupaid, sifranOd and sifranDo, putnik, then the two dates. Each add uses
            // the same test as its placeholder.
            List<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            // Looks up the kupac id; the company condition is added only with Opcije.komtpred.
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel komt = findCol("kupac", "ID");
            kupacid = (!komt.isEmpty() ? komt.getIntAtCol("ID") : 0);
            if (vrprom != null) {
                params.add(vrprom);
            }
            // A kupac code with no row gives kupacid 0, and K.ID = 0 together with K.ID <> 0
            // returns no rows.
            if (sifrak != 0) {
                params.add(kupacid);
            }
            if (grupaid != 0) {
                params.add(grupaid);
            }
            // The range applies only when sifranDo is set. unosIspravanDo has already rejected a
            // start without an end and a start above the end, so sifranOd 0 with sifranDo 50 means
            // codes 0 to 50.
            if (sifranDo != 0) {
                params.add(sifranOd);
                params.add(sifranDo);
            }
            // Bound to PU.SIFRA on promet without the other Dodatak switch, and to K.PUTNIK
            // otherwise.
            if(putnik!=0){
                params.add(putnik);
            }
            // The dates fill the last placeholders, the P.DPO BETWEEN pair.
            params.add(datumOdIz);
            params.add(datumDoIz);

            // The derived table (SELECT @b:=0) resets the user variable, so RBR counts 1, 2, 3
            // afresh for each query. The LIMIT is the largest unsigned 64-bit value, so it cuts
            // nothing but makes MySQL keep the inner ORDER BY, and the outer ORDER BY RBR keeps
            // that order. K.ID <> 0 also drops lines without a kupac, because NULL fails the test.
            // The akcija filter wraps both lists in commas, so group 12 matches ',5,12,30,' but
            // not ',112,'.
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.SIFRAN,T.DOK,T.RED,T.DATUM,T.VRSTA,T.KOL_IZ,T.SALDO,T.CIJENA,T.VRED_IZ,"
                    + (Dodatak.city() ?"T.NOMENCEN, T.VRED_IZMOGUCI, (T.VRED_IZMOGUCI-T.VRED_IZ) AS RAZLIKA," : "" )+ "T.SIFRAS,T.NAZIVNOMEN,T.JM,T.NAZIVKOMT,T.STRANA,T.KOEF"
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT K.SIFRA SIFRAK,"
                    + " N.SIFRA AS SIFRAN,"
                    + " P.DOK,PS.RBR as RED,"
                    + " P.DPO DATUM,"
                    + "P.VRPROM VRSTA,"
                    + "("+kol_b+")KOL_IZ,"
                    + "(("+kol_b+")) SALDO,"
                    + "PS.MALCEN CIJENA,"
                    + "("+iznmaldB+")VRED_IZ,"
                    + "S.SIFRA SIFRAS, "
                    + nazivArtikla+iznmaldBMoguce
                    + " N.JM,"
                    + " (K.NAZIV)NAZIVKOMT,V.STRANA,V.KOEF "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID"
                    + (kasas_po_skladistu ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM "
                            + " AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID " :
                             " LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID")
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID" 
                    + (opcijaKasaKupacObracun ? " LEFT OUTER JOIN akcija AS A ON A.DATUM_OD <= P.DPO AND A.DATUM_DO >= P.DPO" : "")
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"        
                    + " LEFT OUTER JOIN lager AS LAGER ON P.SKLAID=LAGER.SKLAID "     
                    + (Opcije.viseGodina ? " AND LAGER.GODINA=P.GODINA ":"")
                    + "  AND PS.NOMENID=LAGER.NOMENID"
                    + " LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID "
                    + " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID"
                    + (TABELA.equalsIgnoreCase("promet") && !Dodatak.milojevic() ? 
                    radioPutnikPromet.isSelected() ? " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON PU.SIFRA = K.PUTNIK "
                    : "")
                    + " WHERE  P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " AND V.STRANA='I' AND K.ID <>0 "
                    + (vrprom != null ? " AND P.VRPROM = ? " : "")
                    + (sifrak != 0 ? " AND K.ID = ?  " : "")
                    + (grupaid != 0 ? " AND N.GRUPAID = ?  " : "")
                    + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                    + (putnik!=0 ? (TABELA.equalsIgnoreCase("promet") && !Dodatak.milojevic() ? " AND PU.SIFRA = ?" : " AND K.PUTNIK = ?") : "")
                    + (opcijaKasaKupacObracun && radioSaldoUAkciji.isSelected() ? " AND N.GRUPAID NOT IN" +
                    "(SELECT ID FROM grupa WHERE INSTR( (CONCAT(',',A.GRUPE_BEZ_AKCIJE,',')),CONCAT(',',SIFRA,',')  ) > 0) " : "")
                    + " AND P.DPO BETWEEN ? AND ? "
                    + orderBy
                    + " LIMIT 18446744073709551615)T ORDER BY RBR";
            // Runs the query with params. The result replaces pom_kartica, which
            // configureTableAnalitika then puts into tblSpisak.
            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            report = aReport;
            naslov =  Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTableAnalitika();
        } else if(aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo")){
            kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
            iznmaldB = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            if (Dodatak.city()) {
                iznmaldBMoguce = " SUM((IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,ROUND(PS.KOL*PS.NOMENCEN,2)*-1,ROUND(PS.KOL*PS.NOMENCEN,2) )))))VRED_IZMOGUCI,";
            }
            orderBy = " GROUP BY K.SIFRA,P.DOK ";
            // Same parameter order as the detail branch, matching the same WHERE tail.
            List<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel komt = findCol("kupac", "ID");
            kupacid = (!komt.isEmpty() ? komt.getIntAtCol("ID") : 0);
            if (vrprom != null) {
                params.add(vrprom);
            }
            if (sifrak != 0) {
                params.add(kupacid);
            }
            if (grupaid != 0) {
                params.add(grupaid);
            }
            if (sifranDo != 0) {
                params.add(sifranOd);
                params.add(sifranDo);
            }
            if(putnik!=0){
                params.add(putnik);
            }
            params.add(datumOdIz);
            params.add(datumDoIz);

            // This query has fewer joins than the detail query and no outer ORDER BY or LIMIT, so
            // RBR numbers the groups in whatever order the derived table returns them.
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.NAZIVKOMT,T.DOK,T.DATUM,T.VRED_IZ,"
                    + (Dodatak.city() ?" T.VRED_IZMOGUCI, (T.VRED_IZMOGUCI-T.VRED_IZ) AS RAZLIKA," : "" )+ "T.SIFRAS"
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT K.SIFRA SIFRAK,(K.NAZIV)NAZIVKOMT,"
                    + " P.DOK ,"
                    + "P.DPO DATUM,"
                    + "("+iznmaldB+")VRED_IZ,"
                    + iznmaldBMoguce
                    + "S.SIFRA SIFRAS "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + (kasas_po_skladistu ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM "
                            + " AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID " :
                             " LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID")
                    + " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
                    + (opcijaKasaKupacObracun ? " LEFT OUTER JOIN akcija AS A ON A.DATUM_OD <= P.DPO AND A.DATUM_DO >= P.DPO" : "")
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + (TABELA.equalsIgnoreCase("promet") && !Dodatak.milojevic() ? 
                    radioPutnikPromet.isSelected() ? " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON PU.SIFRA = K.PUTNIK "
                    : "")
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                    + " WHERE  P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " AND V.STRANA='I' AND K.ID <>0 "
                    + (vrprom != null ? " AND P.VRPROM = ? " : "")
                    + (sifrak != 0 ? " AND K.ID = ?  " : "")
                    + (grupaid != 0 ? " AND N.GRUPAID = ?  " : "")
                    + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                    + (putnik!=0 ? (TABELA.equalsIgnoreCase("promet") && !Dodatak.milojevic() ? " AND PU.SIFRA = ?" : " AND K.PUTNIK = ?") : "")
                    + (opcijaKasaKupacObracun && radioSaldoUAkciji.isSelected() ? " AND N.GRUPAID NOT IN" +
                    "(SELECT ID FROM grupa WHERE INSTR( (CONCAT(',',A.GRUPE_BEZ_AKCIJE,',')),CONCAT(',',SIFRA,',')  ) > 0) " : "")
                    + " AND P.DPO BETWEEN ? AND ? "
                    + orderBy
                    + ")T";
            // This overload also takes a leading statement, passed before the query just as in the
            // other totals branch.
            pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
            report = aReport;
            naslov =  Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            // configureTableTotali reads report, so report is set first.
            configureTableTotali();   
        }else{
        kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
        iznmaldB = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        if (Dodatak.city()) {
            iznmaldBMoguce = " SUM((IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,ROUND(PS.KOL*PS.NOMENCEN,2)*-1,ROUND(PS.KOL*PS.NOMENCEN,2) )))))VRED_IZMOGUCI,";
        }
        if(aReport.equalsIgnoreCase("IzvTotalPoArtiklIK")){
            orderBy = " GROUP BY N.SIFRA,K.SIFRA ";
        }
        if(aReport.equalsIgnoreCase("IzvTotalPoKIArtikl_saldo")){
            orderBy = " GROUP BY K.SIFRA,N.SIFRA ";
        } 
        if(aReport.equalsIgnoreCase("IzvTotalPoKIDok_saldo")){
            orderBy = " GROUP BY K.SIFRA,P.DOK ";
        }
    
        // Same parameter order as the other two branches.
        List<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        SystemOut.println("Sklaid eeeeeeeeeeee " + sklaid);
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel komt = findCol("kupac", "ID");
        kupacid = (!komt.isEmpty() ? komt.getIntAtCol("ID") : 0);
        if (vrprom != null) {
            params.add(vrprom);
        }
        if (sifrak != 0) {
            params.add(kupacid);
        }
        if (grupaid != 0) {
            params.add(grupaid);
        }
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        if(putnik!=0){
            params.add(putnik);
        }
        params.add(datumOdIz);
        params.add(datumDoIz);
        
            // Adds the mesto join for MJESTO. CIJENA is PS.MALCEN taken per group.
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAK,T.NAZIVKOMT,T.MJESTO,T.SIFRAN,T.NAZIVNOMEN,T.JM,T.CIJENA,T.KOL_IZ,T.VRED_IZ,"
                    + (Dodatak.city() ?" T.VRED_IZMOGUCI, (T.VRED_IZMOGUCI-T.VRED_IZ) AS RAZLIKA," : "" )+ "T.SIFRAS"
                    + " FROM (SELECT @b:=0)b, "
                    + "(SELECT K.SIFRA SIFRAK,"
                    + "(K.NAZIV)NAZIVKOMT,"
                    + "M.NAZIV AS MJESTO,"
                    + " N.SIFRA AS SIFRAN,"
                    + nazivArtikla
                    + "N.JM,"
                    + "PS.MALCEN CIJENA,"
                    + "("+kol_b+")KOL_IZ,"
                    + "("+iznmaldB+")VRED_IZ,"
                    + iznmaldBMoguce
                    + "S.SIFRA SIFRAS "
                    + " FROM " + TABELA + " AS P "
                    + " LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID=PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + (kasas_po_skladistu ? " LEFT OUTER JOIN kupacpromet AS KP ON P.SKLAID=KP.SKLAID AND P.VRPROM=KP.VRPROM "
                            + " AND P.DOK=KP.DOK AND P.PRSID=KP.PRSID " :
                             " LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID")
                    + " LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID"
                    + " LEFT OUTER JOIN mesto AS M ON K.MJESTO=M.SIFRA "
                    + (opcijaKasaKupacObracun ? " LEFT OUTER JOIN akcija AS A ON A.DATUM_OD <= P.DPO AND A.DATUM_DO >= P.DPO" : "")
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"        
                    + (TABELA.equalsIgnoreCase("promet") && !Dodatak.milojevic() ? 
                    radioPutnikPromet.isSelected() ? " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON PU.SIFRA = K.PUTNIK "
                    : "")
                    + " WHERE  P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " AND V.STRANA='I' AND K.ID <>0 "
                    + (vrprom != null ? " AND P.VRPROM = ? " : "")
                    + (sifrak != 0 ? " AND K.ID = ?  " : "")
                    + (grupaid != 0 ? " AND N.GRUPAID = ?  " : "")
                    + (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                    + (putnik!=0 ? (TABELA.equalsIgnoreCase("promet") && !Dodatak.milojevic() ? " AND PU.SIFRA = ?" : " AND K.PUTNIK = ?") : "")
                    + (opcijaKasaKupacObracun && radioSaldoUAkciji.isSelected() ? " AND N.GRUPAID NOT IN" +
                    "(SELECT ID FROM grupa WHERE INSTR( (CONCAT(',',A.GRUPE_BEZ_AKCIJE,',')),CONCAT(',',SIFRA,',')  ) > 0) " : "")
                    + " AND P.DPO BETWEEN ? AND ? "
                    + orderBy
                    + ")T";
        // The rows replace pom_kartica before configureTableTotali lays them out.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        report = aReport;
        naslov =  Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTableTotali();   
        }
       
        // Reads one value per listed column from the rows. Each value is rounded to 2 places
        // before formatting, so 1234.567 becomes 1234.57. The extra two columns are requested only
        // with the Dodatak switch that selects them.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, Dodatak.city() ? new String[]{"VRED_IZ", "VRED_IZMOGUCI", "RAZLIKA"} : new String[]{"VRED_IZ"});
        txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());  
        if (Dodatak.city()) {
            txtSaldoVredMoguce.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZMOGUCI"), 2)).trim());
            txtRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA"), 2)).trim());
        }

        // The report is prepared from the final rows and parameters before the base printPressed
        // runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }  
    
     /**
      * Printer button and totals row. The label is 255 wide with three 200-wide totals and 655
      * wide with one, so both layouts come to 855.
      */
     @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač",txtSifras)));
        row.add(SwingUtil.createJLabel("Ukupno:", Dodatak.city() ? 255: 655, 22, Color.red));
        row.add(txtSaldoVred);
        if (Dodatak.city()) {
            row.add(txtSaldoVredMoguce);
            row.add(txtRazlika);
        }
        aContainer.add(row);
    }
    

    /**
     * Checks the form from the top down and stops at aControl, so only the fields above it are
     * enforced. Leaving txtPutnik checks only the skla, while a control outside this chain runs
     * every check. A failure shows a message, moves focus and returns false. Along the way the
     * method resolves article entries into codes and may rewrite fields.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        CursorTableModel rs;
        CursorTableModel rs1;
        boolean result, result1 = false;
        
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        // 0 covers both a blank and a non-numeric code.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");
        result = !rs.isEmpty();
        String oznaka = (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");
        // A missing row fails, and so does a row with OZNAKA C unless ovlascenje is 4.
        if (!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Also requires the name filled in by the skla listener.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtPutnik) {
            return true;
        }
        saEkrana();
        // putnik 0 is allowed; a nonzero code needs its name resolved.
        if (putnik!=0 && txtPutnikNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji putnik pod ovom šifrom");
            SwingUtil.setFocusTo(txtPutnik, true);
            return false;
        }
        // Leaving txtSifrak resets the date range to the whole company year, 01.01. to 31.12. of
        // godina_preduzeca, overwriting any typed dates.
        if (aControl == txtSifrak) {
            txtDatumOdIz.setText("01.01."+Procedure.godina_preduzeca);
            txtDatumDoIz.setText("31.12."+Procedure.godina_preduzeca);
            return true;
        }
        // Rebinds the article browser with current values; barOd itself is resolved on later
        // checks.
        if (aControl == txtBarOd) {
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        // Resolves barOd only when it has changed since the last lookup. A nomen row found through
        // Procedure.nadjiNomenId gives its SIFRA and NAZIV. Otherwise the text is taken as a code,
        // so "125" gives sifranOd 125 with no name, and non-numeric text gives 0.
        if (txtBarOd.getText().length() > 0 && !barOd.equalsIgnoreCase(barOdStari)) {
            barOdStari = barOd;
            dodajUslov("ID", Procedure.nadjiNomenId(barOd));
            rs1 = readTab("nomen");
            result1 = !rs1.isEmpty();
            if (result1) {
                sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            } else {
                sifranOd = NumberUtil.strToIntDef(barOd, 0);
                txtSifranOd.setText(sifranOd + "");
                txtSifranOdNatpis.setText("");
            }
        } else if (txtBarOd.getText().length() == 0) {
            barOdStari = "";
            sifranOd = 0;
            txtSifranOd.setText("");
            txtSifranOdNatpis.setText("");
        }
        // When called for txtBarDo, its text is set to barOd, or cleared when txtBarOd is blank,
        // and then the browser is rebound.
        if (aControl == txtBarDo) {
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        // Same resolution as for the lower bound, using barDoStari.
        if (txtBarDo.getText().length() > 0 && !barDo.equalsIgnoreCase(barDoStari)) {
            barDoStari = barDo;
            dodajUslov("ID", Procedure.nadjiNomenId(barDo));
            rs1 = readTab("nomen");
            result1 = !rs1.isEmpty();
            if (result1) {
                sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
            } else {
                sifranDo = NumberUtil.strToIntDef(barDo, 0);
                txtSifranDo.setText(sifranDo + "");
                txtSifranDoNatpis.setText("");
            }
        } else if (txtBarDo.getText().length() == 0) {
            barDoStari = "";
            sifranDo = 0;
            txtSifranDo.setText("");
            txtSifranDoNatpis.setText("");
        }
        // Range rules: a start needs an end, and 300 to 120 is rejected; 0 to 50 passes.
        if (sifranOd > 0 && sifranDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla!");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne moze biti veća od druge!");
            SwingUtil.setFocusTo(txtBarOd, true);
            return false;
        }
        if (aControl == txtVrprom) {
            return true;
        }
        // A typed vrprom must have resolved to a name.
        if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDatumOdIz) {
            return true;
        }
        // Both dates are required, each checked only once the check chain has passed its field.
        if (datumOdIz == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOdIz, true);
            return false;
        }
        if (aControl == txtDatumDoIz) {
            return true;
        }
        if (datumDoIz == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDoIz, true);
            return false;
        }
        // Equal dates pass because after() is strict.
        if (datumOdIz.after(datumDoIz)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni ne može biti veći od krajnjeg datuma!");
            SwingUtil.setFocusTo(txtDatumOdIz, true);
            return false;
        }

       
        return true;
    }
    
    /**
     * Konfigurise potrebne osobine tabele za ispis totala u TABELI.
     */
    protected void configureTableTotali() {
        // Runs only when the query returned columns. Row height is Procedure.fh times 25, cut to
        // an int: fh 1.1 gives 27. Columns set to 0, 0, 0 get zero widths.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (Procedure.fh * 25));
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 65);
            // NAZIVKOMT, headed KUPAC, gets a width only in the article-first totals (matched with
            // contains) and in the per-document totals.
            if (report.contains("IzvTotalPoArtiklIK")||report.equalsIgnoreCase("IzvTotalPoKIDok_saldo")) {  
                SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", "KUPAC", 200, 650, 930);
            } else {
                SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", "KUPAC",0, 0, 0);
            }
            // The per-document totals show DOK and DATUM in place of the article columns.
            if(report.equalsIgnoreCase("IzvTotalPoKIDok_saldo")){
                SwingUtil.setColumn(tblSpisak, "DOK", 30, 100,150);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30, 100,150);
            }else{
                SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 105);
                // The article-first totals hide NAZIVNOMEN.
                if (report.contains("IzvTotalPoArtiklIK")) {
                    SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 0, 0, 0);
                } else {                        
                    SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 200, 650, 730);
                }
                SwingUtil.setColumn(tblSpisak, "JM", 30, 50, 65);
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 60, 120, 140);
                SwingUtil.setColumn(tblSpisak, "KOL_IZ", 80, 120, 140);
            }
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 120, 140);
            if (Dodatak.city()) {
                SwingUtil.setColumn(tblSpisak, "VRED_IZMOGUCI", "VRED. BEZ RAB.", 80, 95, 120);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 95, 120);
            }
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
        }
    }
    
    /**
     * Konfigurise potrebne osobine tabele za ispis u TABELI analitike
     */
    protected void configureTableAnalitika() {
        // Detail layout: codes, document, line, date, vrsta and amounts get widths, while the
        // descriptive columns get zero widths. The extra columns are sized only with the Dodatak
        // switch that selects them.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (Procedure.fh * 25));
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 85);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 85);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM", 30, 80, 100);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 40, 100);
            SwingUtil.setColumn(tblSpisak, "KOL_IZ", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "SALDO", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "CIJENA", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 95, 120);
            if (Dodatak.city()) {
                SwingUtil.setColumn(tblSpisak, "NOMENCEN", "CENA BEZ RAB.", 80, 95, 120);
                SwingUtil.setColumn(tblSpisak, "VRED_IZMOGUCI", "VRED. BEZ RAB.", 80, 95, 120);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 95, 120);
            }            
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
        }
        // Calls the base configureTable, since this class's own override is empty; the call runs
        // even when there are no columns.
        super.configureTable();
    }    
}
