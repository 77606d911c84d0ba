/*
 * Builds a filter form for a report of offer rows and shows the result both in a table and as a
 * printable report. The user enters a warehouse code, an optional transaction type, an optional
 * client code and a date range. Focus listeners validate and fill in names as the user moves
 * between fields. saEkrana copies the field text into the fields of this class. printPressed then
 * validates the input, resolves the warehouse and client codes to row IDs, and runs a numbered,
 * filtered query. It fills the table and the total, hands the cursor and the parameters to the
 * report preparation, and finally defers to the superclass.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPonuda extends IzvjestajMrezaFrame {
    /**
     * Each code field is paired with a read-only name field, which NazivPoKljucuListener fills
     * from the matching table when the code field loses focus.
     */
    private JTextField txtSifras, txtSifrasNatpis, txtSifrak, txtSifrakNatpis;
    private JTextField txtDatumOd, txtDatumDo, txtVrpromNatpis;
    private JTextField txtVrprom;
    /**
     * A value of 0 means the code was blank or not numeric, because saEkrana parses with a default
     * of 0.
     */
    private int sifras = 0, sifrak = 0;
    private Date datumOd = null, datumDo = null;
    /**
     * Row IDs resolved from the entered warehouse and client codes; 0 when no row was found.
     */
    private int komtid = 0, sklaid = 0;
    /**
     * After saEkrana, null stands for no transaction-type filter.
     */
    private String vrprom = "";

    private JTextField txtSaldo1;
    JLabel lblPrazno1, lblUPrazno3, lblPrazno5, lblUkupno2;

    private static final long serialVersionUID = 1L;

    public IzvjestajPonuda(Application app) {
        super(app, 450, 370);
        setTitle("Izvještaj ponuda");
        // Starts with an empty cursor model so the table has a model before the first query.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        // Every input field gets a ProveraUnosaListener bound to this frame, so leaving a field
        // runs unosIspravanDo with that field as the stopping point.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);

        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
                "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(280);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		// F-key or similar browsing for the type code reads the servis.vrste_prom source and shows
		// the VRSTA and NAZIV columns.
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application,
				"servis.vrste_prom"));

        txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(280);

        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,
                "KOMT", "SIFRA", "NAZIV"));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25, 14,
                SwingConstants.RIGHT, Color.red, Color.white);
    }

    protected void layoutComponentsEast(Container container) {
        JPanel red = createGridPane(0, 1);

        // The single action button starts the report named "IzvPonudaPregled".
        red.add(createButton(new DoActionMreza(this, "Pregled ponuda", "IzvPonudaPregled")));

        container.add(red);
    }

    protected void layoutComponentsWest(Container okvir) {
    }

    public void saEkrana() {
        // Blank input becomes 0 for codes and null for the type, so that the checks and SQL below
        // can treat a missing value as "no filter".
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());        
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Runs the full validation with aControl as the stopping field. It then resolves the codes,
     * builds the report parameters and the SQL, and loads the rows into the table, the total field
     * and the report.
     */
    @SuppressWarnings("unchecked")
    public void printPressed(Component aControl, String aName, String aReport){
        SystemOut.println("PRINT !");
        if (!unosIspravanDo(aControl))
            return;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // This local shadows the sklaid field; it is the value bound to the first placeholder.
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
       	
        // Looks up the client by the entered client code; komtid stays 0 when no client row
        // matches.
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        result = !rs.isEmpty();
        komtid = result ? rs.getIntAtCol("ID") : 0;
        
        // These entries are the header values that are passed to the report, separate from the SQL
        // parameters.
        paramsMap = new HashMap();
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", naziv_skladista);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("datumdo", Util.formatDate(datumDo));
        paramsMap.put("datumod", Util.formatDate(datumOd));
        
        // Values are appended in the same order as the placeholders that the conditional SQL
        // fragments below add. For example, with type "01", no client and both dates set, the list
        // is [sklaid, "01", datumOd, datumDo].
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if(vrprom != null) params.add(vrprom);
        if(sifrak != 0) params.add(komtid);        
        if(datumDo != null){
            params.add(datumOd);        
        	params.add(datumDo);        
        }
        
        // The outer query numbers rows through the MySQL user variable @b, which is reset to 0 by
        // the joined derived table b. The inner LIMIT of the largest unsigned 64-bit value keeps
        // MySQL from discarding the inner ORDER BY in a derived table, so the numbering follows
        // document order.
        String sql =    "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK," +
        				"T.DATUM,T.SIFRAK,T.NAZIV_KOMT,T.VOZILO,T.JM,T.CENA_POR,T.KOL," +
        				"T.VRED,T.VRED_POR,T.SALDOPOREZ,T.DATISP_OD " +
        				"FROM (SELECT @b:=0)b, " + 
        				"(SELECT P.RBR," +
        				"P.DOK,P.DATUM,P.VOZILO,P.JM,P.CENA,(P.KOL)KOL,P.CENA_POR," +
        				"P.VRED,P.VRED_POR," +
        				"K.SIFRA SIFRAK, K.NAZIV NAZIV_KOMT,(P.VRED) as SALDOVRED, (P.IZNOSPOR) as SALDOPOREZ," +					  
        				"(P.VRED+P.IZNOSPOR) as SALDOUK," +
        				"P.DATISP_OD, P.MOTOR, P.MJENJAC, P.SNAGA, P.POG_GORIVO, P.BOJA, P.OPREMA, P.BR_VRATA, P.GOD_PROIZ " +
        				"FROM ponuda as P " +
        				" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
        				"WHERE P.SKLAID = ?" +
        				(vrprom != null ? " AND P.VRPROM = ? " : "")+
        				(sifrak != 0 ? " AND K.ID=?": "")+					
        				(datumOd != null ? " AND (P.DATUM BETWEEN ? AND ?) " : "") +
        				"ORDER BY P.DOK, P.RBR DESC LIMIT 18446744073709551615)T ORDER BY RBR";
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();

        // Sums the VRED_POR column over every row of the result to get the figure shown beside
        // "Ukupno:".
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
        		pom_kartica,
                new String[] { "VRED_POR"});
        
        // Rounds to two decimals before formatting; for example, a sum of 1234.567 is shown as
        // 1234.57.
        txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_POR").doubleValue(),2)).trim());
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application); 
        super.printPressed(aControl, aName, aReport);
    }

    @SuppressWarnings("unchecked")
    protected void configureTable() {
        // An empty cursor with no columns leaves the previous table setup untouched.
        if(pom_kartica.getColumnCount() == 0)
            return;
        tblSpisak.setModel(pom_kartica);
        tblSpisak.setRowHeight((int)(25 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "RBR", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "DOK", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 150);
        SwingUtil.setColumn(tblSpisak, "SIFRAK","SIFRA",40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT","NAZIV KOMT", 200, 250, 300);
        SwingUtil.setColumn(tblSpisak, "VOZILO", 200, 250, 300);
        SwingUtil.setColumn(tblSpisak, "JM", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "CENA_POR", "CIJENA",40, 80, 120);
        SwingUtil.setColumn(tblSpisak, "KOL", 40, 50, 120);
        // A width of 0, 0, 0 hides the column in the table while keeping it in the cursor for the
        // report.
        SwingUtil.setColumn(tblSpisak, "VRED", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "VRED_POR", "VRIJED",40, 80, 120);
        SwingUtil.setColumn(tblSpisak, "SALDOPOREZ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "DATISP_OD", 0, 0, 0);

        super.configureTable();
    }

    /**
     * Checks the fields in screen order and returns true once it reaches aControl, so each field
     * check only validates the fields before it. For example, leaving txtDatumOd checks the
     * warehouse and the client but not the dates. Any other control, such as the print button,
     * runs every check.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras)
            return true;
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Resolves the warehouse code to its row ID and rejects codes with no matching row, in
        // addition to blank codes.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        
        if (aControl == txtVrprom)
            return true;
        
        if (aControl == txtSifrak)
            return true;
        // A nonzero client code with an empty name field means the name lookup found no client.
        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (aControl == txtDatumOd)
            return true;
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo)
             return true;
        if (datumDo == null) {
             SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
             SwingUtil.setFocusTo(txtDatumDo, true);
             return false;
        }
        // Equal start and end dates pass; only a start date after the end date is rejected.
        if(datumOd.after(datumDo)){
             SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
             SwingUtil.setFocusTo(txtDatumOd, true);
             return false;
        }
        return true;
    }

    protected void layoutComponentsCenter(Container container) {
        JPanel red, zakljucak = createGridPane(0, 1);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 60));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        zakljucak.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vrprom:", 60));
        red.add(txtVrprom);
        red.add(txtVrpromNatpis);
        zakljucak.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent:", 60));
        red.add(txtSifrak);
        red.add(txtSifrakNatpis);
        zakljucak.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 60));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do:", 155));
        red.add(txtDatumDo);
        zakljucak.add(red);
        container.add(zakljucak);
	}

    protected void layoutComponentsSaldo(Container okvir) {
         JPanel red1 = createFlowPane();
         // The printer action receives txtSifras, the first input field.
         red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
         lblPrazno1 = SwingUtil.createJLabel("", 200, 16, Color.red);
         lblUkupno2 = SwingUtil.createJLabel("Ukupno:", 550, 16, Color.red);
         red1.add(lblPrazno1);
         red1.add(lblUkupno2);
         red1.add(txtSaldo1);
         okvir.add(red1);
    }
}
