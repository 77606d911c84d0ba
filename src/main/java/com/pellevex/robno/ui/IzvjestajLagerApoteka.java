/*
 * Shows a per-warehouse quantity listing in a Swing form. The user fills filter fields: warehouse
 * code, an article code range resolved from bar codes, a name pattern, a tariff code and a
 * manufacturer code. A group of four order radio buttons decides which of these fields are visible
 * and which SQL conditions apply. unosIspravanDo first copies screen values into fields through
 * saEkrana, then checks them in field order and resolves database IDs (sklaid, komtid, porezid).
 * printPressed reads those shared fields to build a positional parameter list and a matching SQL
 * text. The result becomes the table model and the data for the Jasper report, and onItemSelect
 * opens a detail frame for a chosen row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajLagerApoteka extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Each code field is paired with a read-only "Natpis" field that shows the name found for that
     * code; txtSifranOd and txtSifranDo are read-only and receive the article codes resolved from
     * the bar code fields.
     */
    private JTextField txtSifras, txtSifrasNatpis, txtBarOd, txtSifranOd, txtSifranOdNatpis, txtBarDo,
            txtSifranDo, txtSifraPr, txtSifraPrNatpis, txtSifranDoNatpis, txtNaziv, txtSifpor,
            txtSifporNatpis;
    private JRadioButton radioSifra, radioNaziv, radioKatBrojOrder, radioPorez,
            radioBezNula, radioSaNulama, radioKatBroj, radioBarKod, radioProdajne,
            radioNabavne, radioProsNabavne;
    /**
     * Parsed by saEkrana, with 0 meaning "not entered"; sklaid, komtid and porezid are row IDs
     * resolved during validation and later bound into the SQL parameters.
     */
    private int sifras = 0, sifranOd = 0, sifranDo = 0, sifraPr = 0, godina = 0, sklaid = 0,
            porezid = 0, komtid = 0;
    private String nazivartikla = "", porez = "", barOd = "", barDo = "";
    JLabel lblNaziv, lblSifod, lblSifdo, lblSifraPr, lblPorez;
    /**
     * Last bar codes already resolved, so the nomen lookup reruns only when the text changes; they
     * are cleared when the field is emptied, which lets the same code be looked up again later.
     */
    private String barOdStari = "", barDoStari = "";
    
    public IzvjestajLagerApoteka(Application aApp) {
        super(aApp, 500, 350);
        setTitle("Izvještaj lagera");
        // With txtSifras as the control, unosIspravanDo only applies field visibility for the
        // default order and returns true before any check, so no message appears while the frame
        // opens.
        unosIspravanDo(txtSifras);
        // An empty model is installed until printPressed supplies query results.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        // godina is read here, so it holds 0 while initComponents runs; the article browse
        // bindings get the current value again when unosIspravanDo rebinds them.
        godina = Procedure.godina_preduzeca;
        pack();
    }

    @Override
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // A NumberDocument(3) is installed on the warehouse field.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(349);
        // The listener is given table SKLA, key column SIFRA and name column NAZIV plus the paired
        // name field; validation accepts a warehouse only when that name field is non-empty.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // The browse is bound with the values sklaid and godina hold at this moment, both still 0;
        // unosIspravanDo binds it again once a warehouse is resolved.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtSifranOd = SwingUtil.createReadOnlyTextField(60);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(223);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(60);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(223);
        
        txtSifpor = SwingUtil.createSelectAllTextField(30, true);
        txtSifpor.addFocusListener(new ProveraUnosaListener(this));
        txtSifpor.setDocument(new StringDocument(6));
        txtSifporNatpis = SwingUtil.createReadOnlyTextField(354);
        txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));                
        txtSifpor.addKeyListener(KeyListeners.browsePorez(txtSifpor, application));

        txtSifraPr = SwingUtil.createSelectAllTextField(60, true);
        txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPr.setDocument(new StringDocument(6));
        txtSifraPrNatpis = SwingUtil.createReadOnlyTextField(324);
        txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));                
        txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));
        
        txtNaziv = SwingUtil.createSelectAllTextField(384, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(40));

        // Only these four order buttons get an action listener, so switching among them re-runs
        // the visibility logic through actionPerformed.
        radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioKatBrojOrder = SwingUtil.createJRadioButton("Po  kat. br.", false);
        radioPorez = SwingUtil.createJRadioButton("Po por. tarifi", false);
        
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioKatBrojOrder.addActionListener(this);
        radioPorez.addActionListener(this);

        radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
        radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
        radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);
        
        // Bar kod or Kataloški broj only selects the "barkod" report parameter; it does not change
        // the query.
        radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", false);
        radioBarKod = SwingUtil.createJRadioButton("Bar kod", true);

        // Bez nula adds the condition L.KOLUL <> L.KOLIZ to the query.
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passing txtSifras makes unosIspravanDo swap the visible filter fields for the newly
        // chosen order and return before validation; every branch below then moves focus back to
        // the warehouse field.
        unosIspravanDo(txtSifras);
        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioKatBrojOrder.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (radioPorez.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    @Override
    protected void layoutComponentsCenter(final Container aContainer) {
        // Four grid rows sit under the radio row. The "Artikal od" row holds the range, name and
        // tariff fields together, and unosIspravanDo shows only the group that fits the selected
        // order.
        JPanel content = createGridPane(4, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKatBroj);
        rBtns.add(radioBarKod);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaNulama);
        rBtns.add(radioBezNula);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        content1.add(row, BorderLayout.NORTH);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 73));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Artikal od:", 73);
        row.add(lblSifod);
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 73);
        row.add(lblNaziv);
        row.add(txtNaziv);
        lblPorez = SwingUtil.createJLabel("Tarifa:", 73);
        row.add(lblPorez);
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        content.add(row);
        row = createFlowPane();
        lblSifdo = SwingUtil.createJLabel("Artikal do:", 73);
        row.add(lblSifdo);
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content.add(row);
        row = createFlowPane();
        lblSifraPr = SwingUtil.createJLabel("Proizvođač:", 73);
        row.add(lblSifraPr);
        row.add(txtSifraPr);
        row.add(txtSifraPrNatpis);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    @Override
    protected void layoutComponentsEast(final Container aContainer) {
        JPanel content = createGridPane(0, 1);
        // The button passes the report name "IzvStanjeLageraApoteka"; printPressed compares the
        // report name with "IzvStanjeLagera1" to choose the quantity formula.
        content.add(createButton(new DoActionMreza(this, "Stanje lagera",
                "IzvStanjeLageraApoteka")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsWest(final Container aContainer) {
        JPanel content = createGridPane(1, 2);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        rBtns.add(radioKatBrojOrder);
        rBtns.add(radioPorez);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioProdajne);
        rBtns.add(radioNabavne);
        rBtns.add(radioProsNabavne);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
        aContainer.add(content);
    }
    
    @Override
    protected void layoutComponentsSaldo(final Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        aContainer.add(row);
    }

    @Override
    public void printPressed(final Component aControl, final String aName,
            String aReport) {
        // The trigger control is colored green before validation, so it stays green even if
        // validation fails.
        aControl.setForeground(Color.green);
        SystemOut.println("PRINT !");
        // The print control is none of the input fields, so none of the early returns in
        // unosIspravanDo apply and the whole check chain runs, refreshing sklaid, komtid and
        // porezid.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        SystemOut.println("PRINT OK");
        // The warehouse row is looked up by enterprise code plus warehouse code to fill the report
        // header; an empty result gives code 0 and an empty name.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
       
        // PARAMETRI ZA JASPER
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0));
        paramsMap.put("naziv_skladista", (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
        
        paramsMap.put("sifranod", sifranOd);
        paramsMap.put("sifrando", sifranDo);
        
        paramsMap.put("barkod", (radioKatBroj.isSelected() ? "KATBROJ":"BARKOD"));        
       
        // The order of additions must match the order of the placeholders in sql: sklaid, godina,
        // range start and end, komtid, name pattern, porezid. For example, order by name with
        // manufacturer 5, name "ASP" and multiple years gives [sklaid, godina, komtid, "%ASP%"].
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // The range is bound only when a start code exists, so a start of 0 with an end of 50
        // applies no range filter at all; the same condition guards the BETWEEN clause below.
        if ((sifranOd != 0) && (radioSifra.isSelected() || radioKatBrojOrder.isSelected())) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        // The code-order and catalog-order branches together mirror the SQL condition "sifraPr !=
        // 0 and not tariff order" for those two orders; the name branch covers the third.
        if (radioSifra.isSelected() && (sifraPr != 0)) {
            params.add(komtid);
        }
        if (radioKatBrojOrder.isSelected() && (sifraPr != 0)) {
            params.add(komtid);
        }
        if (radioNaziv.isSelected()) {
            if (sifraPr != 0) {
                params.add(komtid);
            }
            // In name order the pattern is always bound; an empty name gives "%%", which matches
            // every non-null name.
            params.add("%" + nazivartikla + "%");
        }
        if (radioPorez.isSelected() && porezid != 0) {            
            params.add(porezid);
        }
        // For report "IzvStanjeLagera1" the quantity also subtracts KOLREZ; every other report
        // uses KOLUL - KOLIZ.
        String kolw = (aReport.equalsIgnoreCase("IzvStanjeLagera1") ? " (L.KOLUL - L.KOLIZ-L.KOLREZ)" : "(L.KOLUL - L.KOLIZ)");
        // redni broj (RBR) se racuna preko MySQL korisnicke varijable @b
        String sql =  "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.DOZA,T.OBLIK,T.KOL,T.CIJENA_FOND,T.NABCENA,"
                    + "T.PROCENAT,T.RAZLIKA,T.SIFRAS,T.SIFRAN "
                    + "FROM (SELECT @b:=0)b, ";
        // RAZLIKA adds the tax percent to NABCENA, subtracts LI.CENA, rounds to 2 places and
        // floors at 0. For example, NABCENA 10, PROCENAT 17 and CENA 11 give 11.70 - 11 = 0.70,
        // while CENA 12 gives -0.30, shown as 0. LI.SIFRA > 0 drops rows with no matching lijekovi
        // row, because NULL fails the comparison. The inner ORDER BY sets the numbering order, and
        // the LIMIT equals the largest unsigned 64-bit value, so no rows are cut.
        sql +=        "(SELECT LI.SIFRA SIFRA,LI.NAZIV,LI.DOZA,LI.OBLIK,"+kolw+"KOL,LI.CENA CIJENA_FOND,C.NABCENA,POR.PROCENAT,"
                    + "IF(ROUND((C.NABCENA*POR.PROCENAT/100+C.NABCENA)-LI.CENA,2)>0,ROUND((C.NABCENA*POR.PROCENAT/100+C.NABCENA)-LI.CENA,2),0)RAZLIKA,"
                    + "S.SIFRA SIFRAS,N.SIFRA SIFRAN" 
                    + " FROM lager AS L" 
                    + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
                    + " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
                    + " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA "
                    + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
                    + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
                    + " AND L.NOMENID = C.NOMENID "
                    + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
                    + " WHERE L.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND L.GODINA=? " : "")
                    + " AND N.PROIZVOD <> 'U' "
                    + (((sifranOd != 0) && (radioSifra.isSelected() || radioKatBrojOrder.isSelected())) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
                    + (((sifraPr != 0) && !radioPorez.isSelected()) ? " AND N.SIFRAPRID=? " : "")
                    + (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
                    + (radioPorez.isSelected() && porezid != 0 ? " AND POR.ID=? " : "")
                    + (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
                    + " AND LI.SIFRA>0"
                    + " ORDER BY LI.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR";
        // The result replaces pom_kartica, which configureTable, the report and onItemSelect all
        // read afterwards.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
        report = aReport;
        // The report title depends on the report name and the action name and is also passed to
        // the report as izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        // The table has to be reconfigured after pom_kartica is replaced and before the report is
        // prepared from the same model.
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void onItemSelect(final int aRow, final int aColumn,
            final boolean aEditMode) {
        // The row's SIFRAN is passed for both of the last two constructor arguments, together with
        // the warehouse code and year that this form holds.
        if (aEditMode) {
            IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application,
                    sifras, godina, pom_kartica.getIntAtCol(aRow, "SIFRAN"), pom_kartica.getIntAtCol(aRow, "SIFRAN"));
            application.showFrame(form);
        }
    }

    @Override
    protected void configureTable() {
        // Column setup is skipped while the model has no columns, for example before the first
        // query; the parent configureTable runs either way.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            // sklaid is refreshed here from the current warehouse code, the same way as in
            // printPressed.
            CursorTableModel rs = readTab("skla");
            sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            
            SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 300, 600);
            SwingUtil.setColumn(tblSpisak, "DOZA", 50, 90, 150);
            SwingUtil.setColumn(tblSpisak, "OBLIK", 50, 90, 150);
            SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "CIJENA_FOND", 80, 105, 125);
            
            // NABCENA, PROCENAT, SIFRAS and SIFRAN get zero widths, so they stay in the model but
            // are hidden; onItemSelect still reads SIFRAN from it.
            SwingUtil.setColumn(tblSpisak, "NABCENA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 105, 125);
            SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0, 0);
                                    
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);        
        }
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Text that is blank or not a number becomes 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // An empty bar code becomes "0", so an empty field later resolves to article code 0.
        barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
        // The article codes come from the read-only fields, so they hold the last resolved value,
        // not the raw bar code text.
        sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
        sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
        nazivartikla = txtNaziv.getText().trim();
        porez = txtSifpor.getText().trim();
    }
    

    @Override
    public boolean unosIspravanDo(final Component aControl) {
        // The screen is read first, so every check and lookup below uses fresh field values.
        saEkrana();

        // Ordering by code or by catalog number shows the range and manufacturer fields and hides
        // the name and tariff fields.
        if (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) {
            txtNaziv.setVisible(false);// nevidljiv
            lblNaziv.setVisible(false);
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);

            txtBarOd.setVisible(true);
            txtSifranOd.setVisible(true);
            txtSifranOdNatpis.setVisible(true);
            txtBarDo.setVisible(true);
            txtSifranDo.setVisible(true);
            txtSifranDoNatpis.setVisible(true);
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);

            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
        }
        // Name order hides the range fields and shows name and manufacturer.
        if (radioNaziv.isSelected()) {
            txtBarOd.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            lblSifraPr.setVisible(true);
            txtSifraPr.setVisible(true);
            txtSifraPrNatpis.setVisible(true);
            
            txtSifpor.setVisible(false);
            txtSifporNatpis.setVisible(false);
            lblPorez.setVisible(false);
            
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            
            txtNaziv.setVisible(true);// vidljiv
            lblNaziv.setVisible(true);
        }
        // Tariff order shows only the tariff fields; the manufacturer is hidden and is also left
        // out of the SQL.
        if (radioPorez.isSelected()) {
            txtBarOd.setVisible(false);
            txtBarDo.setVisible(false);
            txtSifranOd.setVisible(false);
            txtSifranOdNatpis.setVisible(false);
            txtSifranDo.setVisible(false);
            txtSifranDoNatpis.setVisible(false);
            txtSifpor.setVisible(true);
            txtSifporNatpis.setVisible(true);   
            lblSifraPr.setVisible(false);
            txtSifraPr.setVisible(false);
            txtSifraPrNatpis.setVisible(false);

            lblPorez.setVisible(true);
            
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            
            txtNaziv.setVisible(false);// nevidljiv
            lblNaziv.setVisible(false);
        }
        
        // Checks run in field order: warehouse, range start, range end, range order, name,
        // manufacturer, tariff. When the control being checked is one of these fields, the method
        // returns true once the fields before it are valid, so a partly filled form is not
        // rejected.
        if (aControl == txtSifras) {
            return true;
        } else if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta "
                    + "je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (result ? rs.getIntAtCol("ID") : 0);
        // A warehouse is accepted only when the lookup listener filled its name; the query result
        // above only sets sklaid.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtBarOd) {
            // The browse is bound again, now with the resolved sklaid and the year.
            KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
            return true;
        }
        if (txtBarOd.getText().length() > 0) {
            // The lookup runs only when the bar code differs from the last resolved one, ignoring
            // case.
            if (!barOd.equalsIgnoreCase(barOdStari)) {
                barOdStari = barOd;
                // The bar code is turned into a nomen ID, and that ID is the condition for reading
                // the nomen row.
                dodajUslov("ID", Procedure.nadjiNomenId(barOd)); //NE DIRATI
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                sifranOd = (result1 ? rs1.getIntAtCol("SIFRA") : 0);
                txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                // If no article matches, the bar code text is used as the article code itself:
                // "123" gives 123, while non-numeric text gives 0.
                if (rs1.isEmpty()) {
                    sifranOd = NumberUtil.strToIntDef(barOd, 0);
                    txtSifranOd.setText(sifranOd + "");
                    txtSifranOdNatpis.setText("");
                }
            }
        } else if (!(txtBarOd.getText().trim().length() > 0)) {
            // After clearing the field, barOd is "0" from saEkrana, so the start code becomes 0
            // and the code field shows "0".
            barOdStari = "";
            sifranOd = NumberUtil.strToIntDef(barOd, 0);
            txtSifranOd.setText(sifranOd + "");
            txtSifranOdNatpis.setText("");
        }
        if (aControl == txtBarDo) {
            // The end bar code field is set to the start bar code when one exists, otherwise
            // cleared, before its browse is bound again.
            txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
            KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
            return true;
        }
        if (txtBarDo.getText().length() > 0) {
            if (!barDo.equalsIgnoreCase(barDoStari)) {
                barDoStari = barDo;
                dodajUslov("ID", Procedure.nadjiNomenId(barDo)); //NE DIRATI
                CursorTableModel rs1 = readTab("nomen");
                boolean result1 = !rs1.isEmpty();
                if (result1) {
                sifranDo = (result1 ? rs1.getIntAtCol("SIFRA") : 0);
                txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
                } else {
                    sifranDo = NumberUtil.strToIntDef(barDo, 0);
                    txtSifranDo.setText(sifranDo + "");
                    txtSifranDoNatpis.setText("");
                }
            }
        } else if (!(txtBarDo.getText().trim().length() > 0)) {
            barDoStari = "";
            sifranDo = NumberUtil.strToIntDef(barDo, 0);
            txtSifranDo.setText(sifranDo + "");
            txtSifranDoNatpis.setText("");
        }
        // Blank start and end pass because 0 equals 0, but start 120 with a blank end fails
        // because 120 > 0; a start code therefore needs an end code.
        if (sifranOd > sifranDo) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
            SwingUtil.setFocusTo(txtBarDo, true);
            return false;
        }

        if (radioNaziv.isSelected()) {
            if (aControl == txtNaziv) {
                return true;                
            }
        }

        if (aControl == txtSifraPr) {
            return true;
        }
        // A manufacturer code is rejected when its name lookup left the name field empty.
        if (sifraPr != 0 && ! (txtSifraPrNatpis.getText().length() > 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvodjac pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifraPr, true);
                return false;
        }
        dodajUslov("SIFRA", sifraPr);
        // komtid becomes 0 when no komt row matches the manufacturer code.
        CursorTableModel komt = findCol("komt", "ID");
        result = !komt.isEmpty();
        komtid = (result ? komt.getIntAtCol("ID") : 0);
        
        // Tariff checks and porezid only apply in tariff order; in the other orders porezid keeps
        // its old value, but printPressed binds it only in tariff order.
        if (radioPorez.isSelected()) {
            if (aControl == txtSifpor) {
                return true;
            }
            if ((porez.length() != 0) && !(txtSifporNatpis.getText().length() > 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tarifa pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifpor, true);
                return false;
            }
            // The field string porez is the condition here; from the next line on, a local model
            // with the same name shadows that field inside this block.
            dodajUslov("SIFRA", porez);
            CursorTableModel porez = findCol("porez", "ID");
            result = !porez.isEmpty();
            porezid = (result ? porez.getIntAtCol("ID") : 0);
        }

        return true;
    }
}
