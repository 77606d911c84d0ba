/*
 * Builds a Swing form that lists how ledger items were closed against each other, with optional
 * filters on partner code, account, document type, order number, a date range and a posting state.
 * Each row of nal_ios is joined to two nal rows, one through its D columns and one through its P
 * columns, and the debit or credit report reads them from the opposite sides. printPressed first
 * calls unosIspravanDo, which copies the fields into the members through saEkrana. It then either
 * opens a closing dialog or browse frame, or builds and runs SQL whose parameters follow the order
 * of its placeholders. The result then feeds configureTable, the report preparation and the base
 * class print.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeRacuna;
import com.pellevex.basetools.ui.ZatvaranjeRacunaSkonto;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.BrowseIos2;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvZatvaranja extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Partner code read from the screen; 0 means the partner condition is left out of the query.
     */
    private int sifrak = 0;
    /**
     * Date column expression, " N.DATD " or " N.DATN ", pasted directly into the SQL as both the
     * DATUM output column and the range filter.
     */
    private String opc_datum = "";
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtKontodo;
    private JTextField txtDatumod;
    private JTextField txtDatumdo;
    private JTextField txtVrsta;
    private JTextField txtVrstaNatpis;
    private JTextField txtNalog;
    private JTextField txtNalogNatpis;
    private JRadioButton radioDokument;
    private JRadioButton radioNalog;
    private JRadioButton radioKnjizeno;
    private JRadioButton radioNeknjizeno;
    private JRadioButton radioSve;
    /**
     * Account code; the query adds its account condition and parameter only when this is not null.
     */
    private String kontodo = "";
    private Date datumod = null;
    private Date datumdo = null;
    /**
     * Business year taken from Procedure.godina_preduzeca and passed to the closing dialogs,
     * browse frames and order lookups.
     */
    private int godina = 0;
    /**
     * Document type and order number filters; 0 leaves the matching condition and parameter out.
     */
    private int vrsta = 0;
    private int nalog = 0;

    public IzvZatvaranja(Application app) {
        super(app, 500, 345);
        godina = Procedure.godina_preduzeca;
        setTitle("Pregled zatvaranja");
        // Starts with an empty model so the table has a model before any query has run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        // Default range is the whole company year, "01.01." and "31.12." followed by
        // Procedure.godina_preduzeca.
        txtDatumod.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
        txtDatumdo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());
        pack();
    }

    /**
     * Opens the form for the given document type and order and immediately shows
     * either the debit or the credit closing overview.
     */
    public IzvZatvaranja(Application app, int aVrsta, int aNalog, boolean prikazDugovnihStavki) {
        super(app, 500, 345);
        godina = Procedure.godina_preduzeca;
        setTitle("Pregled zatvaranja");
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        vrsta = aVrsta;
        nalog = aNalog;
        // The fields are filled after pack(), and the date fields are set before printPressed,
        // because printPressed reads every field back through saEkrana.
        pack();
        txtVrsta.setText(new StringBuilder().append(vrsta).toString());
        NazivPoKljucuListener.odreagujZa(txtVrsta);
        txtNalog.setText(new StringBuilder().append(nalog).toString());
        txtDatumod.setText(new StringBuilder("01.01.").append(Procedure.godina_preduzeca).toString());
        txtDatumdo.setText(new StringBuilder("31.12.").append(Procedure.godina_preduzeca).toString());
        // The east panel's first component matches none of the input fields, so unosIspravanDo
        // runs every check before the report is built.
        if (prikazDugovnihStavki)
            printPressed(super.panelE.getComponent(0), "Pregled dugovnog iznosa", "finansije/ZatvaranjeDuguje");
        else
            printPressed(super.panelE.getComponent(0), "Pregled potražnog iznosa", "finansije/ZatvaranjePotraz");
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */ 
    protected void initComponents(){
        //txtSifrak
        txtSifrak = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(11));
        // The partner caption is 180 wide when Procedure.fw is below 1 and 220 otherwise.
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
        // unosIspravanDo treats an empty partner caption together with a nonzero code as an
        // invalid partner, so this caption must be filled for valid codes.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        //txtKontodo
        txtKontodo = SwingUtil.createSelectAllTextField(75, true);
        txtKontodo.setDocument(new StringDocument(8));
        txtKontodo.addFocusListener(new ProveraUnosaListener(this));
        txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo, application));
        //txtVrsta
        txtVrsta = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtVrsta.setDocument(new StringDocument(8));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(220);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
        //txtNalog
        txtNalog = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtNalog.setDocument(new StringDocument(8));
        txtNalogNatpis = SwingUtil.createReadOnlyTextField(220);
        txtNalog.addFocusListener(new NazivPoKljucuListener(txtNalog, txtNalogNatpis, "DOK", "VRSTAD", "OPISD"));
        txtNalog.addFocusListener(new ProveraUnosaListener(this));
        //txtDatumod
        txtDatumod = SwingUtil.createSelectAllTextField(75, true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));
        //txtDatumdo
        txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumdo.setDocument(new DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

        // With ANALITIKA_PO_NALOGU on, the order date is the preselected date basis; otherwise the
        // document date is.
        boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
        if (pretraga_po_nalogu) {
            radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
            radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
        } else {
            radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
            radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
        }
        
        // A ZABRANJENO_BRISANJE value of exactly 3.0 preselects "Sve"; any other value preselects
        // "Knjiženo".
        double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
        radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3.0);
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3.0); 
    }

    protected void layoutComponentsCenter(Container container) {
        // One column of rows, each a label of width 85 followed by its input and, where present,
        // its caption.
        JPanel panelPolja = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 85));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto:", 85));
        row.add(txtKontodo);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("VK:", 85));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nalog:", 85));
        row.add(txtNalog);
        row.add(txtNalogNatpis);
        panelPolja.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 85));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDatumdo);
        panelPolja.add(row);
        container.add(panelPolja);
    }

    protected void layoutComponentsEast(Container container) {
        JPanel panelIzvjestaj = createGridPane(0, 1);
        // Both buttons pass their caption, and printPressed picks the debit SQL only when the name
        // equals "Pregled dugovnog iznosa" ignoring case. Any other name, including a changed
        // caption, gets the credit query.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Pregled dugovnog iznosa", "finansije/ZatvaranjeDuguje")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Pregled potražnog iznosa", "finansije/ZatvaranjePotraz")));
        container.add(panelIzvjestaj);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
        // The "zatvaranje" report key is the one printPressed handles separately, opening a
        // closing dialog or browse frame instead of running a report query.
        row.add(createButton(new IzvStampaPodatakaAction(this, "Zatvaranje", "zatvaranje")));
        aContainer.add(row);
    }

    protected void layoutComponentsWest(Container container) {
        JPanel borderPane = createBorderPane();
        JPanel panelOpcije = createGridPane(0, 2);
        // When ZABRANJENO_BRISANJE is off, the posting-state group is never shown and "Sve" is
        // forced on, so saEkrana and printPressed add no KNJIZENO condition.
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDokument);
        rBtns.add(radioNalog);
        panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);
        if (opcijaBezBrisanja) 
            panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        else {
            radioKnjizeno.setSelected(false);
            radioSve.setSelected(true);
        }
        borderPane.add(panelOpcije, BorderLayout.NORTH);
        container.add(borderPane);
    }

    public void saEkrana() {
        // Empty or non-numeric text in the numeric fields becomes 0, which turns that filter off.
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        kontodo = TextUtil.nullIfEmpty(txtKontodo.getText());
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
        datumod = Util.strToDate(txtDatumod.getText().trim());
        datumdo = Util.strToDate(txtDatumdo.getText().trim());
        // Document date is used when radioDokument is selected, otherwise the order date.
        opc_datum = radioDokument.isSelected() ? " N.DATD " : " N.DATN ";
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Validation also refreshes all members from the screen, so the code below works on
        // current field values.
        if (!unosIspravanDo(aControl))
            return;
        
        // Closing-form branch: resolves partner and account IDs, then opens an interactive closing
        // view and returns without building a report.
        if (aReport.equalsIgnoreCase("zatvaranje")){// za formularski
            // određivanje šifre komitenta
            if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = findCol("komt", "ID");
            int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // određivanje šifre konta
            if (Opcije.kontpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("KONTO", kontodo);
            rs = findCol("kont", "ID");
            int kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            
            // Goes on only when both IDs were found and KASA_KUPAC is not on with value 2.0;
            // otherwise focus returns to the partner field. For example, with KASA_KUPAC on at 2.0
            // this branch is never taken.
            if ((kontid != 0) && (komtid != 0) && !(Opcija.ukljuceno(Opcija.KASA_KUPAC) && 
                    (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2.0))) {
                if (Opcije.fin_vk){
                    // Uses the report field as last set by this method's query path. With verzija
                    // "H" the account must start with "1", otherwise with "2", for the closing
                    // dialog to be chosen.
                    if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa") && 
                            kontodo.startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "1" : "2")){
                        // Verzija "B" gets the plain closing dialog; any other verzija gets the
                        // discount variant.
                        if (Opcije.verzija.equalsIgnoreCase("B")){
                            ZatvaranjeRacuna zatvaranje = new ZatvaranjeRacuna(application.getMainFrame(), godina, kontid, komtid);
                            if (zatvaranje.execute())
                                SystemOut.println(" dddd ");
                        } else {
                            ZatvaranjeRacunaSkonto zatvaranjeSkonto = new ZatvaranjeRacunaSkonto(application.getMainFrame(), godina, kontid, komtid);
                            if (zatvaranjeSkonto.execute())
                                SystemOut.println(" dddd ");
                        }
                    } else {
                        // Browse frame used when the fin_vk setup is on but the closing-dialog
                        // conditions do not hold.
                        BrowseIos2 form = new BrowseIos2(application, godina, sifrak, kontodo, 0, 0, 0, " ", 0, 
                                txtSifrakNatpis.getText(), komtid, kontid, txtSifrak);
                        application.showFrame(form);
                    }
                    return;
                }
                // Without fin_vk the BrowseIos1 frame is opened instead.
                BrowseIos1 form = new BrowseIos1(application, godina, sifrak, kontodo, 0, 0, " ", 0, txtSifrakNatpis.getText(), 
                        komtid, kontid, txtSifrak);
                application.showFrame(form);
                return;
            } else {
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }
        // Suffix naming the posting filter, appended to the DATUMDO and opc_datum report
        // parameters. For example, with "Knjiženo" the DATUMDO value ends in " (KNJIŽENO)"; with
        // "Sve" nothing is added.
        String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : 
            radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("DATUMOD", Util.formatDate(datumod));
        paramsMap.put("DATUMDO", new StringBuilder(String.valueOf(Util.formatDate(datumdo))).append(chek).toString());
        paramsMap.put("KONTODO", kontodo != null ? kontodo : "");
        paramsMap.put("opc_datum", new StringBuilder(String.valueOf(opc_datum)).append(chek).toString());
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        String dodatniUslovi = "";
        // Posting filter on the N item's KNJIZENO flag, 'D' or 'N'; with "Sve" selected no
        // condition is added.
        if (radioKnjizeno.isSelected()) {
            dodatniUslovi = new StringBuilder(String.valueOf(dodatniUslovi)).append(" and N.KNJIZENO = 'D'").toString();
        }
        if (radioNeknjizeno.isSelected()) {
            dodatniUslovi = new StringBuilder(String.valueOf(dodatniUslovi)).append(" and N.KNJIZENO = 'N'").toString();
        }
        // Parameters must follow the placeholder order in the SQL: company, type, order, partner,
        // account, date from, date to. For example, with vrsta 5, nalog and sifrak 0 and no
        // account, the list is company, 5, datumod, datumdo. These match "N.SIFRA = ?", the type
        // condition and "between ? and ?".
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        if (vrsta != 0)
            params.add(vrsta);
        if (nalog != 0)
            params.add(nalog);
        if (sifrak != 0)
            params.add(sifrak);
        if (kontodo != null)
            params.add(kontodo);
        params.add(datumod);
        params.add(datumdo);
        String sql;
        // Debit view: N is the item reached through NI's D columns and NP the one through its P
        // columns. DUGUJE is N.DUGUJE minus N.POTRAZ, POTRAZ is NP.POTRAZ minus NP.DUGUJE, and
        // ZATVORENO is NI.IZNOS, each rounded to 2 places. Type and order filters apply to NP,
        // while partner, account, posting and date filters apply to N.
        if (aName.equalsIgnoreCase("Pregled dugovnog iznosa")){
            sql = new StringBuilder("SELECT (KO.KONTO) as KONTO,").
                    append("(KO.NAZ) AS NAZIV_KONTA,").
                    append("(NP.VRSTA) as VK_P,").
                    append("DP.SKRNAZ VKP_NAZ,").
                    append("(NP.NALOG) as NALOGP,(NP.RED) as REDP, NP.DATD DATD_P,NP.RACUN RACUN_P,").
                    append("ROUND(NP.POTRAZ - NP.DUGUJE, 2) AS POTRAZ,").
                    append("(N.VRSTA) as VK,").
                    append("D.SKRNAZ VK_NAZ,(N.NALOG) as NALOG,(N.RED) as RED,(").
                    append(opc_datum).append(") as DATUM,").
                    append("(K.SIFRA) as KOMT,K.NAZIV,N.RACUN, ROUND(N.DUGUJE - N.POTRAZ, 2) AS DUGUJE, ").
                    append("ROUND((NI.IZNOS),2) AS ZATVORENO ").
                    append(" FROM nal_ios AS NI ").
                    append(" LEFT OUTER JOIN nal AS N ON NI.SIFRA=N.SIFRA  ").
                    append(Opcije.viseGodina ? " AND NI.GODINA=N.GODINA " : "").
                    append(Opcije.fin_vk ? "  AND NI.VRSTAD=N.VRSTA" : "").
                    append(" AND NI.NALOGD = N.NALOG AND NI.REDD = N.RED ").
                    append(" LEFT OUTER JOIN nal AS NP ON NI.SIFRA=NP.SIFRA  ").
                    append(Opcije.viseGodina ? " AND NI.GODINA=NP.GODINA " : "").
                    append(Opcije.fin_vk ? "  AND NI.VRSTAP=NP.VRSTA" : "").
                    append(" AND NI.NALOGP = NP.NALOG AND NI.REDP = NP.RED ").
                    append(" left outer join kont AS KO on N.KONTID = KO.ID ").
                    append(" left outer join komt AS K on N.KOMTID = K.ID ").
                    append(" LEFT OUTER JOIN dok AS DP ON NP.VRSTA = DP.VRSTAD").
                    append(" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD").
                    append(" where N.SIFRA = ? ").
                    append(dodatniUslovi).
                    append(vrsta != 0 ? " AND (NP.VRSTA = ?) " : "").
                    append(nalog != 0 ? " AND (NP.NALOG = ?) " : "").
                    append(sifrak != 0 ? " AND (K.SIFRA = ?) " : "").
                    append(kontodo != null ? " AND (KO.KONTO = ?) " : "").
                    append(" AND ").append(opc_datum).append(" between ? and ? ").
                    append(" order  BY NP.VRSTA,NP.NALOG,NP.RED,N.DATD, ").
                    append(Opcije.fin_vk ? "NI.VRSTAD," : "").
                    append("NI.NALOGD, NI.REDD ")
                    .toString();
        } else {
            // Credit view mirrors the debit one: N is reached through NI's P columns and ND
            // through its D columns. The amount signs are swapped, so POTRAZ is N.POTRAZ minus
            // N.DUGUJE, and the type and order filters apply to ND.
            sql = new StringBuilder("SELECT (KO.KONTO) as KONTO,").
                    append("(KO.NAZ) AS NAZIV_KONTA,").
                    append("(ND.VRSTA) as VK_D,").
                    append("DD.SKRNAZ VKD_NAZ,").
                    append("(ND.NALOG) as NALOGD,(ND.RED) as REDD, ND.DATD DATD_D,ND.RACUN RACUN_D,").
                    append("ROUND(ND.DUGUJE - ND.POTRAZ, 2) AS DUGUJE,").
                    append("(N.VRSTA) as VK,").
                    append("D.SKRNAZ VK_NAZ,(N.NALOG) as NALOG,(N.RED) as RED,(").
                    append(opc_datum).append(") as DATUM,").
                    append("(K.SIFRA) as KOMT,K.NAZIV,N.RACUN, ROUND(N.POTRAZ - N.DUGUJE, 2) AS POTRAZ, ").
                    append("ROUND((NI.IZNOS),2) AS ZATVORENO ").
                    append(" FROM nal_ios AS NI ").
                    append(" LEFT OUTER JOIN nal AS ND ON NI.SIFRA=ND.SIFRA  ").
                    append(Opcije.viseGodina ? " AND NI.GODINA=ND.GODINA " : "").
                    append(Opcije.fin_vk ? "  AND NI.VRSTAD=ND.VRSTA" : "").
                    append(" AND NI.NALOGD = ND.NALOG AND NI.REDD = ND.RED ").
                    append(" LEFT OUTER JOIN nal AS N ON NI.SIFRA=N.SIFRA  ").
                    append(Opcije.viseGodina ? " AND NI.GODINA=N.GODINA " : "").
                    append(Opcije.fin_vk ? "  AND NI.VRSTAP=N.VRSTA" : "").
                    append(" AND NI.NALOGP = N.NALOG AND NI.REDP = N.RED ").
                    append(" left outer join kont AS KO on N.KONTID = KO.ID ").
                    append(" left outer join komt AS K on N.KOMTID = K.ID ").
                    append(" LEFT OUTER JOIN dok AS DD ON ND.VRSTA = DD.VRSTAD").
                    append(" LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD").
                    append(" where N.SIFRA = ? ").
                    append(dodatniUslovi).
                    append(vrsta != 0 ? " AND (ND.VRSTA = ?) " : "").
                    append(nalog != 0 ? " AND (ND.NALOG = ?) " : "").
                    append(sifrak != 0 ? " AND (K.SIFRA = ?) " : "").
                    append(kontodo != null ? " AND (KO.KONTO = ?) " : "").
                    append(" AND ").append(opc_datum).append(" between ? and ? ").
                    append(" order  BY ND.VRSTA,ND.NALOG,ND.RED,N.DATD, ").
                    append(Opcije.fin_vk ? "NI.VRSTAD," : "").
                    append("NI.NALOGD, NI.REDD ")
                    .toString();
        }
        pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[]{0});
        // report must be set before configureTable, which picks the debit or credit column layout
        // from it.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        super.panelS.repaint();
        // The report is prepared from the same cursor and parameter map before the base class
        // printing runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
    
    @Override
    protected void configureTable() {
        // Skips all column setup when the model has no columns, for example before any query has
        // run.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh; for example, fh 1.2 gives (int) 30.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            // Account columns and the other side's item columns get sizes 0, 0, 0. Only the amount
            // of the selected side keeps sizes 80, 100, 120.
            SwingUtil.setColumn(tblSpisak, "KONTO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0, 0, 0);
            if (report.contains("finansije/ZatvaranjeDuguje")){
                SwingUtil.setColumn(tblSpisak, "VK_P", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VKP_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NALOGP", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "REDP", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATD_P", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RACUN_P", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "VK_D", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VKD_NAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NALOGD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "REDD", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DATD_D", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RACUN_D", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DUGUJE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
            }
            SwingUtil.setColumn(tblSpisak, "NALOG", 30, 45, 60);
            SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "VK", 20, 30, 40);
            SwingUtil.setColumn(tblSpisak, "VK_NAZ", 20, 35, 50);
            SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 90);
            SwingUtil.setColumn(tblSpisak, "KOMT", 30, 50, 70);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 150, 200, 220);
            SwingUtil.setColumn(tblSpisak, "RACUN", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "ZATVORENO", 80, 100, 120);
        }
        super.configureTable();
    }

    public boolean unosIspravanDo(Component aControl) {
        // Leaving the type field skips every check and does not even reread the screen.
        if (aControl == txtVrsta)
            return true;
        saEkrana();
        // Leaving the order field attaches an order browse limited by year, and by document type
        // when fin_vk is on. Checking then goes on through every later rule, since txtNalog has no
        // early return.
        if (aControl == txtNalog) {
            if (Opcije.fin_vk)
                KeyListeners.poveziBrowseNal(txtNalog, application, godina, vrsta, potvrda);
            else  
                KeyListeners.poveziBrowseNal(txtNalog, application, godina, potvrda);
        }
        // Checks run in field order and stop at the field being left, so only fields above it are
        // verified. Any other control, such as a button, gets the full set.
        if (aControl == txtSifrak)
            return true;
        // A nonzero partner code with an empty caption is rejected; code 0 passes because it means
        // no partner filter.
        if ((sifrak != 0) && (txtSifrakNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        } 
        if (aControl == txtKontodo)
            return true;
        boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        // With KRUSIK_KASA on and authorization level 3, an account is required and must start
        // with "201".
        if (opcKrusik && (kontodo == null || !kontodo.startsWith("201")) && (Procedure.ovlascenje == 3)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
            SwingUtil.setFocusTo(txtKontodo, true);
            return false;
        }
        if (aControl == txtDatumod)
            return true;
        if (datumod == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
            SwingUtil.setFocusTo(txtDatumod, true);
            return false;
        } 
        if (aControl == txtDatumdo)
            return true;
        if (datumdo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        } 
        // Equal from and to dates pass; only a from date after the to date is rejected.
        if (datumod.after(datumdo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
            SwingUtil.setFocusTo(txtDatumdo, true);
            return false;
        }
        return true;
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Both queries alias the columns VK, NALOG and RED, so in edit mode a selected row opens
        // its order item through application.showFrameNalog.
        if (aEditMode && pom_kartica.containsColum("VK") && pom_kartica.containsColum("NALOG") && pom_kartica.containsColum("RED"))
            application.showFrameNalog(pom_kartica.getIntAtCol(aRow, "VK"), pom_kartica.getIntAtCol(aRow, "NALOG"), pom_kartica.getIntAtCol(aRow, "RED"));
    }
}
