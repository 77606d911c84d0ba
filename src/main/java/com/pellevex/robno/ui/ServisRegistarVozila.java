/*
 * A Swing registry window for vehicles: it edits single rows of the vozila table by code and shows
 * all of them in a list under the form. The record fields are the hand-off point between the two
 * sides: saEkrana copies the form into them, citanje fills them from the database, naEkran copies
 * them back to the form, and upis and brisanje build their write or delete from them.
 * unosIspravanDo checks the form field by field up to the control being left. After a successful
 * save or delete, posleUspeleAkcije refreshes the list and clears the form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ServisRegistarVozila extends RegistarFrame {
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Column order matters: onItemSelect reads the vehicle code from column 0, so SIFRA must stay
     * first, and configureTable formats each of these six columns by name.
     */
    public static final String SQL_LIST = "select SIFRA, NAZIV, REGBR, VLASNIK, GODISTE, GORIVO " +
                                          "from vozila order by SIFRA";
    /**
     * Query passed to the RegistarVozilaServis report by printPressed; it selects only code, name
     * and registration number.
     */
    public static final String SQL_REPORT = "select SIFRA, NAZIV, REGBR from vozila order by SIFRA";
    /**
     * Current vehicle record. Flags such as trougao map to integer columns, written as 1 or 0 by
     * upis and read back through getBoolIntAtCol in citanje.
     */
    private int sifra = 0;
    private int marka = 0;
    private String tip = "";
    private String regBroj = "";
    private String sasijaBroj = "";
    private String motorBroj = "";
    private int godiste = 0;
    private int kmSat = 0;
    private String gorivo = "";
    private String vlasnik = "";
    private boolean trougao = false;
    private boolean sijalice = false;
    private boolean prvaPomoc = false;
    private boolean sajlaZaVucu = false;
    private boolean pozarniAparat = false;
    private boolean rezervniTocak = false;
    private boolean lpg = false;
    private boolean radioCD = false;

    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtProizvodjac;
    private JTextField txtProizvodjacNatpis;
    private JTextField txtTip;
    private JTextField txtRegBroj;
    private JTextField txtSasijaBroj;
    private JTextField txtMotorBroj;
    private JTextField txtGodiste;
    private JTextField txtVlasnik;
    private JTextField txtkmSat;
    private JComboBox comboGorivo;
    private JCheckBox checktrougao;
    private JCheckBox checksijalice;
    private JCheckBox checkprvaPomoc;
    private JCheckBox checksajlaZaVucu;
    private JCheckBox checkpozarniAparat;
    private JCheckBox checkrezervniTovak;
    private JCheckBox checklpg;
    private JCheckBox checkradioCD;
    private DBTableModel mdlSpisak;

    /**
     * txtSifra is used right after the model is set, so initComponents must already have created
     * it by this point; focus starts on the code field.
     */
    public ServisRegistarVozila(Application aApp) {
        super(aApp);
        setTitle("Registar automobila");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    protected void initComponents() {
        // The code field is paired with a read-only field that PrviSlobodanBrojListener fills from
        // VOZILA.SIFRA, and it accepts numeric input only through NumberDocument.
        txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(219);
        txtSifra.setDocument(new NumberDocument(10));
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "VOZILA", "SIFRA"));

        txtProizvodjac = SwingUtil.createSelectAllTextField(50, true);

        txtProizvodjacNatpis = SwingUtil.createReadOnlyTextField(219);
        txtProizvodjac.setDocument(new NumberDocument(10));
        txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
        txtProizvodjac.addFocusListener(new SviPodaciZaSifruListener(this));
        // Looks up the maker code in reg_markaVozila (SIFRA to NAZIV) and shows the name in the
        // read-only txtProizvodjacNatpis; naEkran triggers it again through odreagujZa after
        // loading a record.
        txtProizvodjac.addFocusListener(new NazivPoKljucuListener(txtProizvodjac, txtProizvodjacNatpis,
                                                                  "reg_markaVozila", "SIFRA", "NAZIV"));
        txtProizvodjac.addKeyListener(KeyListeners.browseProizvodjac(txtProizvodjac, application,
                                                                     potvrda));

        txtTip = SwingUtil.createSelectAllTextField(270, true);
        txtTip.setDocument(new StringDocument(45));
        txtTip.addFocusListener(new ProveraUnosaListener(this));

        txtRegBroj = SwingUtil.createSelectAllTextField(100, true);
        txtRegBroj.setDocument(new StringDocument(50));
        txtRegBroj.addFocusListener(new ProveraUnosaListener(this));

        txtSasijaBroj = SwingUtil.createSelectAllTextField(100, true);
        txtSasijaBroj.setDocument(new StringDocument(45));
        txtSasijaBroj.addFocusListener(new ProveraUnosaListener(this));

        txtMotorBroj = SwingUtil.createSelectAllTextField(100, true);
        txtMotorBroj.setDocument(new StringDocument(50));
        txtMotorBroj.addFocusListener(new ProveraUnosaListener(this));

        txtGodiste = SwingUtil.createSelectAllTextField(100, true);
        txtGodiste.setDocument(new NumberDocument(4));
        txtGodiste.addFocusListener(new ProveraUnosaListener(this));

        txtkmSat = SwingUtil.createSelectAllTextField(100, true);
        txtkmSat.setDocument(new NumberDocument(10));
        txtkmSat.addFocusListener(new ProveraUnosaListener(this));

        comboGorivo = new JComboBox();
        comboGorivo.setFont(new Font("SansSerif", Font.BOLD, 14));
        // The frame itself handles the combo's action events. Each editable field also gets a
        // ProveraUnosaListener bound to this frame.
        comboGorivo.addActionListener(this);
        comboGorivo.addFocusListener(new ProveraUnosaListener(this));
        txtSasijaBroj = SwingUtil.createSelectAllTextField(100, true);
        txtSasijaBroj.setDocument(new StringDocument(45));
        txtSasijaBroj.addFocusListener(new ProveraUnosaListener(this));

        txtVlasnik = SwingUtil.createSelectAllTextField(270, true);
        txtVlasnik.setDocument(new StringDocument(50));
        txtVlasnik.addFocusListener(new ProveraUnosaListener(this));

        // The combo is made non-focusable in layoutComponents, so focus goes from the owner field
        // straight to the first button in pnlButtons.
        txtVlasnik.setNextFocusableComponent(pnlButtons.getComponent(0));
        checktrougao = SwingUtil.createJCheckBox("Trougao");
        checksijalice = SwingUtil.createJCheckBox("Sijalice");
        checkprvaPomoc = SwingUtil.createJCheckBox("Prva pomoć");
        checksajlaZaVucu = SwingUtil.createJCheckBox("Sajla za vuču");
        checkpozarniAparat = SwingUtil.createJCheckBox("Pozarni aparat");
        checkrezervniTovak = SwingUtil.createJCheckBox("Rezervni točak");
        checklpg = SwingUtil.createJCheckBox("LPG");
        checkradioCD = SwingUtil.createJCheckBox("Radio/CD");
    }

    protected void layoutComponents(Container aContainer) {
        // The content grid has seven rows, one for each flow row added below. The 4 by 2 grid
        // holds the eight equipment check boxes, and the 2 by 1 grid stacks the fuel row above
        // them.
        JPanel content = createGridPane(7, 1);
        JPanel contentChecks = createGridPane(4, 2);
        JPanel check = createGridPane(2, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 100));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvođač: ", 100));
        row.add(txtProizvodjac);
        row.add(txtProizvodjacNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Tip: ", 100));
        row.add(txtTip);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Reg. Broj: ", 100));
        row.add(txtRegBroj);
        row.add(SwingUtil.createJLabel("Šasija broj: ", 69));
        row.add(txtSasijaBroj);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj motora: ", 100));
        row.add(txtMotorBroj);
        row.add(SwingUtil.createJLabel("God. pro.: ", 69));
        row.add(txtGodiste);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Km-sat: ", 100));
        row.add(txtkmSat);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vlasnik: ", 100));
        row.add(txtVlasnik);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Gorivo: ", 70));
        row.add(comboGorivo);
        comboGorivo.setFocusable(false);
        // The blank first entry stands for no fuel chosen. naEkran selects index 0 before trying
        // to match the stored value, so this entry is what remains selected when there is no
        // match.
        comboGorivo.addItem("                               ");
        comboGorivo.addItem("DIZEL");
        comboGorivo.addItem("BENZIN");
        check.add(row);
        contentChecks.add(checktrougao);
        contentChecks.add(checksijalice);
        contentChecks.add(checkprvaPomoc);
        contentChecks.add(checksajlaZaVucu);
        contentChecks.add(checkpozarniAparat);
        contentChecks.add(checkrezervniTovak);
        contentChecks.add(checklpg);
        contentChecks.add(checkradioCD);
        check.add(contentChecks);
        aContainer.add(content);
        aContainer.add(check);
    }

    public void onShow() {
        // The list query is set every time the window is shown, so the table columns exist before
        // configureTable formats them.
        mdlSpisak.setQuery(SQL_LIST);
        configureTable();
    }

    protected void configureTable() {
        // Before any query the model has no columns, and setting column widths by name would have
        // nothing to work on.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        SwingUtil.setColumn(getTable(), "SIFRA", "Šifra", 40,
                            50, 150);
        SwingUtil.setColumn(getTable(), "NAZIV", "Naziv", 130,
                            200, 600);
        SwingUtil.setColumn(getTable(), "REGBR", "Reg. broj",
                            40, 100, 170);
        SwingUtil.setColumn(getTable(), "VLASNIK", "Vlasnik", 70,
                            150, 350);
        SwingUtil.setColumn(getTable(), "GODISTE", "Godište", 40,
                            50, 100);
        SwingUtil.setColumn(getTable(), "GORIVO", "Gorivo", 40,
                            50, 100);
        super.configureTable();
    }

    /**
     * Copies the form into the record fields. Numeric fields go through strToIntDef with a default
     * of 0, which unosIspravanDo treats as not entered. gorivo keeps the combo text as it is, so
     * the blank entry gives a string of spaces.
     */
    public void saEkrana() {
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        marka = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(), 0);
        tip = txtTip.getText().trim();
        regBroj = txtRegBroj.getText().trim();
        sasijaBroj = txtSasijaBroj.getText().trim();
        motorBroj = txtMotorBroj.getText().trim();
        godiste = NumberUtil.strToIntDef(txtGodiste.getText().trim(), 0);
        kmSat = NumberUtil.strToIntDef(txtkmSat.getText().trim(), 0);
        vlasnik = txtVlasnik.getText().trim();

        gorivo = comboGorivo.getSelectedItem().toString();
        trougao = checktrougao.isSelected();
        sijalice = checksijalice.isSelected();
        prvaPomoc = checkprvaPomoc.isSelected();
        sajlaZaVucu = checksajlaZaVucu.isSelected();
        pozarniAparat = checkpozarniAparat.isSelected();
        rezervniTocak = checkrezervniTovak.isSelected();
        lpg = checklpg.isSelected();
        radioCD = checkradioCD.isSelected();
    }

    /**
     * Text fields are filled from the record only when slogPronadjen is set; otherwise they are
     * cleared, and txtSifra keeps whatever was typed so the user can go on with a new code. The
     * combo and the check boxes are set from the fields in both cases.
     */
    public void naEkran() {
        if (slogPronadjen)
            txtSifra.setText(String.valueOf(sifra));
        txtProizvodjac.setText(slogPronadjen ? String.valueOf(marka) : "");
        txtTip.setText(slogPronadjen ? tip : "");
        txtRegBroj.setText(slogPronadjen ? regBroj : "");
        txtSasijaBroj.setText(slogPronadjen ? sasijaBroj : "");
        txtMotorBroj.setText(slogPronadjen ? motorBroj : "");
        txtGodiste.setText(slogPronadjen ? String.valueOf(godiste) : "");
        txtkmSat.setText(slogPronadjen ? String.valueOf(kmSat) : "");
        txtVlasnik.setText(slogPronadjen ? vlasnik : "");
        NazivPoKljucuListener.odreagujZa(txtProizvodjac);
        // Resetting to index 0 first matters because setSelectedItem on a non-editable JComboBox
        // leaves the selection alone for a value that is not in the list. For example, gorivo
        // "DIZEL " is trimmed and selects DIZEL, while "" or the stored blank string leaves the
        // blank entry selected.
        comboGorivo.setSelectedIndex(0);
        comboGorivo.setSelectedItem(gorivo.trim());
        checktrougao.setSelected(trougao);
        checksijalice.setSelected(sijalice);
        checkprvaPomoc.setSelected(prvaPomoc);
        checksajlaZaVucu.setSelected(sajlaZaVucu);
        checkpozarniAparat.setSelected(pozarniAparat);
        checkrezervniTovak.setSelected(rezervniTocak);
        checklpg.setSelected(lpg);
        checkradioCD.setSelected(radioCD);
    }

    /**
     * Fields are checked in form order, and the method returns true as soon as it reaches
     * aControl, so only the fields before the one being left are checked. For example, leaving
     * txtProizvodjac checks only the code, while leaving txtSasijaBroj also runs the registration
     * number lookup. Any other control goes through every check.
     */
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifra)
            return true;
        // Reloads the record fields from the form, so the checks below see the current input
        // rather than the last loaded record.
        saEkrana();
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtProizvodjac)
            return true;
        if (marka == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Naziv je neophodno unijeti.");
            SwingUtil.setFocusTo(txtProizvodjac, true);
            return false;
        }
        if (aControl == txtTip)
            return true;

        if (aControl == txtRegBroj)
            return true;
        // Warn when the registration number already belongs to another vehicle
        dodajUslov("REGBR", regBroj);
        CursorTableModel rs = readTab("vozila");
        if (!rs.isEmpty() && rs.getStringAtCol("REGBR").equalsIgnoreCase(regBroj) &&
            rs.getIntAtCol("SIFRA") != sifra) {
            boolean result =
                SwingUtil.izmjenaPotvrdjena(this, "Ova registarska oznaka je već iskorišten za vozilo pod šifrom  " +
                                            rs.getIntAtCol("SIFRA") + " !");
            if (!result) {
                SwingUtil.setFocusTo(txtRegBroj, true);
                return false;
            }
        }

        if (aControl == txtSasijaBroj)
            return true;

        if (aControl == txtMotorBroj)
            return true;

        if (aControl == txtGodiste)
            return true;

        if (aControl == txtkmSat)
            return true;

        if (aControl == txtVlasnik)
            return true;
        return true;
    }

    /**
     * Reloads the record by the typed code before asking for confirmation, so nothing is deleted
     * when no vehicle with that code exists, and the prompt shows the code being deleted.
     */
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen)
            return;
        boolean potvrda =
            SwingUtil.brisanjePotvrdjeno(this, "Vozilo \"" + sifra + "\"");
        if (!potvrda)
            return;
        super.deletePressed(aControl);
    }

    /**
     * The report takes the company name and the title the user enters in StampaDialog. It is
     * started only when the dialog returns true, and sd.naStampac and sd.stampacOpciono pass on
     * the printer choices.
     */
    public void printPressed(Component aControl){
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarVozilaServis", "Registar Vozila");
        if(sd.execute()){
          paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
          new PokreniReport("RegistarVozilaServis", SQL_REPORT, null, paramsMap, application,
                            sd.naStampac, sd.stampacOpciono);
        }
    }

    /**
     * Looks up the vehicle by the code typed on screen. When no row is found, every field except
     * sifra is reset to 0, "" or false, so a following naEkran shows an empty form. Note the
     * column names: tip lives in NAZIV and the chassis number in BROJ.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("vozila");
        slogPronadjen = !rs.isEmpty();

        marka = slogPronadjen ? rs.getIntAtCol("MARKA") : 0;
        tip = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        regBroj = slogPronadjen ? rs.getStringAtCol("REGBR") : "";
        sasijaBroj = slogPronadjen ? rs.getStringAtCol("BROJ") : "";
        motorBroj = slogPronadjen ? rs.getStringAtCol("MOTORBROJ") : "";
        godiste =
                slogPronadjen ? rs.getIntAtCol("GODISTE") : 0;
        kmSat = slogPronadjen ? rs.getIntAtCol("KMSAT") : 0;
        vlasnik = slogPronadjen ? rs.getStringAtCol("VLASNIK") : "";
        gorivo = slogPronadjen ? rs.getStringAtCol("GORIVO") : "";
        trougao =
                slogPronadjen ? rs.getBoolIntAtCol("TROUGAO").booleanValue() : false;
        sijalice =
                slogPronadjen ? rs.getBoolIntAtCol("SIJALICE").booleanValue() :
                false;

        prvaPomoc =
                slogPronadjen ? rs.getBoolIntAtCol("POMOC").booleanValue() : false;
        sajlaZaVucu =
                slogPronadjen ? rs.getBoolIntAtCol("SAJLA").booleanValue() :
                false;
        pozarniAparat =
                slogPronadjen ? rs.getBoolIntAtCol("APARAT").booleanValue() :
                false;
        rezervniTocak =
                slogPronadjen ? rs.getBoolIntAtCol("TOCAK").booleanValue() :
                false;
        lpg = slogPronadjen ? rs.getBoolIntAtCol("LPG").booleanValue() : false;
        radioCD =
                slogPronadjen ? rs.getBoolIntAtCol("CD").booleanValue() : false;
        return slogPronadjen;
    }

    /**
     * Writes the record fields as they stand, keyed by SIFRA. They must already hold the form
     * contents, as saEkrana leaves them, or the last loaded record would be written.
     */
    public boolean upis() {

        dodajUslov("SIFRA", sifra);
        dodajUpis("MARKA", marka);
        dodajUpis("NAZIV", tip);
        dodajUpis("REGBR", regBroj);
        dodajUpis("BROJ", sasijaBroj);
        dodajUpis("MOTORBROJ", motorBroj);
        dodajUpis("GODISTE", godiste);
        dodajUpis("KMSAT", kmSat);
        dodajUpis("VLASNIK", vlasnik);
        dodajUpis("GORIVO", gorivo);
        dodajUpis("TROUGAO", trougao ? 1 : 0);
        dodajUpis("SIJALICE", sijalice ? 1 : 0);
        dodajUpis("POMOC", prvaPomoc ? 1 : 0);
        dodajUpis("SAJLA", sajlaZaVucu ? 1 : 0);
        dodajUpis("APARAT", pozarniAparat ? 1 : 0);
        dodajUpis("TOCAK", rezervniTocak ? 1 : 0);
        dodajUpis("LPG", lpg ? 1 : 0);
        dodajUpis("CD", radioCD ? 1 : 0);
        return insertTab("vozila");
    }

    /**
     * Deletes by the sifra currently in the record field, which deletePressed has just refreshed
     * through citanje.
     */
    public boolean brisanje() {
        dodajUslov("SIFRA", sifra);
        return deleteTab("vozila");
    }

    /**
     * Requery brings the list up to date with the change. Setting slogPronadjen to false makes
     * naEkran blank the text fields, and focus returns to the code for the next entry.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    /**
     * Puts the selected row's code (column 0) into txtSifra. In edit mode, focus moves to the
     * maker field, leaving the code field. Otherwise SviPodaciZaSifruListener is invoked directly
     * for the maker field.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
            SwingUtil.setFocusTo(txtProizvodjac, true);
        else {
            SviPodaciZaSifruListener.odreagujZa(txtProizvodjac);
        }
    }
}
