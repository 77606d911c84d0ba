/*
 * Maintains the vehicles (komt_vozila rows) of one customer (komt), each keyed by the customer's
 * internal ID and a vehicle number. The user types a customer code. saEkrana copies every field
 * into the buffer fields and turns that code into the komt ID, and onShow then reloads the list
 * for that ID. unosIspravanDo checks the fields in screen order. When focus leaves the vehicle
 * number field, it resolves the customer and proposes a vehicle number. citanje, upis and brisanje
 * read, insert and delete the row by KOMTID and SIFRA, and naEkran writes the loaded values back.
 * Every database step goes to the "mysqlbaza" connection when the add-on check and the
 * "komtvozacvozilo" option both hold, and to the default connection otherwise.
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
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarVozilaSaKomitentom extends RegistarFrame {

    private static final long serialVersionUID = -4245441093500138387L;
    /**
     * The single ? is bound to the customer's komt ID. The outer join adds the customer code as
     * column SIFRAK. configureTable sizes columns by these names.
     */
    public static final String SQL_LIST = "select  KV.SIFRA as 'SIFRA',KV.REGBROJ, KV.VRSTA, KV.BLOK, KOMT.SIFRA AS 'SIFRAK'  FROM komt_vozila as KV  LEFT OUTER JOIN komt as KOMT ON KV.KOMTID = KOMT.ID  WHERE KV.KOMTID=? ORDER BY SIFRA";

    /**
     * Model shown in the list table. It starts empty, and each onShow call replaces it with a
     * fresh query result.
     */
    private CursorTableModel pom_kartica;

    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtRegBroj;
    private JTextField txtVrsta;
    private JTextField txtTip;
    private JTextField txtBlok;

    /**
     * Internal komt ID resolved from the typed customer code sifrak. It is 0 when no customer
     * matched, and that 0 is still bound into the list query.
     */
    private int komtid = 0;
    private int sifrak = 0;
    /**
     * Buffer values that saEkrana, citanje and naEkran pass between the screen and the database.
     */
    private int sifra = 0;
    private String regbroj = "";
    private String vrsta = "";
    private String tip = "";
    private Boolean blok = false;

    public RegistarVozilaSaKomitentom(Application aApp) {

        super(aApp);
        setTitle("Registar vozila komitenata");

        // Empty model, so configureTable skips column sizing until onShow has run a query.
        pom_kartica = new CursorTableModel();
        getTable().setModel(pom_kartica);

        pack();

    }

    @Override
    protected void configureTable()
    {

        // The constructor's empty model has no columns, so sizing is skipped rather than applied
        // to columns that do not exist yet.
        if (pom_kartica.getColumnCount() == 0) return;
        tblSpisak.setModel(pom_kartica);
        SwingUtil.setColumn(tblSpisak, "REGBROJ", 300, 600, 800);
        SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "SIFRAK", 60, 80, 100);

        super.configureTable();
    }

    @Override
    public void onShow()
    {

        ArrayList<Object> params = new ArrayList<>();
        params.add(komtid);

        // The add-on check and the option text "komtvozacvozilo" (case ignored) must both hold for
        // the "mysqlbaza" connection to be used. The same test picks the connection in each
        // database method below.
        if(Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("komtvozacvozilo")) {
            pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params, "mysqlbaza");
        }
        else {
            pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
        }

        // configureTable must run after the model swap, because the new model carries new columns
        // that need their widths applied again.
        getTable().setModel(pom_kartica);
        configureTable();

    }

    protected void initComponents()
    {

        txtSifrak = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtKomtNatpis = SwingUtil.createReadOnlyTextField(371);
        // The listener is given the KOMT table, its SIFRA key column and NAZIV column, with the
        // read-only txtKomtNatpis as its target.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifra = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));

        txtSifra.setDocument(new NumberDocument(9));

        txtRegBroj = SwingUtil.createSelectAllTextField(236, true);
        txtRegBroj.addFocusListener(new ProveraUnosaListener(this));
        txtRegBroj.setDocument(new StringDocument(40));
        // onItemSelect calls this listener through odreagujZa to load the whole record for the
        // chosen vehicle number.
        txtRegBroj.addFocusListener(new SviPodaciZaSifruListener(this));

        txtVrsta = SwingUtil.createSelectAllTextField(50, true);
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        // Vrsta takes a single character. unosIspravanDo later accepts only T or P.
        txtVrsta.setDocument(new StringDocument(1, true));

        txtTip = SwingUtil.createSelectAllTextField(50, true);
        txtTip.addFocusListener(new ProveraUnosaListener(this));
        // Tip is limited to these codes. The legend row in layoutComponents spells them out.
        txtTip.setDocument(new SelectOneDocument(new String[]{"PU", "PR", "TE","HP","RE", "TO", "GR"},true));

        txtBlok = SwingUtil.createSelectAllTextField(50, true);
        txtBlok.addFocusListener(new ProveraUnosaListener(this));
        txtBlok.setDocument(new DaNeDocument());


        // Not placed in the layout. It serves only as the second field given to
        // PrviSlobodanBrojListener.pronadji.
        txtNaziv = SwingUtil.createSelectAllTextField(50, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(10));

        // Tab out of Blok moves to the first component of the button panel.
        txtBlok.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    @Override
    public void posleUspeleAkcije()
    {
        // After a successful action, the list is reloaded and focus returns to the customer code
        // with its text selected.
        onShow();
        SwingUtil.setFocusTo(txtSifrak, true);
    }




    protected void layoutComponents(Container aContainer)
    {

        // One column of rows, each row being a flow pane with a label and its field.
        JPanel content = createGridPane(0, 1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 65));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 65));
        row.add(txtSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Reg.broj:", 65));
        row.add(txtRegBroj);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta:", 65));
        row.add(txtVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Tip:", 65));
        row.add(txtTip);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Blok:", 65));
        row.add(txtBlok);
        content.add(row);

        row = createFlowPane();
        // Legend matching the codes accepted by the Tip field's SelectOneDocument.
        row.add(SwingUtil.createJLabel("TE - TERETNO,PU - PUTNICKO,PR - PRENOS,GR - GRATIS,RE - REPREZENTACIJA,HP - HUMANITARNA POM.,TO - TOPLI OBROK"));
        content.add(row);



        aContainer.add(content);

    }

    @Override
    public void saEkrana()
    {
        // Empty or non-numeric text falls back to 0, which the validation below treats as "not
        // entered".
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        regbroj = txtRegBroj.getText().trim();
        vrsta = txtVrsta.getText().trim();
        tip = txtTip.getText().trim();
        // Blok is taken from the DaNeDocument value, not from the raw text.
        blok = ((DaNeDocument)txtBlok.getDocument()).getValue();


        if(Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("komtvozacvozilo")) {
            // With Opcije.komtpred set, the customer lookup is also narrowed to the current
            // company code.
            if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt","mysqlbaza");
            // komtid becomes the ID of the customer row read, or 0 when no customer has that code.
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        else {
            if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }

        // The list is reloaded on every read from the screen, so it follows whichever customer is
        // currently typed.
        onShow();

    }

    public void naEkran()
    {

        // The customer code is derived again from the ID. For example, komtid 57 reads the komt
        // row with ID 57 and puts its SIFRA into txtSifrak.
        if (komtid != 0) {

            if(Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("komtvozacvozilo")) {
                dodajUslov("ID", komtid);
                CursorTableModel rs = readTab("komt","mysqlbaza");
                sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            }
            else {
                dodajUslov("ID", komtid);
                CursorTableModel rs = readTab("komt");
                sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            }

            txtSifrak.setText(String.valueOf(sifrak));
        }

        // When citanje found no row, the fields are cleared so stale values do not remain.
        txtRegBroj.setText(slogPronadjen ? regbroj : "");
        txtVrsta.setText(slogPronadjen ? vrsta+"" : "");
        txtTip.setText(slogPronadjen ? tip+"" : "");
        // The boolean is shown as D or N, the text the DaNeDocument field holds.
        txtBlok.setText(slogPronadjen ? (blok ? "D" : "N") : "");

        NazivPoKljucuListener.odreagujZa(txtSifrak);

    }

    /**
     * Citanje bazu
     */
    @Override
    public boolean citanje()
    {
        // Reading from the screen first makes komtid and sifra match the customer and vehicle
        // currently typed.
        saEkrana();

        CursorTableModel rs = null;
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", sifra);

        if(Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("komtvozacvozilo")) {
            rs = readTab("komt_vozila", "mysqlbaza");
        }
        else {
            rs = readTab("komt_vozila");
        }

        // slogPronadjen decides what naEkran displays and whether deletePressed continues.
        slogPronadjen = !rs.isEmpty();

        regbroj = slogPronadjen ? rs.getStringAtCol("REGBROJ") : "";
        vrsta = slogPronadjen ? rs.getStringAtCol("VRSTA") : "";
        tip = slogPronadjen ? rs.getStringAtCol("TIP") : "";
        // BLOK is stored as text "Da" or "Ne". Any value other than "Da" (case ignored) reads as
        // false.
        blok = slogPronadjen ? rs.getStringAtCol("BLOK").equalsIgnoreCase("Da") : false;

        return false;
    }

    /**
     * Upis u bazu
     */
    public boolean upis()
    {
        boolean result  = false;

        // KOMTID and SIFRA go in as the key conditions. The following values are the columns
        // written by insertTab.
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", sifra);
        dodajUpis("REGBROJ", regbroj);
        dodajUpis("VRSTA", vrsta);
        dodajUpis("TIP", tip);
        dodajUpis("BLOK", blok ? "Da" : "Ne");

        if(Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("komtvozacvozilo")) {
            // The extra true argument is passed only on the "mysqlbaza" branch.
            result = insertTab("komt_vozila", true,"mysqlbaza");
        }
        else {
            result = insertTab("komt_vozila");
            // On the default connection a successful insert is followed by setting VREME to NOW()
            // for the same KOMTID and SIFRA. The method's result then becomes the outcome of that
            // update.
            if(result){
                ArrayList<Object> params_update = new ArrayList<>();
                params_update.add(komtid);
                params_update.add(sifra);
                result = DataDoCode.izvrsiKod("UPDATE komt_vozila SET VREME = NOW() WHERE KOMTID = ? AND SIFRA = ?", params_update);
            }
        }


        return result;
    }

    /**
     * Brisanje iz baze
     */
    public boolean brisanje()
    {

        if(Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("komtvozacvozilo")) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", sifra);
            return deleteTab("komt_vozila","mysqlbaza");
        }
        else {
            //proveriti da li postoji promet na vozilu, ako postoji ne moze brisati
            ArrayList<Object> params = new ArrayList<>();
            params.add(komtid);
            params.add(sifra);
            // A single row is enough to block the delete, hence LIMIT 1. The "mysqlbaza" branch
            // above deletes without this check.
            if ((DataCollector.vratiKursorZa("SELECT VOZILO FROM promet WHERE KOMTID = ? AND VOZILO = ? LIMIT 1", params).isEmpty())) {
                dodajUslov("KOMTID", komtid);
                dodajUslov("SIFRA", sifra);
                return deleteTab("komt_vozila");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati vozilo na kojem postoji promet!");
                SwingUtil.setFocusTo(txtSifra, true);
                return false;
            }
        }


    }

    public boolean unosIspravanDo(Component aControl)
    {

        // Leaving the customer code is always accepted. The customer is checked when focus leaves
        // the vehicle number.
        if (aControl == txtSifrak) return true;

        // Each call re-reads all fields, so the checks below see the current screen.
        saEkrana();

        // Leaving the vehicle number requires a known customer. The code then resolves the
        // customer's ID, reloads its list and proposes a number.
        if (aControl == txtSifra)
        {

            if (sifrak == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            CursorTableModel rs;

            if(Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("komtvozacvozilo")) {
                if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                rs = readTab("komt","mysqlbaza");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if(komtid == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                onShow();
                //Sifra komitenta se ponovo pretvara u ID iz podrazumevane baze
                if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                rs = readTab("komt");
                // The number search receives komtidServer, the ID read from the default
                // connection, not komtid from "mysqlbaza".
                int komtidServer = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                ArrayList<Object> paramsPrva = new ArrayList<>();
                paramsPrva.add(komtidServer);
                // pronadji is given komt_vozila, its SIFRA column and a KOMTID filter bound to
                // this customer, with txtSifra and txtNaziv as targets.
                PrviSlobodanBrojListener.pronadji(txtSifra, txtNaziv, "komt_vozila", "SIFRA", " where KOMTID=?  ", paramsPrva);
            }
            else {
                if(Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifrak);
                rs = readTab("komt");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if(komtid == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                onShow();
                ArrayList<Object> paramsPrva = new ArrayList<>();
                paramsPrva.add(komtid);
                PrviSlobodanBrojListener.pronadji(txtSifra, txtNaziv, "komt_vozila", "SIFRA", " where KOMTID=?  ", paramsPrva);
            }



            return true;
        }

        // Checks follow screen order, and each returns true as soon as it reaches the control
        // being left, so later fields are not required yet. For example, leaving txtRegBroj with
        // sifra 5 and an empty regbroj passes. Leaving txtVrsta afterwards fails and sends focus
        // back to the registration field.
        if (sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (aControl == txtRegBroj) return true;

        if(regbroj.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv registarski broj.");
            SwingUtil.setFocusTo(txtRegBroj, true);
            return false;
        }

        if (aControl == txtVrsta) return true;

        if(vrsta.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu!");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        if (aControl == txtTip) return true;
        if(tip.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite tip!");
            SwingUtil.setFocusTo(txtTip, true);
            return false;
        }
        // This T-or-P rule runs only after the Tip check, so it is reported when leaving Tip or a
        // later field.
        if(!"T".equalsIgnoreCase(vrsta) && !"P".equalsIgnoreCase(vrsta))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite T - za Transportno ili P - za Putničko vozilo!");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        if (aControl == txtBlok) return true;

        // The raw text is checked here, not the DaNeDocument value.
        if(txtBlok.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dali je blokiran!");
            SwingUtil.setFocusTo(txtBlok, true);
            return false;
        }


        return true;
    }

    @Override
    public void deletePressed(Component aControl)
    {

        // The row is read first, both to confirm it exists and to put its registration number into
        // the confirmation message. Nothing happens if the row is missing or the user declines.
        citanje();
        if (!slogPronadjen) return;

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vozilo \""+regbroj+"\"");

        if (!potvrda) return;

        super.deletePressed(aControl);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {

        // Column 0 is SIFRA in SQL_LIST. The customer code is left as typed because the list
        // already holds only that customer's vehicles.
        txtSifra.setText(tblSpisak.getValueAt(aRow, 0).toString());//Setuje samo sifru vozila

        if (aEditMode)
        {
            SwingUtil.setFocusTo(txtRegBroj, true);
        } else {
            // Outside edit mode, the registration field's listener is fired to load the full
            // record for the chosen number.
            SviPodaciZaSifruListener.odreagujZa(txtRegBroj);
        }

    }

    public void printPressed(Component aControl)
    {
        // The print form gets only the application, not the customer currently on screen.
        StampaKomitentVozila form = new StampaKomitentVozila(application);
        application.showFrame(form);
    }



}
