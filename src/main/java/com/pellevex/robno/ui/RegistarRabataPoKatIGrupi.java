/*
 * Maintains per-company discounts stored in gruparabat, in rows keyed by category and group ID,
 * each with a currency and a discount value. The user enters a category, and a valid one refreshes
 * the list of that category's groups. Next comes a group code, which unosIspravanDo resolves to
 * the group's ID and name, and then the currency and the discount. citanje, upis and brisanje key
 * their read, insert and delete on the category and the resolved group ID. An extra button writes
 * one discount to every existing row of the category. The fields kategorija, grupaid, valuta and
 * rabat are shared state: saEkrana refreshes them from the screen, except grupaid, which only the
 * group lookup sets.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The list query takes the company code and then the category code, in that order. Rows whose
 * group has no match drop out, because the filter on G.SIFRAP fails for null. Its column aliases
 * are the names configureTable looks up.
 */
public class RegistarRabataPoKatIGrupi extends RegistarFrame
{

    //============ Upit za spisak grupa sa rabatima ================
    public static final String SQL_LIST =
            "SELECT "
            + "G.SIFRA AS 'Sifra_grupe', "
            + "G.NAZIV AS 'Grupa', "
            + "GR.VALUTA AS 'Valuta', "
            + "GR.RABAT AS 'Rabat' "
            + "FROM "
            + "gruparabat AS GR "
            + "LEFT OUTER JOIN "
            + "kategorija AS KAT ON GR.KATEGORIJA = KAT.SIFRA "
            + "LEFT OUTER JOIN "
            + "grupa AS G ON GR.GRUPAID = G.ID "
            + "WHERE G.SIFRAP = ? AND GR.KATEGORIJA = ? "
            + " ORDER BY GR.KATEGORIJA, G.SIFRA";

    private static final long serialVersionUID = -4255821557716224068L;
    private int kategorija = 0;
    private int grupa;
    private String nazivGrupe;
    /**
     * Set only by the group lookup in unosIspravanDo, never by saEkrana. citanje, upis and
     * brisanje all key on this value.
     */
    private int grupaid = 0;
    /**
     * Together with rabat, saEkrana fills this from the screen, and citanje overwrites it from the
     * stored row or resets it to 0.
     */
    private int valuta;
    private double rabat = 0;

    //============ Table model ================
    private DBTableModel mdlSpisak;

    //============ Kontrole =================
            private JTextField txtKategorija;
            /**
             * unosIspravanDo treats empty text here as a category code that does not exist.
             */
            private JTextField txtKategorijaNatpis;
    private JTextField txtGrupa;
            /**
             * Filled by the group lookup in unosIspravanDo, which treats empty text here as an
             * unknown group code.
             */
            private JTextField txtGrupaNatpis;
    private JTextField txtValuta;
    private JTextField txtRabat;

    public RegistarRabataPoKatIGrupi(Application aApp)
    {
        super(aApp, 400, 340);
        setTitle("Unos rabata po kategoriji i grupi");

        //============ Table model ================
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        //============ Dodajem posebne akcije ================
        pnlButtons.add(Opcije.izgled == 1 ? 
                createButton (new IzvStampaPodatakaAction(this, "",
                        "Rabat za sve grupe", 
                        ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + 
                                            "/btn_strelice.png"), 
                        "Rabat za sve grupe"), ImageCache.getIcon(
                        "osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + 
                        "/btn_strelice_over.png")) :
                        
                createButton(new IzvStampaPodatakaAction(this,
                        "Rabat za sve grupe",
                        "Rabat za sve grupe")), 1);

        // The button added above at position 1 carries the text "Rabat za sve grupe", the same
        // string the three-argument printPressed compares against. When Opcije.izgled is 1 it uses
        // icons from the theme folder named by Opcija.opis.
        pack();
        SwingUtil.setFocusTo(txtKategorija, true);
    }

    protected void initComponents()
    {

                txtKategorija = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
                txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(320);
                txtKategorija.setDocument(new NumberDocument(11));
                txtKategorija.addFocusListener(new ProveraUnosaListener(this));
                txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
                txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));

        txtGrupa = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
                txtGrupaNatpis = SwingUtil.createReadOnlyTextField(320);
        txtGrupa.setDocument(new NumberDocument(11));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtValuta = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtValuta.setDocument(new NumberDocument(3));
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect runs this listener directly through SviPodaciZaSifruListener.odreagujZa
        // when the selection is not in edit mode.
        txtValuta.addFocusListener(new SviPodaciZaSifruListener(this));

        txtRabat = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRabat.setDocument(new NumberDocument(6, 2));
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        // Tabbing out of the discount field goes to the first component of pnlButtons.
        txtRabat.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer)
    {
        JPanel borderGlavni = createBorderPane();
        JPanel borderDugmad = createBorderPane();

        
        JPanel content = createGridPane(3, 1);
        JPanel row = createFlowPane();

                row.add(SwingUtil.createJLabel("Kategorija: ", 100));
                row.add(txtKategorija);
                row.add(txtKategorijaNatpis);

                content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa: ", 100));
        row.add(txtGrupa);
                row.add(txtGrupaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta: ", 100));
        row.add(txtValuta);
        row.add(SwingUtil.createJLabel("Rabat: ", 45));
        row.add(txtRabat);
        content.add(row);

        borderGlavni.add(content, BorderLayout.NORTH);

        row = createFlowPane();
        borderDugmad.add(row, BorderLayout.EAST);
        borderGlavni.add(borderDugmad, BorderLayout.SOUTH);

        aContainer.add(borderGlavni);
    }

    /**
     * Reloads the list for the current company and the kategorija field. At construction
     * kategorija is still 0, so the query asks for category 0. unosIspravanDo calls this once a
     * valid category reaches the group field.
     */
    @Override
    public void onShow()
    {
        ArrayList <Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(kategorija);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable()
    {
        // Skipped while the model has no columns, so setColumn is never asked for column names
        // that are not there yet.
        if (mdlSpisak.getColumnCount() == 0)
        {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "Sifra_grupe", "Šifra", 60, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Grupa", 200, 320, 500);
        SwingUtil.setColumn(tblSpisak, "Valuta", 60, 90, 120);
        SwingUtil.setColumn(tblSpisak, "Rabat", 60, 90, 120);
        super.configureTable();
    }

    /**
     * Empty or non-numeric text becomes 0, and 0 is the value the checks treat as missing. For
     * example, a blank discount gives rabat 0, which the bulk action refuses.
     */
    @Override
    public void saEkrana()
    {
                kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        valuta = NumberUtil.strToIntDef(txtValuta.getText().trim(), 0);
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
    }

    public void naEkran()
    {
        // Fills only currency and discount, and only when a record was found. Otherwise both
        // fields keep what they already show.
        if (slogPronadjen)
        {

            txtValuta.setText(slogPronadjen ? valuta + "" : "");
            txtRabat.setText(slogPronadjen ? rabat + "" : "");
        }
    }

    /**
     * Checks fields in screen order up to aControl and reloads all fields through saEkrana first.
     * For example, with category 5 and its name shown, reaching txtGrupa sets kategorija to 5,
     * reloads the list and returns true. Reaching txtValuta with group code 12 also looks up group
     * 12, setting grupaid and the name label, or fails when no such group exists.
     */
    public boolean unosIspravanDo(Component aControl)
    {

                // No field comes before the category, so there is nothing to check yet.
                if (aControl == txtKategorija) {
                    return true;
                }
                else
                        saEkrana();

                if(kategorija == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru kategorije.");
            SwingUtil.setFocusTo(txtKategorija, true);
            return false;
                }

        if (kategorija != 0 && txtKategorijaNatpis.getText().trim().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kategorija pod tom šifrom!");
            SwingUtil.setFocusTo(txtKategorija, true);
            return false;
        }
                else if (aControl == txtGrupa) {
                    // Reaching the group field with a valid category narrows the list to that
                    // category.
                    onShow();
                    return true;
                }

                if(grupa == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe!");
                    SwingUtil.setFocusTo(txtGrupa, true);
                    return false;
                }

                // The company condition is added only when Opcije.komtpred is set; otherwise the
                // group is matched by its code alone.
                if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

                dodajUslov("SIFRA", grupa);
                CursorTableModel rs = readTab("grupa");
                // An unknown code leaves grupaid at 0 and the name empty, and the empty label then
                // fails the check below.
                grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                nazivGrupe = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                txtGrupaNatpis.setText(nazivGrupe);
                SystemOut.println(""+grupaid+"stepenastaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                if(grupa != 0 && txtGrupaNatpis.getText().length() == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostojuću šifru grupe!");
                    SwingUtil.setFocusTo(txtGrupa, true);
                    return false;
                }

        if (aControl == txtValuta) {
            return true;
        }
        if (aControl == txtRabat) {
            return true;
        }

        // Currency and discount are not checked here, so every later control passes once the group
        // is valid.
        return true;
    }

    /**
     * Reloads the record first, so no prompt is shown and nothing is deleted when no row exists
     * for the category and group. The confirmation text names only the category.
     */
    @Override
    public void deletePressed(Component aKontrola)
    {
                citanje();

                if (!slogPronadjen)
                        return;

                boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Kategorija \"" + kategorija + "\"");
                if (!potvrda)
                        return;

        super.deletePressed(aKontrola);
    }

    /**
     * Prints the list for the company, narrowed to the entered category when it is nonzero. The
     * parameter list gains the category in exactly the case where the SQL gains its second
     * placeholder.
     */
    public void printPressed(Component aKontrola)
    {
        saEkrana();
        Map <String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
                if (kategorija != 0)
                        params.add(kategorija);

        StampaDialog sd = new StampaDialog(application.getMainFrame(),
                "RegistarRabatPoKatIGrupi", getTitle());
        if (sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

            // The company condition lets the optional condition be appended with AND. Category 0
            // prints every category.
            String SQL_REPORT =
                    "SELECT "
                    + "KAT.SIFRA AS SIFRA_KAT, "
                    + "KAT.NAZIV AS NAZIV_KAT, "
                    + "G.SIFRA AS 'SIFRA_GRUPE', "
                    + "G.NAZIV AS 'GRUPA', "
                    + "GR.VALUTA AS 'VALUTA', "
                    + "GR.RABAT AS 'RABAT' "
                    + "FROM "
                    + "gruparabat AS GR "
                    + "LEFT OUTER JOIN "
                    + "kategorija AS KAT ON GR.KATEGORIJA = KAT.SIFRA "
                    + "LEFT OUTER JOIN "
                    + "grupa AS G ON GR.GRUPAID = G.ID "
                    + "WHERE G.SIFRAP = ?" +
                        (kategorija != 0 ? " AND KAT.SIFRA=?" : "")
                        + " ORDER BY GR.KATEGORIJA, G.SIFRA";

            new PokreniReport("RegistarRabatPoKatIGrupi", SQL_REPORT,
                    params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    /**
     * Handles the "Rabat za sve grupe" action itself and passes every other report to the
     * superclass. The category must be nonzero and the discount nonzero, and the user must confirm
     * before anything is written.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        saEkrana();

        if (aReport.equalsIgnoreCase("Rabat za sve grupe"))
        {
            if (kategorija == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite šifru kategorije!");
                SwingUtil.setFocusTo(txtKategorija, true);
                return;
            }
            else if (rabat == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite rabat!");
                SwingUtil.setFocusTo(txtRabat, true);
                return;
            }
            else
            {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                        "Želite li postavljanje rabata od \"" + rabat +
                        "\" za sve grupe u kategoriji " + kategorija);
                if (!potvrda)
                    return;

                // The order matches the placeholders of the UPDATE: discount, company, category.
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(rabat);
                params.add(Procedure.sifra_preduzeca);
                params.add(kategorija);

                // Only rows already in gruparabat for this company's groups in the category
                // change. Groups with no row get none, and each row keeps its stored currency.
                DataDoCode.izvrsiKod("UPDATE gruparabat LEFT OUTER JOIN"
                        + " grupa ON gruparabat.grupaid"
                        + " = grupa.id SET gruparabat.rabat = ?"
                        + " WHERE grupa.sifrap = ? AND gruparabat.kategorija = ?", params);
                // Reloads the list so the shown rows carry the new discount.
                mdlSpisak.requery();
                SwingUtil.prikaziObavjestenje(this,
                        "Za sve grupe kategorije \"" + kategorija +
                        "\" upisan je rabat \"" + rabat + "\"");
                SwingUtil.setFocusTo(txtKategorija, true);
                return;
            }
        }

        super.printPressed(aControl, aName, aReport);
    }

    /**
     * Looks up the row for kategorija and grupaid, taking grupaid from the last group lookup. A
     * found row overwrites valuta and rabat, while a missing one resets both to 0. slogPronadjen
     * records the outcome for naEkran and deletePressed.
     */
    @Override
    public boolean citanje()
    {
        saEkrana();

        dodajUslov("KATEGORIJA", kategorija);
        dodajUslov("GRUPAID", grupaid);

        CursorTableModel rs = readTab("gruparabat");
        slogPronadjen = !rs.isEmpty();
        valuta = slogPronadjen ? rs.getIntAtCol("VALUTA") : 0;
        rabat = slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0;
        return slogPronadjen;
    }

    /**
     * Writes the values left in the fields by saEkrana and the group lookup, keyed on the category
     * and group ID. It does not read the screen itself.
     */
    public boolean upis()
    {
        dodajUslov("KATEGORIJA", kategorija);
                dodajUslov("GRUPAID", grupaid);
        dodajUpis("VALUTA", valuta);
        dodajUpis("RABAT", rabat);

        return insertTab("gruparabat");
    }

    /**
     * Deletes by the same category and group ID key that citanje reads with.
     */
    public boolean brisanje()
    {
        dodajUslov("KATEGORIJA", kategorija);
        dodajUslov("GRUPAID", grupaid);

        return deleteTab("gruparabat");
    }

    /**
     * After a successful action the list is reloaded and focus goes back to the group, ready for
     * another group in the same category. With slogPronadjen cleared, naEkran leaves the fields as
     * they are.
     */
    @Override
    public void posleUspeleAkcije()
    {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtGrupa, true);
    }

    /**
     * Copies the clicked row's group code (column 0, Sifra_grupe) and currency (column 2, Valuta)
     * into the fields; the discount column is not copied.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

        // šifra
        txtGrupa.setText(mdlSpisak.getValueAt(
                aRow, 0).toString());//šifra grupe
        // valuta
        txtValuta.setText(mdlSpisak.getValueAt(aRow,
                2).toString());
        //fokus pa odreagovanje kontrola
        if (aEditMode) {
            // In edit mode the user goes straight to the discount. Otherwise the record-loading
            // listener on the currency field is run directly.
            SwingUtil.setFocusTo(txtRabat, true);
        } else
        {

            SviPodaciZaSifruListener.odreagujZa(txtValuta);

        }
        // Runs the group field's handling last, after either branch.
        NazivPoKljucuListener.odreagujZa(txtGrupa);
    }
}
