package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame {

    private int godina = 0;									    //Godina
    private int prometid = 0;									    //Promet
    private int prometidDonja = 0;									//Promet donje tabele
    private int prsid = 0;									        //Predmet prometa
    private int vrprom = 0;                                         //Vrsta prometa
    private int dok = 0;								            //Dok
    private int rbr_zbir_treb = 0;									//Redni broj u zbirnom trebovanju
    private int proizvod = 0;									    //Proizvod
    private String proizvodNaziv = "";								//Naziv proizvoda
    private String oznakaArtikla = "";								//Oznaka artikla
    private int proizvodid = 0;								        //Proizvodid
    private int faza = 0;								            //Faza
    private int fazaid = 0;								        //Fazaid - id faze
    private double kol = 0;											//Kolicina trebovanja u zbnirnom trebovanju
    private double cijena = 0;  									//Cijena u zbirnom trebovanju
    private double vred = 0;										//Vrijednost u zbirnom trebovanju
    private double saldoVrijednost = 0;                             //Saldo vrijednost
    private double saldoKolicina = 0;                               //Saldo kolicina
    private double saldoVrijednost1 = 0;                            //Saldo vrijednost
    private double saldoKolicina1 = 0;                              //Saldo kolicina
    private double pom_iznmaldw=0;                                  //Pomocna za sumiranje
    private String opis="";                                         //Opis
    private JTextField txtSaldoKol;                                 //Saldo:Kolicina
    private JTextField txtSaldoVred;                                //Saldo:Vrijednost
    private JTextField txtSaldoKol1;                                //Saldo:Kolicina
    private JTextField txtSaldoVred1;                               //Saldo:Vrijednost
    private JTextField txtSaldoProcIskoristenja;                    //Saldo:ProcenatIskoristenjaSirovina
    private double saldoProcenatIskoristenja;                       //Saldo:ProcenatIskoristenjaSirovina
    private JTable tblSpisakMali;

    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;

    /**
     *  Konstruise kursor za trebovanja
     */
    public void konstruisiZbir_treb() {
        Vector<String> kolone = new Vector<String>();

        kolone.add("Rbr");
        kolone.add("Proizvod");
        kolone.add("Sifra");
        kolone.add("Naziv");
        kolone.add("Faza");
        kolone.add("Kol");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        kolone.add("OZNAKA");
        kolone.add("Porezid");
        kolone.add("Opis");

        SystemOut.println("kursor");
        zbir_treb = new CursorTableModel(kolone);
    }

    /**
     *  Konstruise kursor za detaljnija trebovanja
     */
    public void konstruisiTreb_pro() {
        Vector<String> kolone = new Vector<String>();

        kolone.add("Rbr");
        kolone.add("Skla");
        kolone.add("Artikal");
        kolone.add("Naziv_artikla");
        kolone.add("Proizvod");
        kolone.add("Faza");
        // Iskoristenost is added only for kind 3, so every later column shifts by one. vrprom must
        // be set before this runs, because configureTable uses fixed indices that depend on it.
        if (vrprom == 3) kolone.add("Iskoristenost");
        kolone.add("Norm_Kolicina");
        kolone.add("Zalihe");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Dpo");
        kolone.add("Dok");
        kolone.add("Radnal");
        kolone.add("Jm");
        kolone.add("Porezid");
        kolone.add("Nomenid");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("SKLAID_PRS");
        kolone.add("VRSTA_PRS");
   
        treb_pro = new CursorTableModel(kolone);
    }

    /**
     * Dodaje red sa ekrana u kursor zbir_treb
     */
    public void osvjeziGrid() {
        saEkrana();
        
        // Values go in by position, so their order must follow the columns built in
        // konstruisiZbir_treb.
        Vector<Object> red = new Vector<Object>();

        red.add(rbr_zbir_treb);
        red.add(proizvod);
        red.add(proizvodNaziv);
        red.add(faza);
        red.add(kol);
        red.add(cijena);
        red.add(vred);
        red.add(proizvodid);
        red.add(fazaid);
        red.add("IZND");
        red.add(oznakaArtikla);
        red.add(opis);

        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(red);
    }

    /**
     * Postavlja malu tabelu, sumira iz sastavnice i konfigurise tabelu.
     */
    @Override
    public void onShow() {
        getTableMala().setModel(zbir_treb);
        configureTableMala();
        // treb_pro must have its columns before summing, since configureTable does nothing while
        // it has none.
        konstruisiTreb_pro();

        sumiranjeIzSastavnice();
        tblSpisak.setModel(zbir_treb);
        configureTable();
    }

    /**
     * Vraca JTabelu sa uzorkom za prikaz.
     *
     * @return JTabelu sa uzorkom za prikaz.
     */
    public final JTable getTableMala() {
        // The table is created once and the same instance is returned on later calls.
        if (tblSpisakMali == null) {
            tblSpisakMali = createTableMala();
        }
        SystemOut.println("tblSpisakMali");
        return tblSpisakMali;
    }

    /**
     * Kreira JTabelu sa gridom za prikaz dokumenata.
     *
     * @return JTabelu sa gridom za prikaz dokumenata.
     */
    protected JTable createTableMala() {
        JTable table = new JTable(zbir_treb);
        table.setPreferredScrollableViewportSize(new Dimension((int) (300 * Procedure.fw), (int) (80 * Procedure.fh)));
        if (Procedure.fh < 1.0) {
            // Header font scales with screen height but never drops below 9 points. For example,
            // fh 0.7 gives 7.7, which is raised to 9.
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (11 * Procedure.fh), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11 * Procedure.fh), 9)));
            // Row height is scaled only at or above full size. Smaller screens keep the default
            // height.
            table.setRowHeight((int) (20 * Procedure.fh));
        }
        table.setFont(fontPolja);

        table.addMouseListener(new MouseInputAdapter() {

            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable table = (JTable) aEvent.getComponent();
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                String name = "MALA";
                // A selected row and column of -1 means nothing is selected, so the click is
                // ignored. A double click is passed on as edit mode.
                if ((row > -1) && (col > -1)) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        });

        table.setBackground(new Color(150, 238, 221));
        table.setFocusable(false);
        table.setSelectionBackground(Color.blue);
        return table;
    }

    /**
     * Konfigurise tabelu sa uzorkom za prikaz.
     */
    @Override
    protected void configureTable() {
        
        // An empty column list means the cursor is not built yet, so the table is left
        // unconfigured.
        if ((treb_pro.getColumnCount() != 0)) {
            // The indices follow the optional column. For other kinds, 6 and 7 are Norm_Kolicina
            // and Zalihe. For kind 3, both point at Iskoristenost. The same pair is passed to the
            // renderer below.
            getTable(6,vrprom == 3 ? 6 : 7,220).setModel(treb_pro);
            tblSpisak.setModel(treb_pro);

            ((ColRowRender) tblSpisak.getDefaultRenderer(Double.class)).postaviKoloneZaUporedivanjeZbogCrvenogReda(6,vrprom == 3 ? 6 : 7);

            SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Skla", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 600);
            SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
            if (vrprom == 3) SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
            SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Cijena", "Cena", 10, 120, 150);
            SwingUtil.setColumn(tblSpisak, "Vrijednost", "Vrednost", 10, 120, 150);
            // A width of 0 hides these columns but keeps them in the model, so code can still read
            // them by name.
            SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SKLAID_PRS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRSTA_PRS", 0, 0, 0);

            super.configureTable();
        }
    }

    
    /**
     * Konfigurise tabelu sa uzorkom za prikaz.
     */
    protected void configureTableMala() {

        // Configuration is skipped until zbir_treb has its columns.
        if ((zbir_treb.getColumnCount() != 0)) {
            tblSpisakMali.setModel(zbir_treb);

            SwingUtil.setColumn(tblSpisakMali, "Rbr", 3, 12, 70);
            SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
            SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, 600);
            SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Sifra", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Opis", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Cijena", "Cena", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Vrijednost", "Vrednost", 10, 120, 150);
            SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisakMali, "Porezid", 0, 0, 0);            
        }
    }

    /**
     * Na klik u tabeli ispisuje ime tabele.
     *
     * @param aRow red u tabeli
     * @param aColumn kolona u tabeli
     * @param aEditMode dvostruki klik
     * @param aName mala ili velika tabela
     */
    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode,String aName) {
        SystemOut.println(new StringBuilder("aName").append(aName).toString());
    }

    /**
     * Postavlja saldo
     */
    @Override
    public void podesiSaldo() {
        getTableMala().setModel(zbir_treb);
        configureTableMala();
        saldoVrijednost = 0;
        saldoKolicina = 0;

        // Both totals cover every summary row. With no rows, they stay 0.
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
            saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
        }
        txtSaldoVred.setText("" + NumberUtil.round(saldoVrijednost, 2));
        SystemOut.println(new StringBuilder("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)").append(NumberUtil.round(saldoVrijednost, 2)).toString());
        txtSaldoKol.setText("" + NumberUtil.round(saldoKolicina, 2));
    }

    
    /**
     *  Sumiranje stavki trebovanja iz shema ili malproma
     */
    public void sumiranjeIzMalproma(){

        //Za vrstu prometa 1 dohvata se i prometidDonja za TI
        if(vrprom == 1){
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(prometid);
            // This replaces the summary model with a new cursor. podesiSaldo later sets the new
            // model on the small table.
            zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA,params);

            dodajUslov("SKLAID", prsid);
            // The year condition is applied only when data spans several years.
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);

            CursorTableModel rs = readTab("promet");

            // If no matching promet row is found, prometidDonja falls back to 0 and the detail
            // query is run with 0.
            prometidDonja = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            params = new ArrayList<Object>();
            params.add(prometidDonja);
            treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);

        }
        // Kind 2 loads only the detail rows, using the prometidDonja already held. zbir_treb is
        // not reloaded here.
        if(vrprom == 2){
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(prometidDonja);
            treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }

        naEkran();
        naEkranStavku();
        sumiranje();
        podesiSaldo();
        popuniSaldo();
    }

    /**
     *  Sumiranje vrijednosti stavki trebovanja po proizvodu i fazi u zbirno trebovanje
     */
    public void sumiranje(){

        // Recalculation runs only when Opcije.cenakost is set and the kind is not 3. In all other
        // cases the summary rows keep the values they were loaded with.
        if (Opcije.cenakost){
            if(vrprom != 3){
                for(int i=0;i<zbir_treb.getRowCount();i++){
                    SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()").append(zbir_treb.getRowCount()).toString());
                    // The total is reset for each summary row so sums from earlier rows don't
                    // carry over.
                    pom_iznmaldw=0;

                    for(int j=0;j<treb_pro.getRowCount();j++){
                        SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").append(treb_pro.getRowCount()).toString());
                        SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").append(treb_pro.getRowCount()).toString());
                        // A detail row counts toward a summary row only when both Proizvodid and
                        // Fazaid match. For example, two matching rows worth 10.5 and 4.25 give
                        // 14.75.
                        if(treb_pro.getIntAtCol(j,"Proizvodid") == zbir_treb.getIntAtCol(i, "Proizvodid") &&
                           treb_pro.getIntAtCol(j,"Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid")){
                            pom_iznmaldw += treb_pro.getDoubleAtCol(j,"Vrijednost");
                        }
                    }
                    SystemOut.println(new StringBuilder("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(pom_iznmaldw).append("RBR--").append(i).toString());
                    SystemOut.println(new StringBuilder("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(NumberUtil.round(pom_iznmaldw, 2)).append("RBR--").append(i).toString());
                    //Ako je pom_iznmaldw razlicit od 0 onda setuj vrijednost i cijena u zbirnom trebovanju, inace ukloni red
                    if (pom_iznmaldw != 0) {
                        // A summary row is kept only if at least one matching detail row has a
                        // nonzero value; otherwise it is dropped.
                        zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw,2), i, "Vrijednost");
                        // The price is the summed value divided by the row's own Kol, rounded to
                        // three decimals. For example, 14.75 / 5 gives 2.95.
                        zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i,"Kol"), 3), i, "Cijena");
                    } else {
                         SystemOut.println(new StringBuilder("PROŠLO").append(i).toString());
                        // Removing row i shifts the next row into slot i, so i is stepped back to
                        // check it. The loop bound is read again on each pass, so it follows the
                        // shrinking row count.
                        zbir_treb.removeRow(i);
                        i--;
                    }
                }
            }
        }

        tblSpisak.setModel(treb_pro);
        configureTable();
        popuniSaldo();
    }

    /**
     * Postavlja saldo
     */
    public void popuniSaldo() {

        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;
        saldoProcenatIskoristenja = 0;

        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, 
                vrprom == 3 ? new String[]{"Vrijednost", "Norm_Kolicina", "Iskoristenost"} : new String[]
                {"Vrijednost", "Norm_Kolicina"});

        // The totals come from the detail rows and are rounded to three decimals, unlike the two
        // decimals used for the summary totals.
        saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);
        saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
        // The utilization total is read only for kind 3. For other kinds it stays 0.
        if (vrprom == 3) saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);

        txtSaldoVred1.setText(saldoVrijednost1 + "");
        txtSaldoKol1.setText(saldoKolicina1 + "");
        txtSaldoProcIskoristenja.setText(saldoProcenatIskoristenja + "");
        // Zero shows the normal background, over 100 shows red, and any other nonzero value shows
        // blue.
        txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja != 0 ? (saldoProcenatIskoristenja > 100 ? Color.red : Color.BLUE) : pozadina);
    }
}
