/*
 * Prints vehicle schedule reports for the komt customers on the streets assigned in raspored,
 * filtered by weekday, vehicle and a balance range. The north panel holds the weekday radio
 * buttons, a vehicle code with two looked-up labels, and the from and to amounts. saEkrana copies
 * the code and amounts into members, and unosIspravanDo checks the vehicle code. printPressed
 * validates the input, builds the report parameters, turns the radio selection into a day number
 * and assembles a grouped SQL query. The placeholders in its WHERE and HAVING clauses are filled
 * from one ordered list, and the query and list then go to PokreniReport. The two east buttons
 * differ in report path, and "Raspored pepeo" also adds a K.OP=1 filter.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvRasporedVoznje extends IzvjestajFrame {

    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Vehicle code from txtVozac, or 0 when the text is empty or not a number. A value of 0 drops
     * the V.SIFRA filter.
     */
    private int vozac = 0;
    /**
     * The vehicle's BROJ as read in unosIspravanDo, quoted in the delete confirmation.
     */
    private String vozacNaziv = "";

    /**
     * Balance bounds from the amount fields, 0.0 when empty. A bound of 0 is not applied to SALDO.
     */
    private Double sumaOd = 0.0;
    private Double sumaDo = 0.0;

    private JTextField txtVozac;
    private JTextField txtVozacNaziv;
    private JTextField txtVozacRegBr;
    private JTextField txtSumaOd;
    private JTextField txtSumaDo;

    private JRadioButton radioPonedjeljak;
    private JRadioButton radioUtorak;
    private JRadioButton radioSreda;
    private JRadioButton radioCetvrtak;
    private JRadioButton radioPetak;
    private JRadioButton radioSubota;
    private JRadioButton radioNedjelja;
    private JRadioButton radioSvi;

    /**
     * Empty DBTableModel, installed as the frame table's model in the constructor.
     */
    private DBTableModel mdlSpisak;

    public IzvRasporedVoznje(Application aApp) {
        super(aApp);
        setTitle("Raspored vožnje");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        pack();
    }

    protected void initComponents() {

        txtVozac = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVozac.setDocument(new NumberDocument(6));
        txtVozac.addFocusListener(new ProveraUnosaListener(this));

        txtVozacNaziv = SwingUtil.createReadOnlyTextField(180);
        // Two listeners on the same field fill two labels from vozila for the same SIFRA: this one
        // fills BROJ, the one below fills REGBR.
        txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacNaziv, "vozila", "SIFRA", "BROJ"));
        txtVozac.addKeyListener(KeyListeners.browseVozila(txtVozac, application));

        txtVozacRegBr = SwingUtil.createReadOnlyTextField(130);
        txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacRegBr, "vozila", "SIFRA", "REGBR"));

        txtSumaOd = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtSumaOd.addFocusListener(new ProveraUnosaListener(this));
        txtSumaOd.setDocument(new NumberDocument(9, 3));

        txtSumaDo = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtSumaDo.addFocusListener(new ProveraUnosaListener(this));
        txtSumaDo.setDocument(new NumberDocument(9, 3));

        radioPonedjeljak = SwingUtil.createJRadioButton("Pon", true);
        radioUtorak = SwingUtil.createJRadioButton("Uto", false);
        radioSreda = SwingUtil.createJRadioButton("Sre", true);
        radioCetvrtak = SwingUtil.createJRadioButton("Čet", false);
        radioPetak = SwingUtil.createJRadioButton("Pet", true);
        radioSubota = SwingUtil.createJRadioButton("Sub", false);
        radioNedjelja = SwingUtil.createJRadioButton("Ned", true);
        radioSvi = SwingUtil.createJRadioButton("Svi", false);
    }


    public void onShow() {

    }

    public void saEkrana() {
        vozac = NumberUtil.strToIntDef(txtVozac.getText().trim(), 0);
        sumaOd = NumberUtil.strToDoubleDef(txtSumaOd.getText().trim(), 0.0);
        sumaDo = NumberUtil.strToDoubleDef(txtSumaDo.getText().trim(), 0.0);
    }

    public void naEkran() {
    }

    /**
     * Returns early only when aControl is txtVozac. Any other component, such as the print button,
     * gets the vehicle check.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        if (aControl == txtVozac) {
            return true;
        }
        // The cursor from readTab("vozila") sets vozacNaziv to its BROJ, or to "" when the cursor
        // is empty. The check below reads the label filled by the focus listener instead, so a
        // nonzero code with an empty label is rejected.
        if (vozac != 0) {
            dodajUslov("SIFRA", vozac);
            CursorTableModel rs = readTab("vozila");
            vozacNaziv = !rs.isEmpty() ? rs.getStringAtCol("BROJ") : "";

            if (vozac != 0 && txtVozacNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozaca!");
                SwingUtil.setFocusTo(txtVozac, true);
                return false;
            }
        }

        if (aControl == txtSumaOd) {
            return true;
        }

        if (aControl == txtSumaDo) {
            return true;
        }

        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // citanje is called before asking. The question quotes vozacNaziv as last set by
        // unosIspravanDo, and a refusal returns before super.deletePressed.
        citanje();
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vozača \"" + vozacNaziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl, String name, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // iznos is a caption for the layout. sumaOd 100 with sumaDo 500 gives "IZNOS OD: 100.0 DO:
        // 500.0", sumaDo 500 alone gives "IZNOS DO: 500.0", and both at zero give an empty string.
        paramsMap.put("sumaOd", sumaOd != 0 ? sumaOd : 0);
        paramsMap.put("sumaDo", sumaDo != 0 ? sumaDo : 0);
        paramsMap.put("iznos", sumaOd != 0 ? "IZNOS OD: " + sumaOd + (sumaDo != 0 ? " DO: " + sumaDo : "") : (sumaDo != 0 ? "IZNOS DO: " + sumaDo : ""));

        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, name);
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

            ArrayList<Object> params = new ArrayList<Object>();
            // The first placeholder is K.SIFRAP, so the company code is always the first
            // parameter.
            params.add(Procedure.sifra_preduzeca);

            // The buttons are checked in weekday order and each selected one overwrites dan, so
            // the last selected wins: Pon and Sre both selected give 3. When only Svi is selected,
            // dan stays 0 and no R.DAN filter is added.
            int dan = 0;
            if (radioPonedjeljak.isSelected()) {
                dan = 1;
            }
            if (radioUtorak.isSelected()) {
                dan = 2;
            }
            if (radioSreda.isSelected()) {
                dan = 3;
            }
            if (radioCetvrtak.isSelected()) {
                dan = 4;
            }
            if (radioPetak.isSelected()) {
                dan = 5;
            }
            if (radioSubota.isSelected()) {
                dan = 6;
            }
            if (radioNedjelja.isSelected()) {
                dan = 7;
            }
            // The list order must match the placeholders: the WHERE day, then the vehicle, then
            // the HAVING bounds from sumaOd and sumaDo.
            if (dan != 0) {
                params.add(dan);
            }
            if (vozac != 0) {
                params.add(vozac);
            }
            if (sumaOd != 0) {
                params.add(sumaOd);
            }
            if (sumaDo != 0) {
                params.add(sumaDo);
            }

            String groupBy = "";
            groupBy = " GROUP BY V.SIFRA,R.DAN,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA";
            // HAVING keeps rows with a positive RATA and adds one placeholder for each nonzero
            // bound. sumaOd 100 alone gives "SALDO >= ?", sumaDo 50 alone gives "SALDO <= ?", and
            // both nonzero give both, matching the parameters added above.
            groupBy += " HAVING RATA>0 " + (sumaOd != 0 ? " AND SALDO >= ? " : "") + (sumaOd != 0 && sumaDo != 0 ? " AND SALDO <= ? " : "") + (sumaOd == 0 && sumaDo != 0 ? "  AND SALDO <= ? " : "");

            // RATA is BROJSTANJ times CENA for categories whose NACIN is 'R' (60 times 0.5 gives
            // 30), and the flat CENA otherwise. The nested IF maps R.DAN 1 to 7 to a day name and
            // any other value to SVI. Rows run from raspored through ulica to the komt customers
            // on that street and their nal entries, limited to active categories.
            String sql = "SELECT N.DATD as DATN," +
                    "(K.SIFRA)SIFKOR," +
                    "(V.SIFRA)VOZAC," +
                    "(V.BROJ)NAZIVVOZACA," +
                    "(if (R.DAN=1,'PONEDJELJAK',(if (R.DAN=2,'UTORAK',(if (R.DAN=3,'SRIJEDA',(if (R.DAN=4,'ČETVRTAK',(if (R.DAN=5,'PETAK',(if (R.DAN=6,'SUBOTA',(if (R.DAN=7,'NEDJELJA','SVI'))))))))))))))DAN," +
                    "(K.NAZIV)NAZIVKOMIT," +
                    "SUM(N.DUGUJE)DUGUJE," +
                    "SUM(N.POTRAZ)POTRAZ," +
                    "SUM(COALESCE(N.DUGUJE-N.POTRAZ,0))SALDO," +
                    "(K.BROJSTANJ)POVRSINA, " +
                    "(U.SIFRA) ULICA," +
                    "(U.NAZIV) NAZIVULICE," +
                    "(R.MESTO)MESTO," +
                    "(M.NAZIV)NAZIVMESTA," +
                    "(K.KUCNIBR)KUCNIBR, " +
                    "(if(KAT.NACIN='R', K.BROJSTANJ*C.CENA ,C.CENA))RATA ," +
                    "V.REGBR," +
                    "(V.NAZIV)NAZIVVOZILA " +
                    "  FROM raspored AS R LEFT OUTER JOIN ulica AS U ON R.ULICAID=U.ID " +
                    " LEFT OUTER JOIN komt AS K ON K.ULICAID=U.ID " +
                    " LEFT OUTER JOIN nal AS N ON K.ID=N.KOMTID " +
                    " LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA" +
                    " LEFT OUTER JOIN cjenovni AS C ON KAT.SIFRA=C.KATEGORIJA" +
                    " LEFT OUTER JOIN mesto AS M ON R.MESTO=M.SIFRA " +
                    " LEFT OUTER JOIN vozila AS V ON R.SIFRA=V.SIFRA " +
                    " WHERE K.SIFRAP=? and KAT.AKTIVNA='D' " +
                    (name.equalsIgnoreCase("Raspored pepeo") ? " AND K.OP=1 " : "") +
                    (dan != 0 ? " AND R.DAN=?" : "") +
                    (vozac != 0 ? " AND V.SIFRA=?" : "") +
                    groupBy;

            // The report gets the SQL text and the parameter list, not a loaded cursor.
            new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }


    /**
     * After a successful action the found-record flag is cleared and focus returns to the vehicle
     * code.
     */
    public void posleUspeleAkcije() {
        slogPronadjen = false;

        naEkran();
        SwingUtil.setFocusTo(txtVozac, true);
    }

    /**
     * Selecting a table row only re-reads the input fields into the members.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        saEkrana();
    }

    /**
     * This screen has no second tab or item rows, so both of these reads return false.
     */
    public boolean citanjeTab2() {
        return false;
    }

    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content1 = createBorderPane();

        JPanel content = createGridPane(1, 1);

        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioPonedjeljak);
        rBtns.add(radioUtorak);
        rBtns.add(radioSreda);
        rBtns.add(radioCetvrtak);
        rBtns.add(radioPetak);
        rBtns.add(radioSubota);
        rBtns.add(radioNedjelja);
        rBtns.add(radioSvi);

        content.add(SwingUtil.createRadioGroupPane(rBtns));

        content1.add(content, BorderLayout.NORTH);

        JPanel content2 = createGridPane(2, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vozilo: ", 60));
        row.add(txtVozac);
        row.add(txtVozacNaziv);
        row.add(txtVozacRegBr);
        content2.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos Od:", 60));
        row.add(txtSumaOd);
        row.add(SwingUtil.createJLabel("Iznos Do:", 120));
        row.add(txtSumaDo);
        content2.add(row);

        content1.add(content2, BorderLayout.WEST);

        aContainer.add(content1);
    }

    public void naEkranTab2() {
    }

    public void naEkranStavku() {
    }

    public boolean citanjeStavke() {
        return false;
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(2, 1);

        content.add(createButton(new IzvStampaPodatakaAction(this, "Raspored vožnje", "komunal/IzvPregledVozaca")));
        // printPressed matches the caption "Raspored pepeo" to add K.OP=1. Apart from that filter,
        // both buttons build the same query.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Raspored pepeo", "komunal/IzvPregledVozaca1")));
        aContainer.add(content);
    }

    protected void layoutComponentsSouth(Container container) {
    }

    protected void layoutComponentsWest(Container container) {
    }

}
