/*
 * A Swing form for entering one price difference (razlika), packaging amount (ambalaza) and input
 * VAT (PDV ul.) for one prometid, then writing them to the razlike table. The constructor fills
 * the read-only header fields from its arguments. It then loads any stored row for that prometid
 * with citanje and shows it with naEkran. Focus-loss checks in unosIspravanDo look up the tax code
 * in the porez table and recompute the VAT from the packaging amount. The save action calls upis,
 * which re-reads the screen, inserts the row and closes the form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UlazUnosRazlika extends ServisFrame {
    //fld - polja (fields)
   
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
    private JTextField txtPorez;
    private JTextField txtPorezNatpis;
    private JTextField txtRazlika;
    private JTextField txtAmbalaza;
    private JTextField txtPdvUl;
    
    /**
     * Working copies of the screen values; saEkrana refreshes them from the text fields, and
     * citanje overwrites them from the database.
     */
    private int sifras = 0;
    private String naziv_skladista = "";
    private String vrsta_skladista = "";
    private String vrsta = "";
    private String vrstanatpis = "";
    private int prs = 0;
    private String prsnaziv_skladista = "";
    private String prsvrsta_skladista = "";
    private int dok = 0;
    private int porezid = 0;
    /**
     * Tax percentage taken from the porez row; it is set only by the lookup in unosIspravanDo and
     * stays 0.0 until that lookup runs, and upis saves it as PDVPROC.
     */
    private double pdvproc = 0.0;
    private String porez = "";
    private int porez_sifra = 0;
    private String porez_naziv = "";
    private double razlika = 0.0;
    private double ambalaza = 0.0;
    private double pdv_ul = 0.0;
    /**
     * Key of the razlike row; it is set only from the constructor argument and is never read back
     * from the screen.
     */
    private int prometid = 0;
    //con - konstruktor
    public UlazUnosRazlika(Application aApp, int aSifras, String aNazivSkla, String aVrstaSkla,String aVrprom,String aVrstaNaziv,int aPrs,String aNazivPrsSkladista, String aVrstaPrsSkladista,int aDok,int aRbr,int aSifran,String aNomen,String aSerija,Date aRokTrajanja,double aUlpdv,double aUlpdvtros,double aIzpdv,int aPrometid) {
        super(aApp);
        setTitle("Upis razlika i ambalaze");
        sifras = aSifras;
        naziv_skladista = aNazivSkla;
        vrsta_skladista = aVrstaSkla;
        vrsta = aVrprom;
        vrstanatpis = aVrstaNaziv;
        prs = aPrs;
        prsnaziv_skladista = aNazivPrsSkladista;
        prsvrsta_skladista = aVrstaPrsSkladista;
        dok = aDok;
        prometid = aPrometid;
        // The text fields must already exist here, because initComponents is what creates them;
        // the header is filled before citanje so that its saEkrana call reads these values back
        // unchanged.
        txtSifras.setText(""+sifras);
        txtSifrasNatpis.setText(naziv_skladista);
        txtSifrasVrsta.setText(vrsta_skladista);
        txtVrprom.setText(vrsta);
        txtVrpromNatpis.setText(vrstanatpis);
        txtPrs.setText(""+prs);
        txtPrsNatpis.setText(prsnaziv_skladista);
        txtPrsVrsta.setText(prsvrsta_skladista);
        txtDok.setText(""+dok);
        txtPorez.setText("");
        txtPorezNatpis.setText("");
        txtRazlika.setText(""+razlika);
        txtAmbalaza.setText(""+ambalaza);
        txtPdvUl.setText(""+pdv_ul);
        // Loads the stored row (if any) and then shows it; pack runs last so the window is sized
        // to the filled fields.
        citanje();
        naEkran();
        pack();
    }
    protected void initComponents() {
        txtSifras = SwingUtil.createReadOnlyTextField(35);
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtVrprom = SwingUtil.createReadOnlyTextField(50);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
        txtPrs = SwingUtil.createReadOnlyTextField(35);
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(285);
        txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
        txtDok = SwingUtil.createReadOnlyTextField(70);
        // The three amount fields get a NumberDocument(6,2) and a ProveraUnosaListener, so leaving
        // one of them triggers unosIspravanDo with that field as the control.
        txtRazlika = SwingUtil.createSelectAllTextField(105,true,JTextField.RIGHT);
        txtRazlika.addFocusListener(new ProveraUnosaListener(this));
        txtRazlika.setDocument(new NumberDocument(6,2));
        txtAmbalaza = SwingUtil.createSelectAllTextField(105,true,JTextField.RIGHT);
        txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
        txtAmbalaza.setDocument(new NumberDocument(6,2));
        txtPorez = SwingUtil.createSelectAllTextField(60,true,JTextField.RIGHT);
        txtPorezNatpis = SwingUtil.createReadOnlyTextField(200);
        // Leaving the tax code field fills txtPorezNatpis with the NAZIV of the POREZ row whose
        // SIFRA matches; unosIspravanDo treats an empty name as an unknown code.
        txtPorez.addFocusListener(new NazivPoKljucuListener(txtPorez,txtPorezNatpis,"POREZ","SIFRA","NAZIV"));
        txtPdvUl = SwingUtil.createSelectAllTextField(100,true,JTextField.RIGHT);
        txtPdvUl.addFocusListener(new ProveraUnosaListener(this));
        txtPdvUl.setDocument(new NumberDocument(6,2));
    }
    protected void layoutComponentsWest(Container aContainer) {
        // Seven flow rows follow, stacked in a one-column grid whose row count depends on
        // Opcije.serija.
        JPanel content = createGridPane((Opcije.serija ? 8 : 7),1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:",74));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
		content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta prom.:",74));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
		content.add(row);
		
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenos skla.:",60));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        row.add(txtPrsVrsta);
		content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dokument:",74));
        row.add(txtDok);
		content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("RAZLIKA:",74));
        row.add(txtRazlika);
        row.add(SwingUtil.createJLabel("AMBALAŽA:",140));
        row.add(txtAmbalaza);
		content.add(row);
		
		
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra poreza:",74));
        row.add(txtPorez);
		row.add(txtPorezNatpis);
		content.add(row);
		
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("PDV Ul.:",74));
        row.add(txtPdvUl);
		content.add(row);
        aContainer.add(content);
    }
    protected void layoutComponentsEast(Container aContainer) {
    }
    protected void layoutComponentsNorth(Container aContainer) {
    }
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel buttons = createFlowPane();
        buttons.add(createButton(new UpisPodatakaAction(this)));
        aContainer.add(buttons);
    }
    public void printPressed(Component aControl, String aName, String aReport) {
    }
    public void saEkrana() {
        // Non-numeric or empty text becomes 0 or 0.0 instead of raising an error.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        vrsta = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
        porez = txtPorez.getText().trim();
        razlika = NumberUtil.strToDoubleDef(txtRazlika.getText().trim(),0.0);
        ambalaza = NumberUtil.strToDoubleDef(txtAmbalaza.getText().trim(),0.0);
        pdv_ul = NumberUtil.strToDoubleDef(txtPdvUl.getText().trim(),0.0);
    }
    public boolean unosIspravanDo(Component aControl) {
        // Fields are checked in screen order: each early return accepts the controls before the
        // tax code, so the tax checks and VAT computation run only for txtPdvUl or a control not
        // listed here.
        if(aControl == txtSifras) return true;
        saEkrana();
        if(aControl == txtVrprom) return true;
        if(aControl == txtPrs) return true;
        if(aControl == txtDok) return true;
        if(aControl == txtRazlika) return true;
        if(aControl == txtAmbalaza) return true;
        if(aControl == txtPorez) return true;
        // An empty name means the tax code lookup found nothing; an empty code is rejected
        // separately below, and both cases move the focus back to txtPorez.
        if(txtPorezNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Šifru poreza je neophodno unijeti.");
            SwingUtil.setFocusTo(txtPorez,true);
            return false;
        }
        if(porez.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru poreza.");
            SwingUtil.setFocusTo(txtPorez,true);
            return false;
        }
        // The condition set by dodajUslov applies to the following readTab; when no row is found,
        // porezid and pdvproc both fall back to 0.
        dodajUslov("SIFRA",porez);
        CursorTableModel rs = readTab("porez");
        porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        pdvproc = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0.0;
        // VAT is derived from the packaging amount only; for example ambalaza 250.00 at 17 percent
        // gives round(42.5, 2) = 42.5, which replaces whatever was typed into txtPdvUl.
        double ulazni_pdv = NumberUtil.round(ambalaza * pdvproc/100.0,2);
        txtPdvUl.setText(""+ ulazni_pdv);
        if(aControl == txtPdvUl) return true;
        return true;
    }
    public boolean brisanje() {
        return false;
    }
    public boolean citanje() {
        // Re-reads the screen first; in the constructor the amount fields still hold 0.0, so these
        // values are replaced below whether or not a row exists.
        saEkrana();
        dodajUslov("PROMETID",prometid);
        CursorTableModel rs = readTab("razlike"); 
        // slogPronadjen decides in naEkran whether the stored values replace the screen defaults.
        slogPronadjen = !rs.isEmpty() ? true : false;       
        porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
        razlika = !rs.isEmpty() ? rs.getDoubleAtCol("RAZLIKA") : 0.0;
        ambalaza = !rs.isEmpty() ? rs.getDoubleAtCol("AMBALAZA") : 0.0;
        pdv_ul = !rs.isEmpty() ? rs.getDoubleAtCol("PDVUL") : 0.0;
        // Second lookup maps the stored POREZID back to its code and name for display; with no
        // stored row it searches for ID 0.
        dodajUslov("ID",porezid);
        rs = readTab("porez");
        porez_sifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        porez_naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";        
        return slogPronadjen;
    }

    public void naEkran() {
        // When no row was found, the fields keep the zeros and empty tax code set by the
        // constructor.
        if(slogPronadjen) {
            txtRazlika.setText(""+razlika);
            txtAmbalaza.setText(""+ambalaza);
            txtPdvUl.setText(""+pdv_ul);
            txtPorez.setText(""+porez_sifra);
            txtPorezNatpis.setText(""+porez_naziv);
        }
    }

    /**
     * Re-reads the screen so that amounts edited after the last focus check, including the
     * recomputed PDV, are the ones saved; porezid and pdvproc are not re-read and keep their last
     * looked-up values.
     */
    public boolean upis() {
        saEkrana();
        SystemOut.println("SSSprometid.... "+prometid);
        dodajUslov("PROMETID",prometid);
        dodajUpis("RAZLIKA",razlika);
        dodajUpis("POREZID",porezid);
        dodajUpis("PDVPROC",pdvproc);
        dodajUpis("AMBALAZA",ambalaza);
        dodajUpis("PDVUL",pdv_ul);
        // The PROMETID condition and the dodajUpis values queued above are all used by this insert
        // into razlike.
        insertTab("razlike");
        // The form closes right after the insert, whatever the insert's outcome, and upis always
        // returns false.
        dispose();
        return false;
    }    
}
