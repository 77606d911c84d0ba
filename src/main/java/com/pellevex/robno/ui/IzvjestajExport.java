/*
 * Lists the documents whose RAZMENA column is still empty, one row per document with summed
 * amounts, and lets the user open a document or mark it as exported. onShow builds and runs the
 * query, copies each result row into pom_kartica with two button cells, then configureTable
 * applies the model to the table. A click on a button cell goes through onItemSelect, which copies
 * the row's key values into fields before firing the button, so actionPerformed works only from
 * those fields. Export sets RAZMENA to 'P' on the document, and for UL and PU also on a linked
 * document, then reloads the list. The Šifra field supplies the optional warehouse-code filter
 * through saEkrana.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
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

/**
 * The window is its own ActionListener, and actionPerformed tells the per-row buttons apart only
 * by their action commands, prikaz and export.
 */
public class IzvjestajExport extends RegistarFrame implements ActionListener {
    
    private static final long serialVersionUID = -4255821557716224068L;
    
    /**
     * onShow replaces this with a new model on every reload, so any reference kept to an older
     * model goes stale.
     */
    CursorTableModel pom_kartica = new CursorTableModel();

    /**
     * Copied from the clicked row in onItemSelect and read later by actionPerformed; they hold the
     * values of the last row whose button cell was clicked.
     */
    private int sifras = 0;
    /**
     * Warehouse-code filter taken from txtSifras by saEkrana; 0 means no filter, and onShow adds
     * the S.SIFRA condition only when it is not 0.
     */
    private int sifra = 0;

    /**
     * Set only in onItemSelect; until a button cell is clicked they keep their initial 0 or "",
     * and actionPerformed then uses those values.
     */
    private int sklaid = 0;
    private int godina = 0;
    private String pom_vrprom = "";
    private int prs = 0;
    private int prsid = 0;
    private int dok = 0;
    
    // Filter elementi
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;

    public IzvjestajExport(Application aApp) {
        // The size 800 by 470 is passed to the base frame, but the pack call below sizes the
        // window again.
        super(aApp, 800, 470, false);
        setTitle("Export - dokumenti koji nisu završeni");
   
        pom_kartica = new CursorTableModel();

        getTable(false).setModel(pom_kartica);
        pack();
        
        // Debug output of how many components the inherited button panel has before it is trimmed.
        SystemOut.println("pnlButtons-"+pnlButtons.getComponentCount());

        // Ostavljaju se samo posljednja dva dugmeta
        int broj = pnlButtons.getComponentCount() - 2;

        // Removing index 0 each time shifts the rest down, so e.g. with 5 components broj is 3 and
        // the original 4th and 5th are what remain; with fewer than 2, broj is negative and
        // nothing is removed.
        for (int i = 0; i < broj; i++) {
            pnlButtons.remove(0);
        }
        pnlButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
        // Index 0 is now the first of the two remaining components, which is kept out of the focus
        // cycle.
        pnlButtons.getComponent(0).setFocusable(false);
    }

    /**
     * Builds the filter fields; layoutComponents later places them.
     */
    protected void initComponents() {
        // Inicijalizacija filter komponenti
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // Replaces the document the factory gave the field with a NumberDocument built with 3.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createSelectAllTextField(253, true, 2);
        txtSifrasNatpis.addFocusListener(new ProveraUnosaListener(this));
        // Is given the code field, the name field and the names SKLA, SIFRA and NAZIV, and runs on
        // focus events of the code field next to the input check added above.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
    }

    @Override
    public void onShow() {

        String dozvoljenaSkladista = "";
        // Only when this Dodatak flag is on is the list of allowed warehouse codes read for the
        // current user.
        if (Dodatak.milojevic()) {
            dodajUslov("JAVNA", Procedure.sifra_korisnika);
            CursorTableModel rs = readTab("korisnik");
            // An empty result gives "", which the next check turns into "0".
            dozvoljenaSkladista = !rs.isEmpty() ? rs.getStringAtCol("SKLADISTA") : "";
            // The value is pasted inside IN ( ... ), so an empty string would leave IN ( ) and
            // break the SQL; "0" keeps it valid.
            if (dozvoljenaSkladista.length() == 0) {
                dozvoljenaSkladista = "0";
            }
        }

        // One row per document: the GROUP BY on SKLAID, VRPROM, DOK, PRSID folds the item rows into
        // summed IZND and IZNMALD. A document with no item rows still appears, with NULL sums.
        // Only documents whose RAZMENA is empty are listed. When the Dodatak flag tested here is
        // on, promet rows of type PI and GR are left out and the kasa tables are added through
        // UNION. UNION also drops any rows that come out fully identical.
        String sql = "SELECT P.SKLAID, P.PRSID, S.NAZIV AS NAZIVSKLA, S.SIFRA AS SIFRASKLA, IFNULL(PRS.SIFRA, 0) AS PRENOSNO, P.VRPROM, P.DOK, P.DPO AS DATUM, IFNULL(K.NAZIV, '') AS NAZIVKOMT, IFNULL(K.SIFRA, 0) AS SIFRAKOMT, SUM(PS.IZND) AS IZND, SUM(PS.IZNMALD) AS IZNMALD "
                + "FROM promet AS P "
                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                + "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                + "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
                + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + "WHERE P.RAZMENA = '' "
                + (Dodatak.milojevic() ? "AND (P.VRPROM<>'PI' && P.VRPROM<>'GR') " : "AND S.VRSTA_SKLADISTA = 'M' AND (V.STRANA = 'U' OR V.STRANA = 'N')")
                + (Dodatak.milojevic() ? (" AND S.SIFRA IN (  " + dozvoljenaSkladista + "  ) ") : "")
                + (sifra != 0 ? (" AND S.SIFRA =  " + sifra + "  ") : "")
                + "GROUP BY P.SKLAID, P.VRPROM, P.DOK, P.PRSID "
                + (Dodatak.milojevic() ? (
                "UNION SELECT P.SKLAID, P.PRSID, S.NAZIV AS NAZIVSKLA, S.SIFRA AS SIFRASKLA, IFNULL(PRS.SIFRA, 0) AS PRENOSNO, P.VRPROM, P.DOK, P.DPO AS DATUM, IFNULL(K.NAZIV, '') AS NAZIVKOMT, IFNULL(K.SIFRA, 0) AS SIFRAKOMT, SUM(PS.IZND) AS IZND, SUM(PS.IZNMALD) AS IZNMALD "
                + "FROM kasa78 AS P "
                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                + "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                + "LEFT OUTER JOIN kasas78 AS PS ON PS.PROMETID = P.ID "
                + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + "WHERE P.RAZMENA = '' AND S.VRSTA_SKLADISTA = 'M' AND (V.STRANA = 'I' OR V.STRANA = 'N')  "
                + (Dodatak.milojevic() ? (" AND S.SIFRA IN (  " + dozvoljenaSkladista + "  ) ") : "")
                + (sifra != 0 ? (" AND S.SIFRA =  " + sifra + "  ") : "")
                + "GROUP BY P.SKLAID, P.VRPROM, P.DOK, P.PRSID "
                + "UNION SELECT P.SKLAID, P.PRSID, S.NAZIV AS NAZIVSKLA, S.SIFRA AS SIFRASKLA, IFNULL(PRS.SIFRA, 0) AS PRENOSNO, P.VRPROM, P.DOK, "
                + "P.DPO AS DATUM, IFNULL(K.NAZIV, '') AS NAZIVKOMT, IFNULL(K.SIFRA, 0) AS SIFRAKOMT, "
                + "SUM(PS.IZND) AS IZND, "
                + "SUM(PS.IZNMALD) AS IZNMALD "
                + "FROM kasa79 AS P "
                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                + "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                + "LEFT OUTER JOIN kasas79 AS PS ON PS.PROMETID = P.ID "
                + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + "WHERE P.RAZMENA = '' AND S.VRSTA_SKLADISTA = 'M' AND (V.STRANA = 'I' OR V.STRANA = 'N')  "
                + (Dodatak.milojevic() ? (" AND S.SIFRA IN (  " + dozvoljenaSkladista + "  ) ") : "")
                + (sifra != 0 ? (" AND S.SIFRA =  " + sifra + "  ") : "")
                + "GROUP BY P.SKLAID, P.VRPROM, P.DOK, P.PRSID "
                + "UNION SELECT P.SKLAID, P.PRSID, S.NAZIV AS NAZIVSKLA, S.SIFRA AS SIFRASKLA, IFNULL(PRS.SIFRA, 0) AS PRENOSNO, P.VRPROM, P.DOK, "
                + "P.DPO AS DATUM, IFNULL(K.NAZIV, '') AS NAZIVKOMT, IFNULL(K.SIFRA, 0) AS SIFRAKOMT, "
                + "SUM(PS.IZND) AS IZND, "
                + "SUM(PS.IZNMALD) AS IZNMALD "
                + "FROM kasa85 AS P "
                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                + "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                + "LEFT OUTER JOIN kasas85 AS PS ON PS.PROMETID = P.ID "
                + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + "WHERE P.RAZMENA = '' AND S.VRSTA_SKLADISTA = 'M' AND (V.STRANA = 'I' OR V.STRANA = 'N')  "
                + (Dodatak.milojevic() ? (" AND S.SIFRA IN (  " + dozvoljenaSkladista + "  ) ") : "")
                + (sifra != 0 ? (" AND S.SIFRA =  " + sifra + "  ") : "")
                + "GROUP BY P.SKLAID, P.VRPROM, P.DOK, P.PRSID "
                + "UNION SELECT P.SKLAID, P.PRSID, S.NAZIV AS NAZIVSKLA, S.SIFRA AS SIFRASKLA, IFNULL(PRS.SIFRA, 0) AS PRENOSNO, P.VRPROM, P.DOK, "
                + "P.DPO AS DATUM, IFNULL(K.NAZIV, '') AS NAZIVKOMT, IFNULL(K.SIFRA, 0) AS SIFRAKOMT, "
                + "SUM(PS.IZND) AS IZND, "
                + "SUM(PS.IZNMALD) AS IZNMALD "
                + "FROM kasa86 AS P "
                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                + "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                + "LEFT OUTER JOIN kasas86 AS PS ON PS.PROMETID = P.ID "
                + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                + "WHERE P.RAZMENA = '' AND S.VRSTA_SKLADISTA = 'M' AND (V.STRANA = 'I' OR V.STRANA = 'N')  "
                + (Dodatak.milojevic() ? (" AND S.SIFRA IN (  " + dozvoljenaSkladista + "  ) ") : "")
                + (sifra != 0 ? (" AND S.SIFRA =  " + sifra + "  ") : "")
                + "GROUP BY P.SKLAID, P.VRPROM, P.DOK, P.PRSID ") : "");
        // Runs with no parameters; the filter values are already concatenated into the SQL text.
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);

        // The order of these names must match the order of the red.add calls below, and
        // configureTable and onItemSelect look columns up by these names.
        Vector<String> kolone = new Vector<String>();
        kolone.add("SKLAID");
        kolone.add("PRSID");
        kolone.add("SIFRASKLA");
        kolone.add("SKLADISTE");
        kolone.add("VRSTA");
        kolone.add("PRENOSNO");
        kolone.add("DOK");
        kolone.add("DATUM");
        kolone.add("KOMITENT");
        kolone.add("NAB.IZNOS");
        kolone.add("PROD.IZNOS");
        kolone.add("P");
        kolone.add("E");

        // Indexes 9 and 10 are NAB.IZNOS and PROD.IZNOS in the list above.
        pom_kartica = new CursorTableModel(kolone, new Integer[]{9, 10});

        for (int i = 0; i < ctm.getRowCount(); i++) {
            Vector<Object> red = new Vector<Object>();
            String nazivSkladista = ctm.getStringAtCol(i, "NAZIVSKLA");
            // These locals hide the fields of the same names, so building the rows leaves the
            // sklaid, prsid and dok fields unchanged.
            int sklaid = ctm.getIntAtCol(i, "SKLAID");
            int prsid = ctm.getIntAtCol(i, "PRSID");
            int sifraskla = ctm.getIntAtCol(i, "SIFRASKLA");
            String vrprom = ctm.getStringAtCol(i, "VRPROM");
            int prenosno = ctm.getIntAtCol(i, "PRENOSNO");
            int dok = ctm.getIntAtCol(i, "DOK");
            String datumDokumenta = ctm.getStringAtCol(i, "DATUM");
            String nazivKomitenta = ctm.getStringAtCol(i, "NAZIVKOMT");
            int sifraKomt = ctm.getIntAtCol(i, "SIFRAKOMT");
            double nabavniIznos = ctm.getDoubleAtCol(i, "IZND");
            double prodajniIznos = ctm.getDoubleAtCol(i, "IZNMALD");

            red.add(sklaid);
            red.add(prsid);
            red.add(sifraskla);
            // The name is shown in blue followed by the code, e.g. a warehouse named Centar with
            // code 4 shows Centar - 4.
            red.add("<html><span style='color: #2592f9;'>" + nazivSkladista + "</span> - " + sifraskla + "</html>");
            red.add(vrprom);
            red.add(prenosno);
            red.add(dok);
            red.add(datumDokumenta);
            // A document with no komitent gets code 0 from IFNULL in the query, so the " - code"
            // part is left out and only an empty blue span remains.
            red.add("<html><span style='color: #2592f9;'>" + nazivKomitenta + "</span> "
                    + (sifraKomt != 0 ? " - " + sifraKomt : "") + "</html>");
            red.add(nabavniIznos);
            red.add(prodajniIznos);

            // Each row gets its own pair of buttons; the cell holds the JButton object itself,
            // which the ButtonRenderer set in configureTable draws.
            JButton btnPrikaz = createButton("prikaz", ImageCache.getIcon("osnova/prikaz1.png"), true);
            JButton btnExport = createButton("export", ImageCache.getIcon("osnova/export1.png"), true);
            red.add(btnPrikaz);
            red.add(btnExport);

            pom_kartica.addRow(red);
        }

        // Must come after the rows are added, because configureTable hands the new model to the
        // table.
        configureTable();

        super.onShow();
    }

    @Override
    protected void configureTable() {
        // While the model has no columns nothing is set, and the base configureTable is not called
        // either.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setShowVerticalLines(false);
            tblSpisak.setGridColor(Color.LIGHT_GRAY);
            tblSpisak.setRowHeight(60);
            tblSpisak.setBackground(Color.white);
            tblSpisak.setForeground(Color.black);
            tblSpisak.setSelectionBackground(new Color(33, 90, 191));

            ButtonRenderer paneRenderer = new ButtonRenderer();
            // In Swing this renderer takes effect only for columns whose class the model reports
            // as JButton.
            tblSpisak.setDefaultRenderer(JButton.class, paneRenderer);

            tblSpisak.setModel(pom_kartica);
            // Zero widths keep the key columns out of sight while their values stay in the model
            // for onItemSelect to read.
            SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PRSID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRASKLA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SKLADISTE", 120, 220, 280);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 60, 80);
            SwingUtil.setColumn(tblSpisak, "PRENOSNO", 30, 60, 80);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 60);
            SwingUtil.setColumn(tblSpisak, "DATUM", 40, 80, 100);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 120, 160, 260);
            SwingUtil.setColumn(tblSpisak, "NAB.IZNOS", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "PROD.IZNOS", 40, 60, 100);
            SwingUtil.setColumn(tblSpisak, "P", 16, 34, 44);
            SwingUtil.setColumn(tblSpisak, "E", 16, 34, 55);

            super.configureTable();
        }
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric text gives 0, which removes the warehouse filter on the next
        // onShow.
        sifra = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    }

    public void naEkran() {
    }

    @Override
    public void deletePressed(Component aControl) {
    }

    /**
     * Always reports success; this window writes nothing through the base save path.
     */
    public boolean upis() {
        return true;
    }

    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Reads from the table, so a cell outside the two button columns holds no JButton and
        // nothing happens.
        Object value = tblSpisak.getValueAt(aRow, aColumn);
        if (value instanceof JButton) {
            ((JButton) value).setContentAreaFilled(true);
            ((JButton) value).setSelected(true);
            SystemOut.println("Izmjena...");
            
            // The row's key values must be stored before doClick below, because actionPerformed
            // has no row index and reads only these fields.
            sifras = pom_kartica.getIntAtCol(aRow, "SIFRASKLA");
            sklaid = pom_kartica.getIntAtCol(aRow, "SKLAID");
            // The year comes from the global company year, not from the row.
            godina = Procedure.godina_preduzeca;
            pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
            prs = pom_kartica.getIntAtCol(aRow, "PRENOSNO");
            prsid = pom_kartica.getIntAtCol(aRow, "PRSID");
            dok = pom_kartica.getIntAtCol(aRow, "DOK");

            ((JButton) value).doClick();
        }
        
    }

    public void printPressed(Component aControl) {

    }

    public void onItemInput(int aRow, int aColumn, char znak) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only these nine document types open PrometUlaz; any other type is ignored by prikaz.
        if (e.getActionCommand().equalsIgnoreCase("prikaz")) {

            // Prikazi formu PrometUlaz
            if ("UL".equalsIgnoreCase(pom_vrprom) 
                    || "PU".equalsIgnoreCase(pom_vrprom) 
                    || "IN".equalsIgnoreCase(pom_vrprom) 
                    || "PD".equalsIgnoreCase(pom_vrprom) 
                    || "FR".equalsIgnoreCase(pom_vrprom) 
                    || "IP".equalsIgnoreCase(pom_vrprom)
                    || "SU".equalsIgnoreCase(pom_vrprom) 
                    || "OT".equalsIgnoreCase(pom_vrprom) 
                    || "NI".equalsIgnoreCase(pom_vrprom)) {
                // Passes the warehouse code, not SKLAID, and the PRENOSNO code, not PRSID.
                PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, prs, dok);
                application.showFrame(form);
            }

        } else if (e.getActionCommand().equalsIgnoreCase("export")) {
            SystemOut.println("KLIKNUO BRISANJE...");
            boolean result;
            // The order must match the placeholders SKLAID, VRPROM, DOK, PRSID in both statements
            // below.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(pom_vrprom);
            params.add(dok);
            params.add(prsid);

            // For GR with TABELE_KASA_UMESTO_PROMET on, the table name is built from the id, e.g.
            // sklaid 7 reads kasa7; otherwise promet. NI_DOK is selected only when nivelacija is
            // on, matching the later read of NI_DOK under the same flag.
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA"
                    + (Opcije.nivelacija ? ", NI_DOK" : "")
                    + " FROM " + (pom_vrprom.equalsIgnoreCase("GR")
                    && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)
                            ? "kasa" + sklaid : "promet")
                    + " WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            // A non-empty RAZMENA means the document was already marked; the code returns when
            // izmjenaPotvrdjenaNe gives false and goes on to export again otherwise.
            if (!rs_provjera.getStringAtCol("RAZMENA").equals("")
                    && !SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?")) {
                return;
            }

            // Marks the document with the same table choice and parameters as the check above.
            result = DataDoCode.izvrsiKod("UPDATE " + (pom_vrprom.equalsIgnoreCase("GR")
                    && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)
                            ? "kasa" + sklaid : "promet") + " SET RAZMENA = 'P' "
                    + "WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            // Uz ulaz se oznacava i pripadajuca nivelacija
            if (pom_vrprom.equalsIgnoreCase("UL")
                    && Opcije.nivelacija && rs_provjera.getIntAtCol("NI_DOK") != 0) {
                // The parameter list is reused: same warehouse and PRSID, but type NI and the
                // document number read from NI_DOK.
                params.clear();
                params.add(sklaid);
                params.add("NI");
                params.add(rs_provjera.getIntAtCol("NI_DOK"));
                params.add(prsid);

                result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' "
                        + "WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            }
            // Uz PU se oznacava i odgovarajuci PI na prenosnom skladistu
            if (pom_vrprom.equalsIgnoreCase("PU")) {
                // SKLAID and PRSID are swapped for the linked row, e.g. sklaid 3, prsid 5, dok 12
                // marks the PI row with SKLAID 5, DOK 12 and PRSID 3.
                params.clear();
                params.add(prsid);
                params.add("PI");
                params.add(dok);
                params.add(sklaid);
                result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' "
                        + "WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }

            // result holds only the outcome of the last UPDATE run, so a failed first update
            // followed by a successful linked one still shows success.
            if (result) {
                SwingUtil.prikaziInformaciju(this, Dodatak.hermes() ? "Prenos MP!" : "Završen export podataka!");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
            // Reloads the list; the marked document now has RAZMENA 'P' and drops out of the
            // query.
            this.onShow();

        }
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
    }

    protected void layoutComponents(Container aContainer) {
        // One flow row holds the label, the code field and the name field next to each other.
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        aContainer.add(row);
    }

    public boolean unosIspravanDo(Component aControl) {
        // Reads the filter into sifra first, so the onShow that follows builds the query with the
        // new value; it always returns true.
        saEkrana();
        onShow();
        return true;
    }
}
