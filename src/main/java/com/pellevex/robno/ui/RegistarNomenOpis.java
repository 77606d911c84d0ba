/*
 * Maintains the description lines (OPIS1 to OPIS10) stored per article in the nomenopis table,
 * keyed by NOMENID. The list table shows nomenopis joined to nomen through SQL_LIST, and onShow
 * reloads it. A code typed in txtBar is resolved by unosIspravanDo into sifran and nomenid.
 * citanje, upis and brisanje then use nomenid as the NOMENID condition. The opis fields are shared
 * state: saEkrana fills them from the screen, citanje from the database, and naEkran writes them
 * back. When Dodatak.bp_petric() or Dodatak.mk_sistemi() is true, the first description comes from
 * the text area txtOpis instead of txtOpis1.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RegistarNomenOpis extends RegistarFrame
{
    /**
     * Built once when the class is initialised, so the TECDOC option is read only then. When it is
     * on, Kat.broj becomes column 1 and Opis1 moves to column 2. The left outer join keeps
     * nomenopis rows that have no matching nomen row; their Sifra is null.
     */
    public static final String SQL_LIST =
            "select NOMEN.SIFRA as 'Sifra',"
            + (Opcija.ukljuceno(Opcija.TECDOC) ? "NOMEN.KATBROJ AS 'Kat.broj'," : "")
            + " NOMENOPIS.OPIS1 as 'Opis1'"
            + " from nomenopis as NOMENOPIS"
            + " left outer join nomen as NOMEN ON NOMEN.ID=NOMENOPIS.NOMENID"
            + " order by NOMEN.SIFRA";
    /**
     * The single positional parameter is the nomenid that printPressed passes in.
     */
    public static final String SQL_REPORT =
            "select (N.SIFRA)SIFRAN,(N.NAZIV)NAZIV_N,NO.OPIS1,NO.OPIS2,NO.OPIS3,NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10 from nomenopis as NO left outer join nomen AS N ON N.ID=NO.NOMENID where  NOMENID=?";
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * nomen.ID of the article set by the last unosIspravanDo. It stays 0 when no nomen row
     * matched, and 0 is then used as the NOMENID condition.
     */
    private int nomenid = 0;
    private String opis1 = "";
    private String opis2 = "";
    private String opis3 = "";
    private String opis4 = "";
    private String opis5 = "";
    private String opis6 = "";
    private String opis7 = "";
    private String opis8 = "";
    private String opis9 = "";
    private String opis10 = "";
    /**
     * Holds the trimmed code text, or "0" when the field is empty (see saEkrana). barStari keeps
     * the code last looked up, so unosIspravanDo only queries nomen again when the code changes,
     * ignoring case.
     */
    private String bar = "";
    private String barStari = "";
    /**
     * Article code; 0 means no article and makes unosIspravanDo reject the input.
     */
    private int sifran = 0;
    /**
     * sklaid and godina are never reassigned in this class, so initComponents passes 0 for both to
     * the browse binding.
     */
    private int sklaid = 0;
    private int godina = 0;
    private JTextField txtSifran;
    private JTextField txtBar;
    private JTextField txtNazivNatpis;
    private JTextField txtOpis1;
    private JTextField txtOpis2;
    private JTextField txtOpis3;
    private JTextField txtOpis4;
    private JTextField txtOpis5;
    private JTextField txtOpis6;
    private JTextField txtOpis7;
    private JTextField txtOpis8;
    private JTextField txtOpis9;
    private JTextField txtOpis10;
    private JTextArea txtOpis;
    private DBTableModel mdlSpisak;

    /**
     * The constructors use txtBar and txtSifran without creating them, so these fields must
     * already exist once super(...) returns. The model is attached before pack so the table has
     * its final model when the frame is sized.
     */
    public RegistarNomenOpis(Application aApp)
    {
        super(aApp, 300, 200);
        setTitle("Unos opisa artikala");

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        pack();

        SwingUtil.setFocusTo(txtBar, true);
    }

    /**
     * Prefills the code and the shown code but does not look them up. sifran and nomenid are
     * resolved later, when unosIspravanDo runs.
     */
    public RegistarNomenOpis(Application aApp, int aSifra, String aBar)
    {
        super(aApp, 300, 200);
        setTitle("Unos opisa artikala");

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        sifran = aSifra;
        bar = aBar;

        txtSifran.setText("" + sifran);
        txtBar.setText("" + bar);
        pack();
    }

    /**
     * Only txtBar, txtOpis and txtOpis1 get ProveraUnosaListener, and only txtOpis1 also gets
     * SviPodaciZaSifruListener. onItemSelect triggers the latter directly through odreagujZa.
     * txtOpis2 to txtOpis10 carry no listeners.
     */
    protected void initComponents()
    {
        txtBar = SwingUtil.createSelectAllTextField(90, true);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBar, application,
                sklaid, godina, potvrda);

        txtSifran = SwingUtil.createReadOnlyTextField(40);

        txtNazivNatpis = SwingUtil.createReadOnlyTextField(300);
        txtOpis = SwingUtil.createTextArea();
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtOpis1 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis1.setDocument(new StringDocument(100));
        txtOpis1.addFocusListener(new ProveraUnosaListener(this));
        txtOpis1.addFocusListener(new SviPodaciZaSifruListener(this));

        txtOpis2 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis2.setDocument(new StringDocument(100));
        txtOpis3 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis3.setDocument(new StringDocument(100));
        txtOpis4 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis4.setDocument(new StringDocument(100));
        txtOpis5 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis5.setDocument(new StringDocument(100));
        txtOpis6 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis6.setDocument(new StringDocument(100));
        txtOpis7 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis7.setDocument(new StringDocument(100));
        txtOpis8 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis8.setDocument(new StringDocument(100));
        txtOpis9 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis9.setDocument(new StringDocument(100));
        txtOpis10 = SwingUtil.createSelectAllTextField(620, true);
        txtOpis10.setDocument(new StringDocument(100));
        // Sends focus from the last field to the first button. pnlButtons must already hold a
        // component here, otherwise getComponent(0) throws ArrayIndexOutOfBoundsException.
        txtOpis10.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    /**
     * Wraps txtOpis in a 600x300 scroll pane at the top of a border pane. layoutComponents puts it
     * in the titled "Opis" panel.
     */
    private JPanel napomena()
    {
        JPanel napomena = createBorderPane();
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtOpis, 600, 300), BorderLayout.SOUTH);
        content.add(row);
        napomena.add(content, BorderLayout.NORTH);
        return napomena;
    }

    protected void layoutComponents(Container aContainer)
    {
        JPanel borderPanel = createBorderPane();
        JPanel content = createGridPane(0, 1);
        JPanel napomenaPanel = createGridPane(0, 1);
        JPanel napomenaPanelTekst = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Artikal: ", 40));
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtNazivNatpis);
        content.add(row);
        // A Swing component has only one parent, so adding row here takes it out of content. Only
        // napomenaPanelTekst is placed in the frame in this mode.
        if (Dodatak.bp_petric() || Dodatak.mk_sistemi()) {
            napomenaPanelTekst.add(row);
        }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 40));
        content.add(row);
        if (Dodatak.bp_petric() || Dodatak.mk_sistemi()) {
            napomenaPanelTekst.add(row);
        }

        row = createFlowPane();
        row.add(txtOpis1);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis2);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis3);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis4);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis5);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis6);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis7);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis8);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis9);
        content.add(row);

        row = createFlowPane();
        row.add(txtOpis10);
        content.add(row);


        // napomenaPanel is built in both modes, but it is only added in the text-area mode below.
        napomenaPanel.add(napomena());
        SwingUtil.addTitledBorder(napomenaPanel, "Opis");
        // Default mode shows the article row, the label and the ten fields. The other mode shows
        // napomenaPanelTekst above the single text area, so txtOpis2 to txtOpis10 are never placed
        // in the frame.
        if (!Dodatak.bp_petric() && !Dodatak.mk_sistemi()) {
            borderPanel.add(content);
        }
        else {
            borderPanel.add(napomenaPanelTekst, BorderLayout.NORTH);
            borderPanel.add(napomenaPanel, BorderLayout.SOUTH);
        }
        aContainer.add(borderPanel);
  
    }

    @Override
    public void onShow()
    {
        // Re-runs the list query every time the frame is shown, then sizes the columns.
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    @Override
    protected void configureTable()
    {
        // While the model has no columns, for example before onShow set the query, all sizing is
        // skipped, including super.configureTable.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }

        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
        if (Opcija.ukljuceno(Opcija.TECDOC)) {
            SwingUtil.setColumn(tblSpisak, "Kat.broj", 60, 80, 100);
        }
        SwingUtil.setColumn(tblSpisak, "Opis1", 200, 500, 800);
        super.configureTable();
    }

    @Override
    public void saEkrana()
    {
        // An empty code becomes "0", not an empty string. This is why the length checks in
        // unosIspravanDo test txtBar's text rather than bar.
        bar = (txtBar.getText().trim().length() > 0
                ? txtBar.getText().trim() : "0");
        // txtSifran is read-only and only filled by this class; empty or non-numeric text gives 0.
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);

        // In the text-area mode, opis2 to opis10 are still read from txtOpis2 to txtOpis10, which
        // are not on screen.
        if (!Dodatak.bp_petric() && !Dodatak.mk_sistemi()) {
            opis1 = txtOpis1.getText().trim();
        }
        else {
            opis1 = txtOpis.getText().trim();
        }
        opis2 = txtOpis2.getText().trim();
        opis3 = txtOpis3.getText().trim();
        opis4 = txtOpis4.getText().trim();
        opis5 = txtOpis5.getText().trim();
        opis6 = txtOpis6.getText().trim();
        opis7 = txtOpis7.getText().trim();
        opis8 = txtOpis8.getText().trim();
        opis9 = txtOpis9.getText().trim();
        opis10 = txtOpis10.getText().trim();
    }

    public void naEkran()
    {
        // txtOpis and txtOpis1 both receive opis1, so whichever one is displayed shows it. When
        // slogPronadjen is false, every field is cleared.
        txtOpis.setText(slogPronadjen ? opis1 : "");
        txtOpis1.setText(slogPronadjen ? opis1 : "");
        txtOpis2.setText(slogPronadjen ? opis2 : "");
        txtOpis3.setText(slogPronadjen ? opis3 : "");
        txtOpis4.setText(slogPronadjen ? opis4 : "");
        txtOpis5.setText(slogPronadjen ? opis5 : "");
        txtOpis6.setText(slogPronadjen ? opis6 : "");
        txtOpis7.setText(slogPronadjen ? opis7 : "");
        txtOpis8.setText(slogPronadjen ? opis8 : "");
        txtOpis9.setText(slogPronadjen ? opis9 : "");
        txtOpis10.setText(slogPronadjen ? opis10 : "");
    }

    /**
     * Leaving txtBar is always accepted. For any other control, the screen is copied and the code
     * is resolved to sifran and nomenid, and the method returns false only when that resolution
     * fails. The nomen lookup by code runs again only when bar differs from barStari.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        if (aControl == txtBar) {
            return true;
        }
        saEkrana();

        if (txtBar.getText().length() > 0) {
            if (!bar.equalsIgnoreCase(barStari)) {
                barStari = bar;

                // Procedure.nadjiNomenId turns the code into a nomen ID. The row read by that ID
                // supplies SIFRA and NAZIV for the read-only fields.
                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                if (result) {
                    sifran = (result ? rs.getIntAtCol("SIFRA")
                            : 0);
                    txtSifran.setText(result ? rs.getStringAtCol("SIFRA")
                            : "");
                    txtNazivNatpis.setText(result ? rs.getStringAtCol("NAZIV")
                            : "");
                }
                else {
                    // No nomen row matched, so the code text is taken as the number itself. For
                    // example, "1234" gives sifran 1234 and an empty name, while "AB12" gives 0,
                    // which the check below rejects.
                    sifran = NumberUtil.strToIntDef(bar, 0);
                    txtSifran.setText("" + sifran);
                    txtNazivNatpis.setText("");
                }
            }
        }
        else {
            barStari = bar;
            txtSifran.setText("");
            txtNazivNatpis.setText("");
        }
        if (sifran == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla je neophodno unijeti.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // With Opcije.nomenpred the lookup is also limited to Procedure.sifra_preduzeca. The
        // lookup by SIFRA gives nomenid, or 0 when no row matches.
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifran);
        CursorTableModel rs = findCol("nomen", "ID");
        nomenid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        // When leaving txtOpis1, a non-empty code with an empty name means the code did not
        // resolve to a nomen row, so focus returns to txtBar.
        if (aControl == txtOpis1) {
            if ((bar.length() != 0)
                    && (txtNazivNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Niste dobro unijeli šifru artikla! ");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void deletePressed(Component aControl)
    {
        // Reads the row first, so nothing is deleted when none exists and the confirmation shows
        // the stored opis1.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                "NomenOpis " + "\"" + opis1 + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Uses the nomenid from the last validation. The report data is fetched before the dialog
     * opens, and izv_naslov is added only when the dialog is confirmed. "RegistarNomenOpis" is the
     * key for both the dialog and PokreniReport.
     */
    public void printPressed(Component aControl)
    {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(nomenid);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa( SQL_REPORT, params);
        StampaDialog sd = new StampaDialog(application.getMainFrame(),
                "RegistarNomenOpis", getTitle(), pom_kartica1);
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("RegistarNomenOpis", pom_kartica1,
                    paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public boolean citanje()
    {
        // saEkrana runs first, so the opis fields not overwritten below keep what the screen held.
        // nomenid itself is not changed here.
        saEkrana();
        dodajUslov("NOMENID", nomenid);

        CursorTableModel rs = readTab("nomenopis");
        slogPronadjen = !rs.isEmpty();
        opis1 = (slogPronadjen ? rs.getStringAtCol("OPIS1") : "");
        // This block runs unless both Dodatak.bp_petric() and Dodatak.mk_sistemi() are true. When
        // it is skipped, opis2 to opis10 and sifran keep their screen values.
        if (!Dodatak.bp_petric() || !Dodatak.mk_sistemi()) {
            opis2 = (slogPronadjen ? rs.getStringAtCol("OPIS2")
                    : "");
            opis3 = (slogPronadjen ? rs.getStringAtCol("OPIS3")
                    : "");
            opis4 = (slogPronadjen ? rs.getStringAtCol("OPIS4")
                    : "");
            opis5 = (slogPronadjen ? rs.getStringAtCol("OPIS5")
                    : "");
            opis6 = (slogPronadjen ? rs.getStringAtCol("OPIS6")
                    : "");
            opis7 = (slogPronadjen ? rs.getStringAtCol("OPIS7")
                    : "");
            opis8 = (slogPronadjen ? rs.getStringAtCol("OPIS8")
                    : "");
            opis9 = (slogPronadjen ? rs.getStringAtCol("OPIS9")
                    : "");
            opis10 = (slogPronadjen ? rs.getStringAtCol("OPIS10")
                    : "");
            // sifran is refreshed from nomen by ID; it becomes 0 when nomenid matches no row.
            dodajUslov("ID", nomenid);
            rs = readTab("nomen");
            sifran = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA")
                    : 0);

        }
        return slogPronadjen;
    }

    /**
     * Uses the opis fields as last filled by saEkrana or citanje. OPIS2 to OPIS10 are written
     * under the same condition that citanje uses to read them.
     */
    public boolean upis()
    {
        dodajUslov("NOMENID", nomenid);
        dodajUpis("OPIS1", opis1);
        if (!Dodatak.bp_petric() || !Dodatak.mk_sistemi()) {
            dodajUpis("OPIS2", opis2);
            dodajUpis("OPIS3", opis3);
            dodajUpis("OPIS4", opis4);
            dodajUpis("OPIS5", opis5);
            dodajUpis("OPIS6", opis6);
            dodajUpis("OPIS7", opis7);
            dodajUpis("OPIS8", opis8);
            dodajUpis("OPIS9", opis9);
            dodajUpis("OPIS10", opis10);
        }
        return insertTab("nomenopis");
    }

    /**
     * Deletes by NOMENID only, so every nomenopis row for the current article matches.
     */
    public boolean brisanje()
    {
        dodajUslov("NOMENID", nomenid);
        return deleteTab("NOMENOPIS");
    }

    @Override
    public void posleUspeleAkcije()
    {
        // The list is re-queried, then slogPronadjen is cleared before naEkran so all description
        // fields are emptied. txtBar, txtSifran and the name keep their text.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtBar, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 is Sifra. txtBar takes column 1 when Dodatak.trend() is true; that column is
        // Kat.broj when TECDOC added it, and Opis1 otherwise.
        txtSifran.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        txtBar.setText(mdlSpisak.getValueAt(aRow, (Dodatak.trend() ? 1 : 0)).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        }
        else {
            // Outside edit mode, validating as if leaving txtOpis1 resolves the code to sifran and
            // nomenid. After either branch, odreagujZa then runs the txtOpis1 listener's handling
            // for that code.
            unosIspravanDo(txtOpis1);
        }
        SviPodaciZaSifruListener.odreagujZa(txtOpis1);
    }
}
