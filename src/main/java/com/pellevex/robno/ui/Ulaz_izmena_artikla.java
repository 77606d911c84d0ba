/*
 * Shows a window for changing the article on one row of the promets table, where the row is picked
 * by PROMETID and RBR. The constructor copies the caller's document data into fields and shows it
 * in text fields. Most of those fields are read-only. Only the article code can be edited, plus
 * the batch and expiry date when Opcije.serija is set. The upis method reads the edited values
 * back through saEkrana and looks up the article's ID by its code. It then rewrites batch and
 * expiry on the row. If the article exists, it also passes prices with the current stock to
 * Procedure.upisCena and stores the new article ID.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Ulaz_izmena_artikla extends ServisFrame
{
    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtDok;
    private JTextField txtRbr;
    private JTextField txtArtikal;
    private JTextField txtArtikalNatpis;
    private JTextField txtNabcen;
    private JTextField txtMalcen;
    
    /**
     * Values passed in by the caller are kept here so saEkrana and upis can use them. Of these,
     * only nomen, serija and rok_trajanja can change through editing.
     */
    private int sifras = 0;
    private int sklaid = 0;
    private int godina = 0;
    private String naziv_skladista = "";
    private String vrsta_skladista = "";
    private String vrsta = "";
    private String vrstanatpis = "";
    private int prs = 0;
    private String prsnaziv_skladista = "";
    private String prsvrsta_skladista = "";
    private int dok = 0;
    private int rbr = 0;
    private int nomen = 0;
    private String nomen_naziv = "";
    private String serija = "";
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private JTextField txtSerija;
    private double nabcen = 0.00;
    private double malcen = 0.00;
    /**
     * Identifies the promets row together with rbr. These are the two values bound to the PROMETID
     * and RBR placeholders in every update upis makes.
     */
    private int prometid = 0;

    public Ulaz_izmena_artikla(Application app, int sifras, String naziv_skladista, String vrsta_skladista, String vrsta, String vrstanatpis,
                                    int prs, String prsnaziv_skladista, String prsvrsta_skladista, int dok, int rbr, int sifran, String nomen_naziv, String serija, Date rok_trajanja, int sklaid, int godina, int prometid, double _nabcen, double _malcen)
    {
        super(app);

        setTitle("Izmjena artikla");

        this.sklaid = sklaid;
        this.godina = godina;
        this.sifras = sifras;
        this.naziv_skladista = naziv_skladista;
        this.vrsta_skladista = vrsta_skladista;
        this.vrsta = vrsta;
        this.vrstanatpis = vrstanatpis;
        this.prs = prs;
        this.prsnaziv_skladista = prsnaziv_skladista;
        this.prsvrsta_skladista = prsvrsta_skladista;
        this.dok = dok;
        this.rbr = rbr;
        this.nomen = sifran;
        this.nomen_naziv = nomen_naziv;
        this.nomen = sifran;
        this.serija = serija;
        this.rok_trajanja = rok_trajanja;
        nabcen = _nabcen;
        malcen = _malcen;
        this.prometid = prometid;

        // The constructor fills these text fields right after super(app). So they must already
        // have been created by initComponents when super(app) returns.
        txtSifras.setText(this.sifras + "");
        txtSifrasNatpis.setText(this.naziv_skladista);
        txtSifrasVrsta.setText(this.vrsta_skladista);
        
        txtVrprom.setText(this.vrsta);
        txtVrpromNatpis.setText(this.vrstanatpis);
        
        txtPrs.setText(this.prs + "");
        txtPrsNatpis.setText(this.prsnaziv_skladista);
        txtPrsVrsta.setText(this.prsvrsta_skladista);
        
        txtDok.setText(this.dok + "");
        txtRbr.setText(this.rbr + "");
        txtArtikal.setText(this.nomen + "");
        txtArtikalNatpis.setText(this.nomen_naziv);
        txtSerija.setText(serija);
        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
        txtNabcen.setText(nabcen+"");
        txtMalcen.setText(malcen+"");
        
        // Rebinds the article browse now that sklaid and godina hold the caller's values. The
        // binding set up in initComponents used the values these fields had at that time.
        unosIspravanDo(txtArtikal);

        pack();
    }
    
    protected void initComponents()
    {
        txtSifras = SwingUtil.createReadOnlyTextField(35);
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        
        txtVrprom = SwingUtil.createReadOnlyTextField(50);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
        
        txtPrs = SwingUtil.createReadOnlyTextField(35);
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(285);
        txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
        
        txtDok = SwingUtil.createReadOnlyTextField(70);
        txtRbr = SwingUtil.createReadOnlyTextField(50);
        // Only the article code is editable among the key fields. Its document allows at most 6
        // digits. Leaving the field triggers the input check, and also fills txtArtikalNatpis with
        // the NAZIV whose SIFRA in NOMEN matches the code.
        txtArtikal = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtArtikal.addFocusListener(new ProveraUnosaListener(this));
        txtArtikal.setDocument(new NumberDocument(6));
        KeyListeners.poveziBrowseArtikal(txtArtikal, application, sklaid, godina, potvrda);
        txtArtikalNatpis = SwingUtil.createReadOnlyTextField(301);
        txtArtikal.addFocusListener(new NazivPoKljucuListener(txtArtikal, txtArtikalNatpis, "NOMEN", "SIFRA", "NAZIV"));
        
        // The batch is capped at 20 characters. The expiry field takes input through a
        // DateDocument. Both are shown only when Opcije.serija is on.
        txtSerija = SwingUtil.createSelectAllTextField(80, true);
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        txtSerija.setDocument(new StringDocument(20));
        
        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument());
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
        
        // The purchase and sale prices are shown read-only. They are not read back from the
        // screen, so upis always passes the values given to the constructor.
        txtNabcen = SwingUtil.createReadOnlyTextField(80);
        txtMalcen = SwingUtil.createReadOnlyTextField(80);
    }

    protected void layoutComponentsWest(Container aContainer)
    {
        // The grid has one more row when the batch and expiry row is added below.
        JPanel content = createGridPane((Opcije.serija ? 8 : 7), 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 74));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenos skla.:", 60));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        row.add(txtPrsVrsta);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dokument:", 74));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Rbr.:", 64));
        row.add(txtRbr);
        row.add(SwingUtil.createJLabel("Nabavna:", 70));
        row.add(txtNabcen);
        row.add(SwingUtil.createJLabel("Prodajna:", 70));
        row.add(txtMalcen);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal:", 74));
        row.add(txtArtikal);
        row.add(txtArtikalNatpis);
        content.add(row);
        
        if(Opcije.serija)
        {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serija:", 74));
            row.add(txtSerija);
            row.add(SwingUtil.createJLabel("Rok:", 140));
            row.add(txtRokTrajanja);
            content.add(row);
        }
        
        aContainer.add(content);
    }

    protected void layoutComponentsEast(Container aContainer)
    {
    }

    protected void layoutComponentsNorth(Container aContainer)
    {
    }

    protected void layoutComponentsSouth(Container aContainer)
    {
        JPanel buttons = createFlowPane();
        buttons.add(createButton(new UpisPodatakaAction(this)));
        aContainer.add(buttons);
    }
    
    public boolean brisanje()
    {
        return false;
    }

    /**
     * slogPronadjen is inherited and is never set in this class.
     */
    @Override
    public boolean citanje()
    {
        return slogPronadjen;
    }

    public void naEkran()
    {
    }

    /**
     * Text that is not a number becomes 0 through the default of strToIntDef. For example, an
     * empty article field gives nomen 0. Batch and expiry are read only when Opcije.serija is set.
     * Otherwise they keep the values from the constructor.
     */
    @Override
    public void saEkrana()
    {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        vrsta = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(),0);
        nomen = NumberUtil.strToIntDef(txtArtikal.getText().trim(),0);
        if(Opcije.serija)
            serija = txtSerija.getText().trim();
        if(Opcije.serija)
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
    }

    /**
     * Every branch returns true, so this method never rejects input. For txtSifras it returns
     * before saEkrana runs. For every other control it first refreshes the fields from the screen.
     * For the article field it also rebinds the browse.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        if(aControl==txtSifras)
            return true;
        saEkrana();
        
        if(aControl==txtVrprom)
            return true;
        
        if(aControl==txtPrs)
            return true;
        
        if(aControl==txtDok)
            return true;
        
        if(aControl==txtRbr)
            return true;
        
        if(aControl==txtArtikal)
        {
            KeyListeners.poveziBrowseArtikal(txtArtikal, application, sklaid, godina, potvrda);
            return true;
        }
        
        if(aControl==txtSerija)
            return true;
        
        if(aControl==txtRokTrajanja)
            return true;
        
        return true;
    }

    public boolean upis()
    {
        // The fields are refreshed first, so that nomen, serija and rok_trajanja hold what is on
        // screen.
        saEkrana();
        int nomenid = 0;
        double lager = 0.00;

        // When Opcije.nomenpred is set, the lookup is also limited to the company code. Otherwise
        // it matches on SIFRA alone.
        if(Opcije.nomenpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", nomen);
        CursorTableModel rs = null;
        rs = readTab("nomen");
        // An unknown code gives nomenid 0. In that case the update block below is skipped, which
        // means NOMENID on the row is left unchanged.
        nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The order here must match the placeholders in the where clause: first prometid for
        // PROMETID, then rbr for RBR.
        ArrayList<Object> params = new ArrayList<>();
        params.add(prometid);
        params.add(rbr);
        if(Opcije.serija)
            IzmjenaPoljaZaDokument.izmjeniPolje(serija, "promets", "SERIJA", " where PROMETID=? AND RBR=? ", params);
        // an empty expiry date is stored as 01.01.0001
        if(Opcije.serija)
            IzmjenaPoljaZaDokument.izmjeniPolje((rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja), "promets", "ROK_TRAJANJA", " where PROMETID=? AND RBR=? ", params);

        // The stock row is chosen by SKLAID and NOMENID. When Opcije.viseGodina is set, GODINA is
        // also used.
        if(nomenid!=0)
        {
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            Boolean spoljnaPronadjena = !rs.isEmpty();
            // The stock is the quantity received minus the quantity issued, rounded to three
            // decimals. For example, KOLUL 12.5 and KOLIZ 3.25 give 9.25. If no stock row exists,
            // the value is 0.
            lager = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;

            // The stock computed above is passed along with the prices and the storage type. The
            // new article ID is written to the row only after this call.
            Procedure.upisCena(nomenid, sklaid, godina, vrsta_skladista, lager, malcen, nabcen);
            
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(nomenid), "promets", "NOMENID", " where PROMETID=? AND RBR=? ", params);
        }
        
        // The window closes whether or not the article was found. Because the method returns
        // false, the caller gets no success result.
        dispose();
        
        return false;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
    }
}
