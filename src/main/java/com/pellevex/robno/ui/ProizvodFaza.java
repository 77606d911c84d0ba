/*
 * Maintains the production phases of one product: each phase is keyed by the product's nomen ID
 * plus a phase number, and carries a description, comment and unit price in table faza. The
 * product code typed on screen is resolved through nomen to proizvodid, which both filters the
 * list below the form and forms half of every record key. saEkrana copies screen to fields,
 * citanje reloads them from the database and naEkran writes them back. unosIspravanDo checks
 * fields in screen order, and deletion is refused while sastav or radnal still references the
 * phase.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProizvodFaza extends RegistarFrame
{
    //SQL Statementi u konstante....
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * One parameter, proizvodid; the aliases Sifra and Opis are the names configureTable looks up,
     * and onItemSelect reads Sifra as column 0.
     */
    public static final String SQL_LIST = "select F.SIFRA as 'Sifra', F.OPIS as 'Opis' from faza as F where PROIZVODID = ? order by F.SIFRA";

    /**
     * Adds the product's code (as PROIZVOD) and name from nomen; the single parameter is the same
     * proizvodid, bound by printPressed.
     */
    public static final String SQL_REPORT = "SELECT FAZA.*, (N.SIFRA) PROIZVOD, N.NAZIV  FROM faza as FAZA" +
        " LEFT OUTER JOIN nomen AS N ON FAZA.PROIZVODID=N.ID  WHERE FAZA.PROIZVODID = ?  ORDER BY FAZA.PROIZVODID, FAZA.SIFRA ";
    //Polja za vrednsoti zapisa....
    private String proizvod = "";
    /**
     * Phase number; together with proizvodid it is the key used by citanje, upis and brisanje, and
     * 0 counts as not entered.
     */
    private int sifra = 0;
    /**
     * Stays 0 when the nomen lookup finds nothing, and the list query then runs with 0.
     */
    private int proizvodid = 0; //ID proizvoda iz Nomena ...
    private String opis = "";
    private String komentar = "";
    private double cena_jm = 0.0;
    //Kontrole korisničkog interfejsa ...
    private JTextField txtProizvod;
    private JTextField txtJm;
    private JTextField txtProizvodbr;
    private JTextField txtProizvodNatpis;
    private JTextField txtSifra;
    private JTextField txtOpis;
    private JTextField txtKomentar;
    private JTextField txtCena_jm;
    //Table model upušua...
    private DBTableModel mdlSpisak;
    
    /**
     * The model starts empty, so configureTable returns early until onShow gives it columns.
     */
    public ProizvodFaza(Application aApp)
    {
        super(aApp);
        //Setovanje naislova prozora i
        setTitle("Registar faza");
        //Create an tablemodel object and set the tabel model.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        //Prikaži okvir u najpovoljnijoj veličini !
        pack();
        // Focus starts on the product because the list and every later check depend on it.
        SwingUtil.setFocusTo(txtProizvod, true);
    }
    // Ovu metodu je definisala RegistarFrame a mi je implementiramo
    protected void initComponents()
    {
        //Defincije kontrloa ....
        txtProizvod = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new StringDocument(20));
        txtProizvodbr = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtProizvodbr = SwingUtil.createReadOnlyTextField(50);
        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(315);
        //Callback metoda za unos šifre iz NOMEN-a
        txtProizvod.addKeyListener(KeyListeners.browseNomenProizvod(txtProizvod, super.application));
        txtJm = SwingUtil.createReadOnlyTextField(35);
        // Arguments name the table NOMEN, the key column SIFRA and the column JM shown in txtJm.
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtJm, "NOMEN", "SIFRA", "JM"));
        txtSifra = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        // At most three digits, so after the zero check a phase number lies in 1..999.
        txtSifra.setDocument(new NumberDocument(3));
        txtOpis = SwingUtil.createSelectAllTextField(450, true);
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpis.setDocument(new StringDocument(70));
        // onItemSelect fires this same listener through odreagujZa when a list row is picked
        // outside edit mode.
        txtOpis.addFocusListener(new SviPodaciZaSifruListener(this));
        txtKomentar = SwingUtil.createSelectAllTextField(450, true);
        txtKomentar.setDocument(new StringDocument(70));
        txtCena_jm = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        // Up to 12 digits with 2 decimals.
        txtCena_jm.setDocument(new NumberDocument(12, 2));
        // Tab from the price jumps straight to the first button instead of following component
        // order.
        txtCena_jm.setNextFocusableComponent(pnlButtons.getComponent(0));//fokus sa cene prelazi na prvo dugme
    }
    // Ovu metodu je definisala RegistarFrame a mi je implementiramo
    protected void layoutComponents(Container aContainer)
    {
        JPanel row;
        // Five stacked rows: product, phase number, description, comment, price.
        JPanel pane = createGridPane(5, 1);
        // Prvi red
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvod:", 60));
        row.add(txtProizvod);
        row.add(txtProizvodbr);
        row.add(txtProizvodNatpis);
        row.add(txtJm);
        pane.add(row);
        //Drugi red
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 60));
        row.add(txtSifra);
        pane.add(row);
        //Treci red
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 60));
        row.add(txtOpis);
        pane.add(row);
        //Cetvrti red
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komentar:", 60));
        row.add(txtKomentar);
        pane.add(row);
        //peti red
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Cena:", 60));
        row.add(txtCena_jm);
        pane.add(row);
        aContainer.add(pane);
    }

    @Override
    public void onShow()
    {
        ArrayList<Object> params = new ArrayList<Object>();
        // Uses proizvodid as it is at call time, so callers run saEkrana first.
        params.add(proizvodid);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable()
    {
        // Nothing to size before the first query has produced columns.
        if(mdlSpisak.getColumnCount() == 0)
        {
            return;
        }
        SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 150);
        SwingUtil.setColumn(tblSpisak, "Opis", 200, 480, 850);
        super.configureTable();
    }
    // Premešta podatke sa ekrana u polja
    @Override
    public void saEkrana()
    {
        proizvod = txtProizvod.getText().trim();
        // Empty or non-numeric text becomes 0, which unosIspravanDo treats as missing.
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        komentar = txtKomentar.getText().trim();
        cena_jm = NumberUtil.strToDoubleDef(txtCena_jm.getText().trim(), 0.0);
        //ID proizvoda iz nomena
        dodajUslov("ID", Procedure.nadjiNomenId(proizvod));
        CursorTableModel rs = findCol("nomen", "ID");
        proizvodid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }
    // Prebacuje podatke na ekran
    public void naEkran()
    {
        // The product is only overwritten when a record was found, so after posleUspeleAkcije
        // clears slogPronadjen the product stays for entering the next phase.
        if(slogPronadjen)
        {
            txtProizvod.setText(proizvod);
        }
        // Number and price are always written; after a miss citanje reset the price, so the field
        // shows 0.0.
        txtSifra.setText(String.valueOf(sifra));
        txtOpis.setText(slogPronadjen ? opis : "");
        txtKomentar.setText(slogPronadjen ? komentar + "" : "");
        txtCena_jm.setText(String.valueOf(cena_jm));
        NazivPoKljucuListener.odreagujZa(txtProizvod);
    }
    //Vrši impicitne i eksplicitne konverzije tipova nad ulaznim podacima
    //i proverava ispravnost unosa do zadate kontrole
    public boolean unosIspravanDo(Component aControl)
    {
        // Checks run product, phase number, description; returning true at the control just left
        // means later fields are not checked before the user reaches them.
        saEkrana();
        if(aControl == txtProizvod)
        {
            // Leaving the product only refreshes the list for the new proizvodid.
            onShow();
            return true;
        }
        // An empty product skips the nomen check and validation goes on to the phase number.
        if(txtProizvod.getText().length() > 0)
        {
            //Prvo proveravamo artikal u nomenu
            dodajUslov("ID", Procedure.nadjiNomenId(proizvod));
            // The whole nomen row is read because SIFRA, NAZIV and PROIZVOD are all shown or
            // tested below.
            CursorTableModel rs = readTab("nomen");
            boolean result = !rs.isEmpty();
            //proveravamo šifru artikla..
            if(!result)
            {
                JOptionPane.showMessageDialog(this, "Neispravna šifra artikla !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            //Ukoliko postoji mapiramo polja...
            txtProizvodbr.setText(result ? rs.getStringAtCol("SIFRA") : "");
            //Proizvod po kome ce vrsiti proveru.
            String proiz = result ? rs.getStringAtCol("PROIZVOD") : "";
            txtProizvodNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
            proizvodid = result ? rs.getIntAtCol("PROIZVOD") : 0;
            // The article's PROIZVOD column must equal P, ignoring case; otherwise a warning
            // appears and focus returns to the product.
            if(!proiz.equalsIgnoreCase("P"))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije označen kao proizvod!");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
        }
        // Re-reads the screen, which also recomputes proizvodid through the nomen lookup, before
        // the remaining checks.
        saEkrana();
        if(aControl == txtSifra)
        {
            // Leaving the phase number refreshes the list without requiring a description.
            onShow();
            return true;
        }
        //Sifra mora biti uneta
        if(sifra == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru opisa.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        // For the description field only product and phase number must be valid.
        if(aControl == txtOpis)
        {
            return true;
        }
        //Opis mora biti unet
        if(opis.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv opisa.");
            SwingUtil.setFocusTo(txtOpis, true);
            return false;
        }
        return true;
    }
    // Ovu metodu je definisala RegistarFrame a mi je implementiramo
    @Override
    public void deletePressed(Component aControl)
    {
        // Reloads by key so slogPronadjen reflects the database and opis holds the stored
        // description used in the confirmation text.
        citanje();
        //Ako slog nije pronadjen obustavlja dalje aktivnosti metoda.
        if(!slogPronadjen)
        {
            return;
        }
        // If the user declines, nothing is deleted.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Faza \"" + opis + "\"");
        if(!potvrda)
        {
            return;
        }
        super.deletePressed(aControl);
    }
    //Vrsi citanje podataka za vrednosti kljuca...
    @Override
    public boolean citanje()
    {
        // onShow refreshes the list first, then saEkrana takes the key from the screen for the two
        // conditions below.
        onShow();
        saEkrana();
        dodajUslov("PROIZVODID", proizvodid);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("faza");
        slogPronadjen = !rs.isEmpty();
        // A miss resets description, comment and price to empty and 0 so naEkran clears them.
        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        komentar = slogPronadjen ? rs.getStringAtCol("KOMENTAR") : "";
        cena_jm = slogPronadjen ? rs.getDoubleAtCol("CENA_JM") : 0.00;
        return slogPronadjen;
    }
    // Ažurno dodavanje u tabelu faza ...
    public boolean upis()
    {
        SystemOut.println("IzvFaza");
        boolean result = false;
        SystemOut.println("IzvFaza");
        // Key columns go in as conditions and the other columns as values; the result of insertTab
        // is returned unchanged.
        dodajUslov("PROIZVODID", proizvodid);
        dodajUslov("SIFRA", sifra);
        dodajUpis("OPIS", opis);
        dodajUpis("KOMENTAR", komentar);
        dodajUpis("CENA_JM", cena_jm);
        result = insertTab("faza");
        return result;
    }
    // Ažurno brisanje u tabeli faza ...
    public boolean brisanje()
    {
        boolean result = false;
        dodajUslov("PROIZVODID", proizvodid);
        dodajUslov("SIFRA", sifra);
        //ID faze za provere u sastavnici i radnom nalogu
        CursorTableModel rs = findCol("faza", "ID");
        int fazaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        //provera da ne postoji u sastavnici ni u radnom nalogu
        if(!provjera("sastav", "FAZAID", fazaid) && !provjera("radnal", "FAZAID", fazaid))
        {
            //nije, pa moze da brise
            dodajUslov("ID", fazaid);
            result = deleteTab("faza");
        }
        else
        {
            //u sastavnici
            if(provjera("sastav", "FAZAID", fazaid))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati fazu koja postoji u sastavnici!");
                SwingUtil.setFocusTo(txtSifra, true);
            }
            else
            {
                //ili u radnom nalogu
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati fazu koja postoji u radnom nalogu!");
                SwingUtil.setFocusTo(txtSifra, true);
            }
        }
        return result;
    }
    @Override
    public void posleUspeleAkcije()
    {
        // After a successful action the list is requeried and, with slogPronadjen false, naEkran
        // clears description and comment but keeps the product; focus returns to the phase number.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        // Column 0 is the Sifra alias of SQL_LIST.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if(aEditMode)
        {
            SwingUtil.setFocusTo(txtOpis, true);
        }
        else
        {
            // Outside edit mode the record for the chosen number is loaded; in edit mode focus
            // just moves to the description.
            SviPodaciZaSifruListener.odreagujZa(txtOpis);
        }
    }

    public void printPressed(Component aControl)
    {
        SystemOut.println("PRINT !");
        SystemOut.println("PRINT OK");
        Map<String, Object> paramsMap = new HashMap<String, Object >();
        // The company name is always passed; the title is added only after the dialog is
        // confirmed.
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        String aReport = null;
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Registar faza");
        //Ako se poziv u StampaDailogu zavrsi sa execute true => stampati o.k... inace ne
        if(sd.execute())
        {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(proizvodid);
            // Runs report IzvFaza over SQL_REPORT for the current proizvodid, with the printer
            // choices taken from the dialog.
            new PokreniReport("IzvFaza", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }
}
