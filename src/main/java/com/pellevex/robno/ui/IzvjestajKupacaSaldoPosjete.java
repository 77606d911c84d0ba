/*
 * Shows a customer report listing each customer's number of visits and summed balance from the
 * kupacpromet rows. Filters are company, an optional place, and either a code range or a name
 * prefix, with a date range. saEkrana copies the screen fields into the filter fields, and
 * unosIspravanDo validates them and shows either the code-range inputs or the name input.
 * printPressed then builds a parameterised SQL query, loads the cursor into the table, fills the
 * totals fields and prepares the report. When Dodatak.city() or Dodatak.medaljon() is true, an
 * extra balance-without-discount column and a difference column appear in the query, the table,
 * the totals and the layout.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajKupacaSaldoPosjete extends IzvjestajMrezaFrame 
{

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifraOd;
    private JTextField txtSifraDo;
    private JTextField txtNaziv;
    private JTextField txtSifram;
    private JTextField txtSiframNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JTextField txtSifraOdNatpis;
    private JTextField txtSifraDoNatpis;
    
    /**
     * Filter values last read by saEkrana; 0 and null mean "not entered", and printPressed then
     * leaves out both the SQL condition and its parameter.
     */
    private int sifraOd = 0;
    private int sifraDo = 0;
    private String naziv = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private int sifram = 0;
    
    /**
     * These labels are created in layoutComponentsCenter, not initComponents, yet unosIspravanDo
     * calls setVisible on them, so it can only run once the layout step has built them.
     */
    JLabel lblNaziv;
    JLabel lblSifod;
    JLabel lblSifdo;
    JLabel lblDatumOd;
    JLabel lblDatumDo;
    /**
     * Totals filled by printPressed; the second and third are added to the screen only in the
     * city/medaljon layout.
     */
    private JTextField txtSaldoVrednost;
    private JTextField txtSaldoVrednostMoguci;
    private JTextField txtRazlika;
    
    public IzvjestajKupacaSaldoPosjete(Application aApp) 
    {
        super(aApp, 800, 360);
        setTitle("Izvještaj salda i broja posjeta kupaca");

        // Passing txtSifram applies the visibility for the default "Po šifri" mode and returns
        // before any check that could show an error dialog. The empty model gives the table a
        // model before any report has run.
        unosIspravanDo(txtSifram);
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    @Override
    protected void initComponents() 
    {
        txtSifraOd = SwingUtil.createSelectAllTextField(62, true, 4);
        txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
        // Codes are limited to six digits. The paired read-only field receives the NAZIV looked up
        // by SIFRA in the kupac table when focus leaves the code field.
        txtSifraOd.setDocument(new NumberDocument(6));
        txtSifraOdNatpis = SwingUtil.createReadOnlyTextField(180);
        txtSifraOd.addFocusListener(new NazivPoKljucuListener(txtSifraOd,
            txtSifraOdNatpis, "kupac", "SIFRA", "NAZIV"));
        txtSifraOd.addKeyListener(KeyListeners.browseKupac(txtSifraOd, application)); 

        txtSifraDo = SwingUtil.createSelectAllTextField(62, true, 4);
        txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
        txtSifraDo.setDocument(new NumberDocument(6));
        txtSifraDoNatpis = SwingUtil.createReadOnlyTextField(180);
        txtSifraDo.addFocusListener(new NazivPoKljucuListener(txtSifraDo,
            txtSifraDoNatpis, "kupac", "SIFRA", "NAZIV"));
        txtSifraDo.addKeyListener(KeyListeners.browseKupac(txtSifraDo, application)); 
        
        txtSifram = SwingUtil.createSelectAllTextField(62, true, 4);
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSifram.setDocument(new NumberDocument(6));
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(180);
        // The place name is looked up in MESTO. unosIspravanDo treats a non-zero place code with
        // an empty name field as an invalid place.
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));
 
        txtNaziv = SwingUtil.createSelectAllTextField(221, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        // Both radio buttons route to actionPerformed, which re-runs the visibility switch.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(82, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
        txtSaldoVrednostMoguci = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
        txtRazlika = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        SystemOut.println("aaaaaaa**************");
        // Called with txtSifram so that only saEkrana, the visibility switch and the early return
        // run. Switching mode swaps the visible inputs without raising a validation dialog, then
        // focus goes to the place field.
        unosIspravanDo(txtSifram);
        if (radioSifra.isSelected()) SwingUtil.setFocusTo(txtSifram,true);
        if (radioNaziv.isSelected()) SwingUtil.setFocusTo(txtSifram,true);
    }
    
    @Override
    protected void layoutComponentsWest(Container aContainer) 
    {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) 
    {
        JPanel content = createGridPane(1, 1);
        // The report name depends on the flags: "IzvjestajKupciSaldo" normally, and
        // "IzvjestajKupciSaldoRabat" when either city or medaljon is on, matching the extra
        // columns the query then returns.
        content.add(createButton(new DoActionMreza(this, "Saldo kupaca",
                (!Dodatak.city() && !Dodatak.medaljon())
                ? "IzvjestajKupciSaldo"
                : "IzvjestajKupciSaldoRabat")
        ));
        aContainer.add(content);
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) 
    {
        // The control here is the button, not a field, so none of the per-field early returns fire
        // and every check runs.
        if (!unosIspravanDo(aControl)) return;
        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
        paramsMap.put("datum_od",Util.formatDate(datumOd));
        paramsMap.put("datum_do",Util.formatDate(datumDo));
        
        // Parameters must be added in the same order as their placeholders are appended to the SQL
        // below: company, place, code from/to, name pattern, date from, date to. Example: place
        // 12, "Po nazivu" with "Mar", and both dates gives [company, 12, "Mar%", od, do].
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        
        if (sifram != 0)
        {
           params.add(sifram);
        }
        // The range is applied only when the start code is non-zero, so from 0 to 50 adds no code
        // filter at all. Validation has already rejected a start code greater than the end code.
        if (sifraOd != 0 && radioSifra.isSelected())
        {
           params.add(sifraOd);
           params.add(sifraDo);
        }
        // The trailing % makes this a prefix match; an empty name gives "%", which matches every
        // name.
        if (radioNaziv.isSelected()) params.add(naziv + "%");   
        if (datumOd != null)
        {
            params.add(datumOd);
        }
        if (datumDo != null)
        {
            params.add(datumDo);
        }
 
        String sql = "";
        // The user variable @b is reset to 0 by the derived table in FROM and incremented per
        // output row, numbering rows 1, 2, 3 as RBR.
        sql = sql + "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.MJESTO,T.ADRESA,T.DATUMUPISA,T.POSJETA,T.SALDO ";
        sql = sql + ((Dodatak.city() || Dodatak.medaljon())
			? ",T.MOGUCISALDO, (T.MOGUCISALDO-T.SALDO) AS RAZLIKA "
			: "");

        sql = sql + " FROM (SELECT @b:=0)b, ";
        // COUNT(KP.KUPACID) ignores NULLs, so it counts the customer's kupacpromet rows as
        // POSJETA; the GROUP BY K.ID below gives one row per customer.
        sql = sql + "(SELECT K.SIFRA,K.NAZIV ,K.JMB,K.ADRESA,K.DATUMUPISA,COUNT(KP.KUPACID) AS POSJETA, (M.NAZIV)MJESTO, SUM(KP.SALDO) AS SALDO";
        sql = sql + ((Dodatak.city() || Dodatak.medaljon())
			? ", SUM(KP.MOGUCISALDO) AS MOGUCISALDO"
			: "");
        sql = sql + " FROM kupac as K ";
        sql = sql + " LEFT OUTER JOIN mesto AS M ON K.MJESTO=M.SIFRA";
        sql = sql + " LEFT OUTER JOIN kupacpromet AS KP ON K.ID=KP.KUPACID";
        sql = sql + " WHERE K.SIFRAP = ? ";
        // Each condition here is added under the same test as its parameter above, which keeps
        // placeholders and parameters aligned.
        sql = sql + (sifram != 0 ? " AND K.MJESTO=?" : "");
        sql = sql + ((sifraOd != 0 && radioSifra.isSelected()) ? " AND (K.SIFRA BETWEEN ? AND ?) "  : "");
        sql = sql + (radioNaziv.isSelected()? " AND K.NAZIV LIKE ? " : "");
        // With a date, customers with no kupacpromet rows are dropped, because their KP.DPO
        // is NULL and fails the comparison.
        sql = sql + (datumOd != null ? " AND KP.DPO >= ? " : "");
        sql = sql + (datumDo != null ? " AND KP.DPO <= ? " : "");
        sql = sql + " GROUP BY K.ID)T";
        pom_kartica = DataCollector.vratiKursorZa(sql,params);

        report = aReport;

        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov",naslov);
        
        configureTable();
        
        // The columns to total must match the columns the query returned for the current flags.
        String[] _kolone = (Dodatak.city() || Dodatak.medaljon())
            ? new String[] {"SALDO","MOGUCISALDO","RAZLIKA"}
            : new String[] {"SALDO"};
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, _kolone);

        // Each total is rounded to two decimals before formatting, then trimmed for the read-only
        // field.
        txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"),2)).trim());
        if (Dodatak.city() || Dodatak.medaljon()) {
            txtSaldoVrednostMoguci.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MOGUCISALDO"),2)).trim());
            txtRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA"),2)).trim());
        }
        
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
    
    @Override
    protected void configureTable() 
    {
        // Columns are set up only when the cursor has any; otherwise only the base table
        // configuration runs.
        if (pom_kartica.getColumnCount() != 0)
        {
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR",       40,   55,  65);
                SwingUtil.setColumn(tblSpisak, "SIFRA",     40,   55,  65);
                SwingUtil.setColumn(tblSpisak, "NAZIV", "IME_PREZIME", 50,  240, 265);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 50,  230, 285);
                SwingUtil.setColumn(tblSpisak, "ADRESA", 50,  230, 285);
                SwingUtil.setColumn(tblSpisak, "DATUMUPISA", "DATUM_UPISA",    70,   95,  105);
                SwingUtil.setColumn(tblSpisak, "POSJETA",30,   65,  85);
                SwingUtil.setColumn(tblSpisak, "SALDO",70,   95,  105);
                if (Dodatak.city() || Dodatak.medaljon()) {
                    SwingUtil.setColumn(tblSpisak, "MOGUCISALDO", "SALDO BEZ RAB.", 70, 95, 105);
                    SwingUtil.setColumn(tblSpisak, "RAZLIKA",70,   95,  105);
                }
        }
		super.configureTable();
    }
    
    @Override
    public void saEkrana()
    {
        // A blank or non-numeric code becomes 0, which printPressed reads as "no filter". Dates
        // are taken as missing wherever the parse yields null.
        sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(),0);
        sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(),0);
        naziv = txtNaziv.getText().trim();
        sifram=NumberUtil.strToIntDef(txtSifram.getText().trim(),0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) 
    {
        saEkrana();
        // Only one of the two filter modes is visible at a time; this also runs on every
        // validation pass.
        if (radioSifra.isSelected())
        {
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            txtSifraOd.setVisible(true);
            txtSifraDo.setVisible(true);
            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
        }
        else
        {
            txtSifraOd.setVisible(false);
            txtSifraDo.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
        } 
        
        // Each field returns true once the checks for the fields above it have passed, so leaving
        // a field never complains about later ones. Example: leaving txtSifraDo checks only the
        // place, while leaving txtDatumOd checks the place and then the code order.
        if (aControl == txtSifram)
	{
	   return true;
        }
		
        // A non-zero place code whose name lookup left the name field empty is rejected.
        if (sifram != 0 && txtSiframNatpis.getText().length() == 0) 
        {
	     SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra mjesta!");
	     SwingUtil.setFocusTo(txtSifram,true);
	     return false;
	}
        if (aControl == txtSifraOd)
	{
	   return true;
	}
        if (aControl == txtSifraDo)
	{
	   return true;
	}
        // Only checked in code mode, and after any blank code has already become 0: a start of 10
        // with a blank end gives 10 > 0 and is rejected.
        if (radioSifra.isSelected() && sifraOd > sifraDo)
        {
            SwingUtil.prikaziNeispravanUnos(this,"Početna šifra mora biti manja od krajnje.");
	    SwingUtil.setFocusTo(txtSifraOd,true);
	    return false;     
        }
        if (aControl == txtDatumOd)
	{
	   return true;
	}
        if (aControl == txtDatumDo)
	{
	   return true;
	}
        // In name mode, a non-empty name ends validation here, so both dates become optional.
        // printPressed then adds only the dates that parsed.
        if (radioNaziv.isSelected()) 
        {
            if (aControl == txtNaziv)
            {
                return true;
            }
            if (naziv.length() > 0)
	    {
                return true;
            }
        }
        if (aControl == txtDatumOd)
	{
	   return true;
	}
        if (datumOd == null) 
        {
	     SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
	     SwingUtil.setFocusTo(txtDatumOd,true);
	     return false;
	}
        if (aControl == txtDatumDo)
	{
	   return true;
	}
        if (datumDo == null) 
        {
	     SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
	     SwingUtil.setFocusTo(txtDatumDo,true);
	     return false;
	}
        // after() is false for equal dates, so a single-day range is accepted.
        if (datumOd.after(datumDo))
        {
            SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
	    SwingUtil.setFocusTo(txtDatumOd,true);
	    return false;     
        }
        return true;
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) 
    {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(4, 1);
        
        // The two radio buttons are passed to SwingUtil together for one radio-group pane.
        ArrayList<JRadioButton> rBtns = new ArrayList();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        
        content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);
        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto:", 57));
        row.add(txtSifram);
        row.add(txtSiframNatpis);
        content.add(row);
        
        row = createFlowPane();
        // The code-range label and the name label share a row with their fields; unosIspravanDo
        // shows only one of the two sets.
        lblSifod = SwingUtil.createJLabel("Šifra od:",57);
        lblNaziv = SwingUtil.createJLabel("Naziv:",57);
        row.add(lblSifod);
        row.add(txtSifraOd);
        row.add(txtSifraOdNatpis);
        row.add(lblNaziv);
        row.add(txtNaziv);
        content.add(row);
        row = createFlowPane();
        lblSifdo = (SwingUtil.createJLabel(" do:",57));
        row.add(lblSifdo);
        row.add(txtSifraDo);
        row.add(txtSifraDoNatpis);
        content.add(row);
        row = createFlowPane();
        lblDatumOd = (SwingUtil.createJLabel("Datum od:",57));
        row.add(lblDatumOd);   
        row.add(txtDatumOd);
        lblDatumDo = (SwingUtil.createJLabel(" do:",79));
        row.add(lblDatumDo);
        row.add(txtDatumDo);
        content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }
    @Override
    protected void layoutComponentsSaldo(Container aContainer) 
    {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač",txtSifram))); 
        
        // The label is wider when the two extra totals fields are absent, so the single total
        // keeps its place in the row.
        row.add(SwingUtil.createJLabel("Ukupno:", (!Dodatak.city() && !Dodatak.medaljon() ? 555 : 155), 22, Color.red));
        row.add(txtSaldoVrednost);
        if (Dodatak.city() || Dodatak.medaljon())
        {
            row.add(txtSaldoVrednostMoguci);
            row.add(txtRazlika);
        }
        aContainer.add(row);
    }
}
