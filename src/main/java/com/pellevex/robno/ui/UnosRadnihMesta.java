/*
 * Keeps a per-company register of work places in radnomesto, each with a code, name, machine count
 * and price, keyed by SIFRAP and SIFRA. The user types a code while a listener shows the first
 * free one. Leaving the name field loads the whole record through SviPodaciZaSifruListener, and
 * naEkran fills the fields. upis writes with insertTab. Deletion first re-reads the record and
 * asks for confirmation. The list and the report both show only the current company's rows.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosRadnihMesta extends RegistarFrame
{
    /**
     * The aliases must match the column names used in configureTable. Like reads and writes, the
     * list takes the company code as its parameter, passed by onShow.
     */
    public static final String SQL_LIST =
            "select R.SIFRA as 'SIFRA', R.NAZIV as 'NAZIV', R.BRMASINA as 'BRMASINA', R.CENA as 'CENA' from radnomesto as R where R.SIFRAP = ? order by R.SIFRA";

    /**
     * The report query takes the company code as its only parameter, passed by printPressed.
     */
    public static final String SQL_REPORT =
            "select SIFRA, NAZIV, BRMASINA, CENA  from radnomesto where SIFRAP = ? order by SIFRA";

    /**
     * Form values held between saEkrana, the database calls and naEkran. A sifra of 0 means no
     * usable code was entered.
     */
    private int sifra = 0;
    private String naziv = "";
    private int brmasina = 0;
    private double cena = 0.0;

    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtBrojMasina;
    private JTextField txtCena;
    private DBTableModel mdlSpisak;

    private static final long serialVersionUID = 1L;

    public UnosRadnihMesta(Application aApp)
    {
        super(aApp);
        setTitle("Registar radnih mjesta");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }

    protected void initComponents()
    {
        txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new NumberDocument(11));
        txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(329);
        // Shows in txtSlobodnaSifra the first free SIFRA in RADNOMESTO while the code is being
        // typed.
        txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
                txtSlobodnaSifra, "RADNOMESTO", "SIFRA", true));
        txtNaziv = SwingUtil.createSelectAllTextField(400, true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(100));
        // Leaving the code for the name field is where the full record gets loaded. onItemSelect
        // fires this listener outside edit mode.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        txtBrojMasina = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
        txtBrojMasina.addFocusListener(new ProveraUnosaListener(this));
        txtBrojMasina.setDocument(new NumberDocument(10));
        txtCena = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtCena.setDocument(new NumberDocument(9, 3));
        // After the price field, focus jumps to the first button.
        txtCena.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer)
    {
        JPanel content = createGridPane(5, 1);
        JPanel row = null;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 50));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 50));
        row.add(txtNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Br.Mašina:", 50));
        row.add(txtBrojMasina);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Cena:", 50));
        row.add(txtCena);
        content.add(row);

        aContainer.add(content);
    }

    public void onShow()
    {
        // The single parameter is the company code, matching the placeholder in SQL_LIST.
        mdlSpisak.setQuery(SQL_LIST, List.of(Procedure.sifra_preduzeca));
        configureTable();
    }

    protected void configureTable()
    {
        if(mdlSpisak.getColumnCount() == 0)
            return;
        SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 30, 50, 120);
        // This overload sets no header text, so the NAZIV column keeps its query name.
        SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 440, 800);
        SwingUtil.setColumn(tblSpisak, "BRMASINA", "BR_MAŠINA", 80, 100, 140);
        SwingUtil.setColumn(tblSpisak, "CENA", "CIJENA", 40, 60, 150);
        super.configureTable();
    }

    public void saEkrana()
    {
        // Empty or non-numeric numbers become 0, and unosIspravanDo rejects a code of 0.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        brmasina = NumberUtil.strToIntDef(txtBrojMasina.getText().trim(), 0);
        cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
    }

    public void naEkran()
    {
        // The code is written only when a record was found, so a typed new code stays while the
        // other fields are blanked.
        if(slogPronadjen)
            txtSifra.setText(String.valueOf(sifra));
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtBrojMasina.setText(slogPronadjen ? String.valueOf(brmasina) : "");
        txtCena.setText(slogPronadjen ? String.valueOf(cena) : "");
    }

    public boolean citanje()
    {
        // Filters by company and code. On a miss the name, machine count and price reset, so
        // naEkran clears them.
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("radnomesto");
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        brmasina = slogPronadjen ? rs.getIntAtCol("BRMASINA") : 0;
        cena = slogPronadjen ? rs.getDoubleAtCol("CENA") : 0.0;
        return slogPronadjen;
    }

    public boolean upis()
    {
        boolean result = false;
        // Keyed by company and code, with the name, machine count and price as the written values.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("BRMASINA", brmasina);
        dodajUpis("CENA", cena);
        result = insertTab("radnomesto");
        return result;
    }

    public void posleUspeleAkcije()
    {
        // Clearing slogPronadjen makes naEkran empty the form except the code. Focus returns to
        // the code field for the next entry.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    public void deletePressed(Component aKontrola)
    {
        // Re-reading confirms the record exists and loads its name for the confirmation text.
        citanje();
        if(!slogPronadjen)
            return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Radno mjesto \""
                + naziv + "\"");
        if(!potvrda)
            return;
        super.deletePressed(aKontrola);
    }

    public boolean brisanje()
    {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        return deleteTab("radnomesto");
    }

    public boolean unosIspravanDo(Component aControl)
    {
        // Leaving the code field is always accepted. The code is checked when a later field is
        // validated.
        if(aControl == txtSifra)
            return true;

        saEkrana();

        if(sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // Moving into the name field needs only a valid code. From the machine-count field on, a
        // name is also required.
        if(aControl == txtNaziv)
            return true;

        if(naziv.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        if(aControl == txtBrojMasina)
            return true;

        if(aControl == txtCena)
            return true;

        return true;
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 is SIFRA in the SQL_LIST order.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if(aEditMode)
            SwingUtil.setFocusTo(txtNaziv, true);
        else
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
    }

    public void printPressed(Component aControl)
    {
        final ArrayList<Object> params = new ArrayList<>();
        // Fills the single SQL_REPORT parameter. The company name and the title chosen in the
        // dialog go in as report parameters.
        params.add(Procedure.sifra_preduzeca);

        Map<String, Object> paramsMap = new HashMap<>();

        StampaDialog sd =
                new StampaDialog(application.getMainFrame(), "RegistarRadnihMesta", "Registar Radnih mjesta");
        if(sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            new PokreniReport("RegistarRadnihMesta", SQL_REPORT, params, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);
        }
    }
}
