/*
 * Maintains discount (RABAT) and payment-term (VALUTA) rows in kpgrabat, one per pair of client id
 * (KOMTID) and product-subgroup id (PODGRUPAID). The user types a client code and a subgroup code,
 * and saEkrana resolves both to row ids in komt and podgrupa, storing them in komtid and
 * podgrupaid. onShow, citanje, upis, brisanje and both print handlers read those fields, so
 * saEkrana must run before them. The table lists every row of the current client. An extra button
 * writes the same discount and term for every subgroup of the company.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosRabataZaKomitentePodgrupe extends RegistarFrame
{
    /**
     * One parameter, the client id komtid, bound by onShow. The outer joins keep kpgrabat rows
     * whose client or subgroup is missing, leaving null codes. The aliases match the column names
     * in configureTable.
     */
    public static final String SQL_LIST = "SELECT K.SIFRA AS komt_sifra, GR.SIFRA AS podgrupa_sifra, GR.NAZIV AS podgrupa_naziv,  G.RABAT, G.VALUTA FROM kpgrabat AS G " +
                                          "LEFT OUTER JOIN komt AS K ON K.ID = G.KOMTID " +
            "LEFT OUTER JOIN podgrupa AS GR ON GR.ID = G.PODGRUPAID " +
            "WHERE KOMTID = ? ORDER BY podgrupa_sifra";

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * The typed client code. komtid is the row id it resolves to, and 0 means the code was not
     * typed or not found.
     */
    private int komitent = 0;
    /**
     * The subgroup code is kept as text because it is matched as a string against SIFRA.
     * podgrupaid is its resolved id.
     */
    private String podgrupa = "";
    private String nazivPodgrupe;
    private int komtid = 0;
    private double rabat;
    private int valuta = 0;
    private int podgrupaid = 0;
    private DBTableModel mdlSpisak;
    CursorTableModel kursorZaUpis;

    private JTextField txtKomitent;
    private JTextField txtKomitentNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodgrupaNaziv;
    private JTextField  txtRabat;
    private JTextField  txtValuta;

    public UnosRabataZaKomitentePodgrupe(Application aApp)
    {
        super(aApp, 400, 340);
        setTitle("Unos rabata za komitente i podgrupe");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Inserted at index 1 of the button panel. When Opcije.izgled equals 1.0 the button gets
        // themed icons whose path contains the background-colour option (default "tema1");
        // otherwise it is text only. Its label must equal the report name tested in
        // printPressed(Component, String, String).
        pnlButtons.add(Opcije.izgled == 1.0 ?
                createButton(new IzvStampaPodatakaAction(this, "", "Rabat za sve podgrupe", ImageCache.getIcon(
                                "osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_strelice.png"),
                        "Rabat za sve podgrupe"), ImageCache.getIcon(
                                  "osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_strelice_over.png"))
                : createButton(new IzvStampaPodatakaAction(this, "Rabat za sve podgrupe", "Rabat za sve podgrupe")), 1);
        pack();
        SwingUtil.setFocusTo(txtKomitent, true);
    }

    protected void initComponents()
    {
        txtKomitent = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(320);
        txtKomitent.setDocument(new NumberDocument(11));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        // Fills txtKomitentNatpis with NAZIV from KOMT, matched on SIFRA. unosIspravanDo treats an
        // empty label as an unknown client.
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
        txtPodgrupa = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtPodgrupaNaziv = SwingUtil.createReadOnlyTextField(320);
        txtPodgrupa.setDocument(new StringDocument(11));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        // The subgroup name is not filled by a listener here; unosIspravanDo looks it up and
        // writes txtPodgrupaNaziv itself.
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
        txtRabat = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtRabat.setDocument(new NumberDocument(3, 2));
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        // onItemSelect fires this listener through SviPodaciZaSifruListener.odreagujZa when a row
        // is picked outside edit mode.
        txtRabat.addFocusListener(new SviPodaciZaSifruListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtValuta.setDocument(new NumberDocument(6));
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        // After the term field, focus jumps to the first button.
        txtValuta.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createGridPane(3, 1);
        JPanel row = null;
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent: ", 100));
        row.add(txtKomitent);
        row.add(txtKomitentNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa: ", 100));
        row.add(txtPodgrupa);
        row.add(txtPodgrupaNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rabat: ", 100));
        row.add(txtRabat);
        row.add(SwingUtil.createJLabel("Valuta: ", 45));
        row.add(txtValuta);
        content.add(row);
        aContainer.add(content);
    }

    public void onShow()
    {
        final ArrayList<Object> params = new ArrayList<>();
        params.add(komtid);
        // komtid comes from the last saEkrana. Before any client is entered it is 0, so the list
        // is queried with KOMTID = 0.
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    protected void configureTable()
    {
        // No columns means the query has not produced a result yet, so there is nothing to size.
        if(mdlSpisak.getColumnCount() == 0)
            return;
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "komt_sifra", "Šifra", 60, 120, 150);
        SwingUtil.setColumn(tblSpisak, "podgrupa_sifra", "Podgrupa", 60, 90, 120);
        SwingUtil.setColumn(tblSpisak, "podgrupa_naziv", "Naziv", 200, 320, 320);
        SwingUtil.setColumn(tblSpisak, "RABAT", "Rabat", 60, 90, 120);
        SwingUtil.setColumn(tblSpisak, "VALUTA", "Valuta", 60, 90, 120);
        super.configureTable();
    }

    public void saEkrana()
    {
        // Empty or non-numeric input becomes 0, which unosIspravanDo treats as "no client".
        komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        valuta = NumberUtil.strToIntDef(txtValuta.getText().trim(), 0);

        // The client lookup is filtered by company only when Opcije.komtpred is set. The subgroup
        // lookup below is always filtered by company.
        if(Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komitent);
        CursorTableModel rs = readTab("komt");
        slogPronadjen = !rs.isEmpty();
        komtid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", podgrupa);
        rs = readTab("podgrupa");
        // slogPronadjen is overwritten here, so after saEkrana it reflects only the subgroup
        // lookup.
        slogPronadjen = !rs.isEmpty();
        podgrupaid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
    }

    public void naEkran()
    {
        // Only the term and discount are written back, and the codes stay as typed. For example,
        // rabat 5 appears as "5.0" because of double-to-string concatenation.
        txtValuta.setText(slogPronadjen ? valuta + "" : "");
        txtRabat.setText(slogPronadjen ? rabat + "" : "");
    }

    public boolean unosIspravanDo(Component aControl)
    {
        // Leaving the client field is always accepted. The client is checked once a later field is
        // validated.
        if(aControl == txtKomitent)
            return true;
        saEkrana();

        if(komitent == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }

        // The name label is empty when the name lookup found no client for this code.
        if(komitent != 0 && txtKomitentNatpis.getText().trim().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }

        // Reaching the subgroup field reloads the list for the now-resolved client.
        if(aControl == txtPodgrupa)
        {
            onShow();
            return true;
        }

        if(podgrupa.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru podgrupe!");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }

        // The subgroup is read again to get its NAZIV for the label. An empty name then means the
        // code does not exist for this company.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", podgrupa);
        CursorTableModel rs = readTab("podgrupa");
        podgrupaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        nazivPodgrupe = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        txtPodgrupaNaziv.setText(nazivPodgrupe);
        if(podgrupa.length() != 0 && txtPodgrupaNaziv.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtPodgrupa, true);
            return false;
        }

        // Reaching the discount field reloads the list, so rows for this client are visible before
        // the values are edited.
        if(aControl == txtRabat)
        {
            onShow();
            return true;
        }

        if(aControl == txtValuta)
            return true;

        return true;
    }

    public void deletePressed(Component aKontrola)
    {
        // citanje decides whether a kpgrabat row exists for the client and subgroup pair. Without
        // one, nothing is asked or deleted. The confirmation message shows the client code.
        citanje();
        if(!slogPronadjen)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitent \"" + komitent + "\"");
        if(!potvrda)
            return;
        super.deletePressed(aKontrola);
    }

    public void printPressed(Component aKontrola)
    {
        // komtid 0 means no client has been resolved yet.
        if(komtid == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta");
            return;
        }
        final ArrayList<Object> params = new ArrayList<>();
        params.add(komtid);
        // Same rows as SQL_LIST, plus the client name. The aliases KSIFRA, KNAZIV, GSIFRA and
        // GNAZIV are passed to the report "RabatZaKomtPodgrupe".
        String SQL_REPORT = "SELECT K.SIFRA AS KSIFRA,K.NAZIV AS KNAZIV, GR.SIFRA AS GSIFRA, GR.NAZIV AS GNAZIV,  G.RABAT, G.VALUTA FROM kpgrabat AS G " +
                "LEFT OUTER JOIN komt AS K ON K.ID = G.KOMTID " +
                "LEFT OUTER JOIN podgrupa AS GR ON GR.ID = G.PODGRUPAID " +
                "WHERE KOMTID = ? ORDER BY GSIFRA";

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

        StampaDialog sd =
                new StampaDialog(application.getMainFrame(), "RabatZaKomtPodgrupe", getTitle());
        // The report runs only when the print dialog is confirmed, and it takes the title entered
        // there.
        if(sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("RabatZaKomtPodgrupe", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    /**
     * Handles the extra button by report name, compared case-insensitively. Every call, matched or
     * not, is then passed on to the superclass.
     */
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // Reads the current discount and term, which are copied to every subgroup below.
        saEkrana();
        if(aReport.equalsIgnoreCase("Rabat za sve podgrupe"))
        {
            if(komtid == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta");
                return;
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            // Reads the ID of every subgroup of the company. The loop re-adds conditions and
            // values before each insertTab, so 3 subgroups give 3 kpgrabat writes, all with the
            // same RABAT and VALUTA.
            CursorTableModel kursorZaUpis = findCol("podgrupa", "ID");
            for(int i = 0; i < kursorZaUpis.getRowCount(); i++)
            {
                dodajUslov("KOMTID", komtid);
                dodajUslov("PODGRUPAID", kursorZaUpis.getIntAtCol(i, "ID"));
                dodajUpis("RABAT", rabat);
                dodajUpis("VALUTA", valuta);
                insertTab("kpgrabat");
            }
            // Reloads the list so the written rows appear.
            onShow();
        }
        super.printPressed(aControl, aName, aReport);
    }

    public boolean citanje()
    {
        // The ids are resolved first. A row counts as found only if both KOMTID and PODGRUPAID
        // match, and on a miss komtid, rabat and valuta are reset to 0.
        saEkrana();
        dodajUslov("KOMTID", komtid);
        dodajUslov("PODGRUPAID", podgrupaid);
        CursorTableModel rs = readTab("kpgrabat");
        slogPronadjen = !rs.isEmpty();
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        rabat = slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0.0;
        valuta = slogPronadjen ? rs.getIntAtCol("VALUTA") : 0;
        return slogPronadjen;
    }

    public boolean upis()
    {
        // Keyed by the ids from the last saEkrana or citanje, with RABAT and VALUTA as the written
        // values.
        dodajUslov("KOMTID", komtid);
        dodajUslov("PODGRUPAID", podgrupaid);
        dodajUpis("RABAT", rabat);
        dodajUpis("VALUTA", valuta);
        return insertTab("kpgrabat");
    }

    public boolean brisanje()
    {
        dodajUslov("KOMTID", komtid);
        dodajUslov("PODGRUPAID", podgrupaid);
        boolean result = deleteTab("kpgrabat");
        // Refreshes the list after the delete, whether or not it succeeded.
        onShow();
        return result;
    }

    public void posleUspeleAkcije()
    {
        mdlSpisak.requery();
        // Clearing slogPronadjen makes naEkran blank the discount and term. Focus returns to the
        // subgroup field, so the next pair can be entered for the same client.
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtPodgrupa, true);
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Columns 1 and 3 are podgrupa_sifra and RABAT in the SQL_LIST order. A null subgroup code
        // from the outer join is shown as empty.
        txtPodgrupa.setText(mdlSpisak.getValueAt(aRow, 1) == null ? "" : mdlSpisak.getValueAt(aRow, 1).toString());
        txtRabat.setText(mdlSpisak.getValueAt(aRow, 3).toString());
        // In edit mode focus moves to the discount field. Otherwise the data for the selected row
        // is loaded through the listener.
        if(aEditMode)
            SwingUtil.setFocusTo(txtRabat, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtRabat);
        NazivPoKljucuListener.odreagujZa(txtPodgrupa);
    }
}
