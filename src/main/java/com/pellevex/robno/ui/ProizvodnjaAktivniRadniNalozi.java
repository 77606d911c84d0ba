/*
 * Lists the company's unlocked work orders from radnal1 for the current year, optionally narrowed
 * to one warehouse code, and lets the user lock them one at a time. onShow rebuilds the table
 * model from a query and appends a lock button to every row. Clicking a button cell stores that
 * order's key in sklaid, godina and dok; actionPerformed then sets ZAKLJUCAN to D for that key and
 * reloads the list so the order drops out. Record editing, deleting and printing are empty, and
 * only the last two toolbar buttons are kept.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ButtonRenderer;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProizvodnjaAktivniRadniNalozi extends RegistarFrame implements ActionListener{

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * onShow replaces this model on every refresh, and configureTable installs the new one on the
     * table.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    //Polja za vrednsoti zapisa....
    private int sifra = 0;
    //Kljuc izabranog radnog naloga
    private int sklaid=0;
    private int godina=0;
    private int dok=0;
    //Kontrole korisničkog interfejsa ...
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;

    // Konstruktor
    public ProizvodnjaAktivniRadniNalozi(Application aApp) {

        // Passes a fixed window size of 800 by 470.
        super(aApp, 800, 470, false);

        //Setovanje naslova prozora
        setTitle("Aktivni radni nalozi");

        //Create an tablemodel object and set the tabel model.
        pom_kartica = new CursorTableModel();

        getTable(false).setModel(pom_kartica);

        //Prikaži okvir u najpovoljnijoj veličini !
        pack();
        SystemOut.println("pnlButtons-" + pnlButtons.getComponentCount());

        //Ostaju samo poslednja dva dugmeta
        int broj = pnlButtons.getComponentCount() - 2;
        for(int i = 0; i < broj; i++)
        {
            pnlButtons.remove(0);
        }
        pnlButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
        // After the removals index 0 is the first of the two remaining buttons.
        pnlButtons.getComponent(0).setFocusable(false);
    }

    protected void initComponents() {

        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // Warehouse code of at most three digits.
        txtSifras.setDocument(new NumberDocument(3));
        
        txtSifrasNatpis = SwingUtil.createSelectAllTextField(253, true, JTextField.LEFT);
        txtSifrasNatpis.addFocusListener(new ProveraUnosaListener(this));
        // Shows the NAZIV of the SKLA row whose SIFRA matches the code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        //Callback metoda za unos šifre iz SKLA
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, super.application));
    }

    protected void layoutComponents(Container aContainer) {

        JPanel row;
        // Prvi red
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        aContainer.add(row);
    }

    @Override
    public void onShow()
    {
        // saEkrana runs first so the warehouse filter is current; 0 means all warehouses.
        saEkrana();
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(Procedure.godina_preduzeca);
        // The third parameter is added only when the extra S.SIFRA clause is appended, so the list
        // holds two or three values to match the placeholders.
        if(sifra != 0)
        {
            params.add(sifra);
        }
        // Only unlocked orders of warehouses whose SIFRAP is the company code; missing products
        // show code 0 and an empty name.
        String sql = "SELECT R.SKLAID, S.SIFRA AS SIFRASKLA, S.NAZIV AS NAZIVSKLA, R.BROJ,  R.DATUM," +
            " IFNULL(N.SIFRA, 0) AS SIFRA, IFNULL(N.NAZIV, '') AS NAZIVPROIZVODA,  R.KOL,R.CENA,R.VREDNOST " +
            " FROM radnal1 AS R  LEFT OUTER JOIN skla AS S ON R.SKLAID = S.ID " +
            " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID = N.ID  WHERE S.SIFRAP=? AND R.GODINA=? " +
            " and R.ZAKLJUCAN = 'N' " + (sifra != 0 ? " AND S.SIFRA = ? " : "") + " ORDER BY S.SIFRA, R.BROJ ";
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
        // Names must stay in the same order as the values added to each row below.
        Vector<String> kolone = new Vector<String>();
        //Postavljam sva imena kolona

        kolone.add("SKLAID");
        kolone.add("SIFRASKLA");
        kolone.add("NAZIVSKLA");
        kolone.add("BROJ");
        kolone.add("DATUM");
        kolone.add("SIFRA");
        kolone.add("NAZIVPROIZVODA");
        kolone.add("KOL");
        kolone.add("CENA");
        kolone.add("VREDNOST");
        kolone.add("Z");//dugme za zakljucavanje
        // The extra argument passes index 10, the position of the button column Z.
        pom_kartica = new CursorTableModel(kolone, new Integer[]{10});

        for(int i = 0; i < ctm.getRowCount(); i++)
        {
            Vector<Object> red = new Vector<Object>();
            int sklaid = ctm.getIntAtCol(i, "SKLAID");
            int sifraskla = ctm.getIntAtCol(i, "SIFRASKLA");
            String nazivSkladista = ctm.getStringAtCol(i, "NAZIVSKLA");
            int broj = ctm.getIntAtCol(i, "BROJ");
            String datum = ctm.getStringAtCol(i, "DATUM");
            int sifraProizvoda = ctm.getIntAtCol(i, "SIFRA");
            String nazivProizvoda = ctm.getStringAtCol(i, "NAZIVPROIZVODA");
            double kol = ctm.getDoubleAtCol(i, "KOL");
            double cena = ctm.getDoubleAtCol(i, "CENA");
            double vrednost = ctm.getDoubleAtCol(i, "VREDNOST");

            //Postavljaju se vrednosti u red redosledom kolona
            red.add(sklaid);
            red.add(sifraskla);
            red.add(nazivSkladista);
            red.add(broj);
            red.add(datum);
            red.add(sifraProizvoda);
            red.add(nazivProizvoda);
            red.add(kol);
            red.add(cena);
            red.add(vrednost);

            // Each row gets its own button, created with the same text actionPerformed compares
            // against.
            JButton btnZakljucaj = createButton("zakljucaj", ImageCache.getIcon("osnova/export1.png"), true);
            red.add(btnZakljucaj);
            pom_kartica.addRow(red);
        }
        configureTable();
        super.onShow();
    }

    @Override
    protected void configureTable() {
            if(pom_kartica.getColumnCount() == 0)
            {
                return;
            }
            tblSpisak.setShowVerticalLines(false);
            tblSpisak.setGridColor(Color.LIGHT_GRAY);
            // Tall rows leave room for the icon buttons.
            tblSpisak.setRowHeight(60);
            
        tblSpisak.setBackground(Color.white);
                tblSpisak.setForeground(Color.black);
                tblSpisak.setSelectionBackground(new Color(33, 90, 191));
        ButtonRenderer paneRenderer = new ButtonRenderer();
        // Cells of class JButton are drawn by ButtonRenderer.
        tblSpisak.setDefaultRenderer(JButton.class, paneRenderer);
        // Needed because onShow replaced pom_kartica after the constructor set the first model.
        tblSpisak.setModel(pom_kartica);
            
                //skrivene kolone
                SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
                
                SwingUtil.setColumn(tblSpisak, "PRSID", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRASKLA", 20, 40, 30);
                SwingUtil.setColumn(tblSpisak, "NAZIVSKLA", 120, 220, 280);
                SwingUtil.setColumn(tblSpisak, "BROJ", 30, 40, 60);
                SwingUtil.setColumn(tblSpisak, "DATUM", 40, 80, 100);
                SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 100);
                SwingUtil.setColumn(tblSpisak, "NAZIVPROIZVODA", 120, 160, 260);
                SwingUtil.setColumn(tblSpisak, "KOL", 40, 60, 100);
                SwingUtil.setColumn(tblSpisak, "CENA", 40, 60, 100);
                SwingUtil.setColumn(tblSpisak, "VREDNOST", 40, 60, 100);
                SwingUtil.setColumn(tblSpisak, "Z", 16, 34, 55);
                super.configureTable();



    }

    // Premešta podatke sa ekrana u polja
    @Override
    public void saEkrana()
    {
        // Empty or non-numeric input becomes 0, which disables the warehouse filter.
        sifra = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    }

    public void naEkran() {
   
    }

    @Override
    public void deletePressed(Component aControl){}

    //Preuzima sifru sa ekrana i osvezava spisak
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        
        // Leaving any field just refreshes the list, and input is always accepted.
        onShow();
        
        return true;
    }

    public boolean upis() { return true; }

    public boolean brisanje(){return false; }

    @Override
    public boolean citanje(){return false; }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Only a click on a button cell records a key; clicks elsewhere leave the previous
        // selection.
        Object value = tblSpisak.getValueAt(aRow, aColumn);
        if(value instanceof JButton)
        {
            ((JButton)value).setContentAreaFilled(true);
            ((JButton)value).setSelected(true);
            SystemOut.println("Izmjena...");
            sklaid = pom_kartica.getIntAtCol(aRow, "SKLAID");
            // Same year the list query uses.
            godina = Procedure.godina_preduzeca;
            dok = pom_kartica.getIntAtCol(aRow, "BROJ");
        }
    }

    public void onItemInput(int aRow, int aColumn, char znak) {}

    public void printPressed(Component aControl){}

    @Override
    public void actionPerformed(ActionEvent e)
    {        
        // Locks the order chosen in onItemSelect; if none was chosen, all three key values are 0.
        if(e.getActionCommand().equalsIgnoreCase("zakljucaj"))
        {
            SystemOut.println("KLIKNUO update...");
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(godina);
            params.add(dok);
            boolean result =  DataDoCode.izvrsiKod(
                    "UPDATE radnal1  SET ZAKLJUCAN = 'D' WHERE SKLAID = ? AND GODINA = ? AND BROJ = ? ",
                    params);
            // The message appears only when the update succeeds, but the list is reloaded either
            // way, so a locked order disappears.
            if(result)
            {
                SwingUtil.prikaziInformaciju(this, "Nalog " + dok + " je zakljucan!");
            }
            onShow();
        }
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        
    }

}
