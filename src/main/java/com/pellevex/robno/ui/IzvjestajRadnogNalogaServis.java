/*
 * Collects filters for a work-order report and validates them field by field. The filters are
 * warehouse, article by barcode, producer, complaint code, payment mode or status, services versus
 * articles, and a date range. It then runs a MySQL query over work orders and their line items,
 * fills the on-screen table, shows the total of the UKUPNO column and passes the cursor to the
 * report printer. saEkrana copies the screen into the instance fields that both unosIspravanDo and
 * printPressed read. printPressed first re-runs validation up to the pressed control. It then
 * builds the positional parameters in exactly the order the query's placeholders appear.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame whose filter fields feed one parameterised query; results go both to tblSpisak and
 * to the printed report.
 */
public class IzvjestajRadnogNalogaServis extends IzvjestajMrezaFrame {
    // deklaracija varijabli
    private int    sifras           = 0;
    /**
     * Database ID of the chosen warehouse; it is set only in printPressed and is the first query
     * parameter.
     */
    private int    sklaid           = 0;
    private int    sifran           = 0;
    /**
     * Barcode typed by the user, or "0" when the field is empty, so it is never an empty string
     * after saEkrana.
     */
    private String bar              = "";
    private int    nalazservisera   = 0;
    private Date   datumOd          = null;
    private Date   datumDo          = null;
    private String usluga           = "";
    private String nacinnaplate     = "";
    private int    sifrak           = 0;
    private int    komtid           = 0;
    /**
     * True when the warehouse type is M or Q; the price and amount expressions then subtract VAT
     * before dividing.
     */
    private boolean  sklaVrstaM     = false;
    /**
     * Divisor used in the MALCEN and IZNMALD SQL expressions; it is never reassigned in this
     * class, so prices are divided by 1.
     */
    private double odnos            = 1.00;
    private String sqlIznmald       = "";
    private String sqlMalcen        = "";
    private int godina              = 0;
    /**
     * Last barcode that was looked up in nomen; it lets repeated validations skip the lookup while
     * the barcode is unchanged.
     */
    private String barStari         = "";
    // deklaracija komponenti sa forme

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtUsluga;
    private JTextField txtNacinNaplate;
    private JTextField txtSifraReklamacije;
    private JTextField txtSifraReklamacijeNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtSaldoBruto;

    private static final long serialVersionUID = 1L;

    public IzvjestajRadnogNalogaServis(Application aApp) {
        super(aApp);
        setTitle("Izvještaj radnih naloga");

        // Passing txtSifras takes the early branch of unosIspravanDo, which only presets the date
        // range to 01.01. through 31.12. of the company year.
        unosIspravanDo(txtSifras);

        // An empty model gives the table something to show before the first query runs.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);

        godina = Procedure.godina_preduzeca;

        pack();

    }

    protected void initComponents(){

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        // Two name-lookup listeners on the same field fill the warehouse name and its type from
        // SKLA. saEkrana later reads the type text to set sklaVrstaM.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA","VRSTA_SKLADISTA"));

        txtBar = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // sklaid and godina are ints passed by value, so the browse gets the values they hold now;
        // the same call is repeated when focus leaves txtBar.
        KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid,godina,potvrda);

        // Read-only; filled with the article code found by the barcode lookup in unosIspravanDo.
        txtSifran = SwingUtil.createReadOnlyTextField(45);

        txtSifranNatpis = SwingUtil.createReadOnlyTextField(145);

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(215);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifraReklamacije = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifraReklamacije.addFocusListener(new ProveraUnosaListener(this));
        txtSifraReklamacije.setDocument(new NumberDocument(4));

        txtSifraReklamacijeNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifraReklamacije.addFocusListener(new NazivPoKljucuListener(txtSifraReklamacije, txtSifraReklamacijeNatpis, "reklamacije", "SIFRA", "NAZIV"));
        txtSifraReklamacije.addKeyListener(KeyListeners.browseReklamacija(txtSifraReklamacije, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

      txtUsluga = SwingUtil.createSelectAllTextField(25, true);
      txtUsluga.addFocusListener(new ProveraUnosaListener(this));
      txtUsluga.setDocument(new StringDocument(1));

      txtSaldoBruto = SwingUtil.createReadOnlyTextField(120, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);

      txtNacinNaplate = SwingUtil.createSelectAllTextField(25, true);
      txtNacinNaplate.addFocusListener(new ProveraUnosaListener(this));
      txtNacinNaplate.setDocument(new StringDocument(1));

    }

    protected void layoutComponentsWest(Container aContainer){

    }

    protected void layoutComponentsCenter(Container aContainer){
    JPanel content = createGridPane(0,1);
    JPanel row = createFlowPane();
    // 1 red
            row.add(SwingUtil.createJLabel("Skladište:",97));
            row.add(txtSifras);
            row.add(txtSifrasNatpis);
            row.add(txtSifrasVrsta);
    content.add(row);
    // 2 red
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Naziv robe:",97));
            row.add(txtBar);
            row.add(txtSifran);
            row.add(txtSifranNatpis);
    content.add(row);
    //3 red
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Proizvođač:",97));
            row.add(txtSifrak);
            row.add(txtSifrakNatpis);
    content.add(row);
    //4 red
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Reklamacija:", 97));
            row.add(txtSifraReklamacije);
            row.add(txtSifraReklamacijeNatpis);
    content.add(row);
        // 5 red
            row = createFlowPane();
            // The same field holds either a status (P, Č, D) or a payment mode (R, I), depending
            // on Dodatak.city(); the hint label beside it follows the same switch.
            row.add(SwingUtil.createJLabel(Dodatak.city() ? "Status:" : "Način naplate:", 97));
            row.add(txtNacinNaplate);
            row.add(SwingUtil.createJLabel( Dodatak.city()? "P - popravljeno, Č - čeka se dio, D - dostavljeno" :"R-Računi, I-Interno ",33));
    content.add(row);
     // 6 red
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Usluge:",97));
            row.add(txtUsluga);
            row.add(SwingUtil.createJLabel("U-Usluge, A-Artikli ",33));
    content.add(row);
     //7.red
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Datum od:",97));
            row.add(txtDatumOd);

            row.add(SwingUtil.createJLabel("do :"));
            row.add(txtDatumDo);
    content.add(row);

    aContainer.add(content);
    }

    protected void layoutComponentsEast(Container aContainer){

        JPanel panelDugmad = createGridPane(1,1);
        panelDugmad.add(createButton(new DoActionMreza(this,"Izvještaj po proizvodima i proizvođačima","IzvPoProizvodimaIProizvodjacima")));
        aContainer.add(panelDugmad);

    }


    protected void layoutComponentsSaldo(Container aContainer){
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this,"Štampač",txtSifras)));
        row.add(SwingUtil.createJLabel("Ukupno:", 555,22,Color.red));
        row.add(txtSaldoBruto);

        aContainer.add(row);

    }


    /**
     * Non-numeric or empty numeric fields become 0, which later means that no filter is applied
     * for that code.
     */
    public void saEkrana() {
        sifras  = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Relies on the VRSTA_SKLADISTA text put there by the lookup listener, not on a database
        // read.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText())|| "Q".equals(txtSifrasVrsta.getText());

        sifrak  = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        bar  =  ((txtBar.getText().trim()).length()>0)?txtBar.getText().trim():"0";
        // Read from the read-only field, so sifran is the value of the last barcode lookup until a
        // new lookup overwrites it.
        sifran  = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        nalazservisera =NumberUtil.strToIntDef(txtSifraReklamacije.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        usluga = txtUsluga.getText().trim();
        nacinnaplate = txtNacinNaplate.getText().trim();

    }

    /**
     * Checks run in screen order, and each early return for a matching aControl stops there.
     * Validating a control therefore checks only the fields before it, while printPressed can
     * reach the full checks further on. On failure it shows a message, focuses the offending field
     * and returns false.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Returns without validating anything; it also overwrites any dates already typed with the
        // full company year.
        if (aControl == txtSifras) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }
    saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // Company and warehouse code are added as conditions for the skla read that follows.
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = !rs.isEmpty();
        String oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";
        // Rejects an unknown warehouse, and also any warehouse whose OZNAKA is C unless
        // Procedure.ovlascenje is 4.
        if(!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // An empty name means the lookup listener found no warehouse for the code, even if the
        // read above succeeded.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtSifrak) {
                return true;
        }


        // Producer is optional: 0 skips the check, but a nonzero code must have resolved to a
        // name.
        if ((sifrak != 0) && (txtSifrakNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // Leaving the barcode field clears the article code and name and resets barStari, so the
        // next full validation always repeats the lookup.
        if(aControl == txtBar){
               KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid,godina,potvrda);
             txtSifran.setText("");
             txtSifranNatpis.setText("");
             barStari = "";
               return true;
        }

        // The lookup runs only for a non-empty barcode that differs from the last one looked up;
        // typing the same barcode again keeps the earlier result.
        if(txtBar.getText().length()>0 && !bar.equalsIgnoreCase(barStari)) {
           barStari = bar;

            // The barcode is first resolved to a nomen ID, and that row supplies the article code
            // and name.
            UnosFrame.dodajUslov("ID", Procedure.nadjiNomenId(bar));
            CursorTableModel rs1 = UnosFrame.readTab("nomen");
            boolean result1 = !rs1.isEmpty();

            if (result1) {
                sifran = (result1) ? rs1.getIntAtCol("SIFRA") : 0;
                txtSifran.setText((result1) ? rs1.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText((result1) ? rs1.getStringAtCol("NAZIV") : "");
            } else {
                // Fallback when no article matches: the barcode text itself is taken as the
                // article code. For example, "1234" gives sifran 1234, while "AB12" gives 0, which
                // removes the article filter.
                sifran = NumberUtil.strToIntDef(bar, 0);
                txtSifran.setText("" + sifran);
                txtSifranNatpis.setText("");
            }

        }

    if (aControl == txtSifraReklamacije) {
      return true;
    }


        if(aControl == txtNacinNaplate)return true;
        // Only in the city() variant is the value restricted to empty, P, Č or D, compared
        // case-insensitively; otherwise any text passes here.
        if ((Dodatak.city()) &&(nacinnaplate.length()!=0 && !nacinnaplate.equalsIgnoreCase("P") && !nacinnaplate.equalsIgnoreCase("Č") &&
                !nacinnaplate.equalsIgnoreCase("D"))) {
            SwingUtil.prikaziNeispravanUnos(this, " Unesite oznaku P - popravljeno, Č - čeka se dio, D - dostavljeno(poslato kupcu). ");
            SwingUtil.setFocusTo(txtNacinNaplate, true);
            return false;
        }
        if(aControl == txtUsluga) return true;
        if(aControl == txtDatumOd) return true;

        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if(aControl == txtDatumDo) return true;

        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // after() is strict, so a range that starts and ends on the same day is accepted.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    /**
     * Validation is repeated first, because focus-time checks may have stopped early and left
     * later fields unchecked.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
     if (!unosIspravanDo(aControl)) return;

     String orderBy = "ORDER BY K.SIFRA,NA.SIFRA";

        // A fresh map each run, so report parameters from a previous run do not carry over.
        paramsMap = new HashMap<String,Object>();
        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean result = !rs.isEmpty();

        // The warehouse is read again here because validation does not store its ID.
        sklaid = (result)? rs.getIntAtCol("ID"):0;
        paramsMap.put("sifra_skladista", (result) ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", (result) ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od",Util.formatDate(datumOd));
        paramsMap.put("datum_do",Util.formatDate(datumDo));
        paramsMap.put("sifran", sifran);
        paramsMap.put("sifrak",sifrak);
        paramsMap.put("naziv_proizvoda",txtSifranNatpis.getText().trim());
        paramsMap.put("naziv_komitenta",txtSifrakNatpis.getText().trim());
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        paramsMap.put("labelSkladiste", "SKLADIŠTE");

        komtZaStampu = sifrak;

        // The order of additions must match the placeholders in the SQL below: sklaid, then the
        // optional producer, article and complaint values, then the two dates.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);

        // The partner lookup is limited to the company only when Opcije.komtpred is set.
        if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        CursorTableModel komt = findCol("komt", "ID");

        // A producer code that finds no partner yields ID 0; the query then still filters, on
        // NA.SIFRAPRID = 0.
        komtid = (!komt.isEmpty())?komt.getIntAtCol("ID"):0;

         if (sifrak != 0) params.add(komtid);
        if (sifran != 0) params.add(sifran);
        if (nalazservisera !=0) params.add(nalazservisera);
        params.add(datumOd);
        params.add(datumDo);

        // Unit price is the line amount, less VAT for M/Q warehouses, divided by quantity and
        // odnos, rounded to 3 decimals. With IZNMALD 120, IZPDV 20, KOL 4 and odnos 1, this gives
        // 25.000 for M/Q and 30.000 otherwise.
        sqlMalcen = (sklaVrstaM) ? "(ROUND(((RS.IZNMALD- RS.IZPDV)/ RS.KOL)/"+odnos+",3))":"(ROUND(( RS.IZNMALD/ RS.KOL/"+odnos+"),3))";
        sqlIznmald = (sklaVrstaM) ? "(ROUND(( RS.IZNMALD- RS.IZPDV)/"+odnos+",2))":"(ROUND( RS.IZNMALD/"+odnos+",2))";

        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR," +
                "T.SIFRAS,T.DOK,T.RED,T.DATUM,T.SIFRAN,T.SIFRAK,T.KOMITENT,T.NAZIVNOMEN,T.SIFRAN1,T.ARTIKAL,T.JM,T.KOL,T.MALCEN,T.IZNMALD,T.IZPDV,T.PDV,T.IZNOSRAB,T.CENA,T.UKUPNO  FROM (SELECT @b:=0)b, "
                + "(SELECT @brojac:=@brojac+1 as RBR, N.SIFRA AS SIFRAN,NA.SIFRA AS SIFRAN1,NA.NAZIV AS ARTIKAL,K.SIFRA AS SIFRAK,K.NAZIV AS KOMITENT, R.DOK,RS.RBR as RED, R.DATUM DATUM,RS.KOL KOL,"
                + sqlMalcen+" MALCEN,"
                +sqlIznmald+"IZNMALD,(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, (round((RS.IZNMALD),2)) as UKUPNO,RS.IZNOSRAB IZNOSRAB,RS.PDV PDV,RS.IZPDV IZPDV,S.SIFRA SIFRAS,N.NAZIV NAZIVNOMEN"
                + " ,N.JM"
                +" FROM radninalog AS R "
                + " LEFT OUTER JOIN radninalogs AS RS ON R.ID=RS.RADNINALOGID"
                + " LEFT OUTER JOIN nomen AS N ON RS.NOMENID=N.ID"
                + " LEFT OUTER JOIN nomen AS NA ON R.NOMENID=NA.ID"
                + " LEFT OUTER JOIN komt AS K ON NA.SIFRAPRID=K.ID"
                + " LEFT OUTER JOIN skla AS S ON R.SKLAID=S.ID"
                +  " WHERE  R.SKLAID = ? "
                + ((sifrak!=0)? " AND NA.SIFRAPRID = ?  ":"")
                + ((sifran!=0)? " AND NA.SIFRA = ?  ":"")
                + ((nalazservisera!=0)?" and R.SIFRAREKLAM = ? ":"")
                + (nacinnaplate.contains("R")?" AND R.NACINNAPLATE = 'R' ":"")
                + (nacinnaplate.contains("I")?" AND R.NACINNAPLATE= 'I' ":"")
                + (nacinnaplate.equalsIgnoreCase("P")?" AND R.NACINNAPLATE= 'P' ":"")
                + (nacinnaplate.equalsIgnoreCase("Č")?" AND R.NACINNAPLATE= 'Č' ":"")
                + (nacinnaplate.equalsIgnoreCase("D")?" AND R.NACINNAPLATE= 'D' ":"")
                + (usluga.contains("U")?" AND N.PROIZVOD = 'U' ":"")
                + (usluga.contains("A")?" AND N.PROIZVOD<> 'U' ":"")
                + " AND R.DATUM BETWEEN ? AND ? " + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";

        // The first statement resets @brojac, which the inner query increments for its own RBR
        // column.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql, params);
        report = aReport;
        naslov =  Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov",naslov);
        // Sums the UKUPNO column over all returned rows, and the total is shown rounded to 2
        // decimals.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UKUPNO"});
        txtSaldoBruto.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"),2)).trim());

        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

    }
    /**
     * Width 0 hides a column. The setup is skipped when the cursor has no columns, but the parent
     * configuration always runs.
     */
    protected void configureTable() {
        if(pom_kartica.getColumnCount()!=0){
        tblSpisak.setModel(pom_kartica);
        // Row height scales with Procedure.fh; for example, an fh of 1.2 gives 30 pixels.
        tblSpisak.setRowHeight((int) (25*Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "RBR", 30, 35, 85);
        SwingUtil.setColumn(tblSpisak, "DOK", 40, 50, 60);
        SwingUtil.setColumn(tblSpisak, "RED", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRAS",0,0,0);
        SwingUtil.setColumn(tblSpisak, "DATUM",80, 90, 100);
        SwingUtil.setColumn(tblSpisak, "SIFRAN",40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN",230, 240, 270);
        SwingUtil.setColumn(tblSpisak, "SIFRAK",0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "KOMITENT",0, 0, 0);

        SwingUtil.setColumn(tblSpisak, "SIFRAN1",0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL",0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "JM",0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "KOL",30, 40, 70);
        SwingUtil.setColumn(tblSpisak, "MALCEN",0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNMALD",0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZPDV",0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV",0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNOSRAB",0, 0, 0);
        // The price column header comes from Nazivi.CIJENA(false) instead of the SQL alias.
        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false),30, 70, 185);
        SwingUtil.setColumn(tblSpisak, "UKUPNO",30, 70, 185);
        }



        super.configureTable();
    }
}
