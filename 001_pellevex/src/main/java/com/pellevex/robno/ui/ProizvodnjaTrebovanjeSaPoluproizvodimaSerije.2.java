package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * Requisition entry for production with semi-finished goods by serial. The header names the
 * warehouses and the document, the table lists the items, and the south rows edit one item at a
 * time.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {

   

    CursorTableModel zbir_treb;

    /**
     * These ints are passed by value to the browse helpers in initComponents, so each listener
     * gets whatever the field holds at that moment. Assigning them later does not reach listeners
     * already attached.
     */
    private int godina = 0, sklaid = 0, prsid = 0, nomenid = 0;

    private javax.swing.JTextField txtSifras;

    private javax.swing.JTextField txtSifrasNatpis;

    private javax.swing.JTextField txtVrprom;

    private javax.swing.JTextField txtVrpromNatpis;

    private javax.swing.JTextField txtPrs;

    private javax.swing.JTextField txtPrsNatpis;

    private javax.swing.JTextField txtPrsPP;

    private javax.swing.JTextField txtPrsPPNatpis;

    private javax.swing.JTextField txtPrsTrebPro;
    private javax.swing.JTextField txtDok;
    private javax.swing.JTextField txtDpo;
    private javax.swing.JTextField txtRadNal;
    private javax.swing.JTextField txtRbr_zbirtreb;
    private javax.swing.JTextField txtProizvod;
    private javax.swing.JTextField txtFaza;
    private javax.swing.JTextField txtSerijaP;
    private javax.swing.JTextField txtRokTrajanjaP;
    private javax.swing.JTextField txtKol;
    private javax.swing.JTextField txtCijena;
    private javax.swing.JTextField txtVRed;
    private javax.swing.JTextField txtProizvodNatpis;
    private javax.swing.JTextField txtProizvod_aNatpis;
    private javax.swing.JTextField txtFazaNatpis;
    private javax.swing.JTextField txtSaldoKol;
    private javax.swing.JTextField txtSaldoVred;

 private javax.swing.JTextField txtRbr;
    private javax.swing.JTextField txtSifran;
    private javax.swing.JTextField txtSerija;
    private javax.swing.JTextField txtRokTrajanja;
    private javax.swing.JTextField txtKontrolniBroj;
    private javax.swing.JTextField txtProizvod_a;
    private javax.swing.JTextField txtFaza_a;
    private javax.swing.JTextField txtNorKol;
    private javax.swing.JTextField txtZalihe;
    private javax.swing.JTextField txtVredLager;
    private javax.swing.JTextField txtMalcen;
    private javax.swing.JTextField txtIznmald;
    private javax.swing.JTextField txtSifranNatpis;
   
    private javax.swing.JTextField txtJedinicaMjere;
    private javax.swing.JTextField txtSaldoKol1;
    private javax.swing.JTextField txtSaldoVred1;

    private javax.swing.JButton btnDeleteDok;
    private javax.swing.JTextField txtProcenatIskoristenja;
    private javax.swing.JLabel lblProcenatIskoristenja;
    private javax.swing.JLabel lblProcenatIskoristenjaPrazno1;
    private javax.swing.JLabel lblProcenatIskoristenjaPrazno;
    private javax.swing.JTextField txtSaldoProcIskoristenja;
   
   
    /**
     * Builds every field before layoutComponentsUnos adds them, so this must run first. It also
     * uses application, potvrda and pnlButtons from the frame, which must already be set.
     */
    protected void initComponents() {
        
        zbir_treb = new CursorTableModel();

        txtSifras = SwingUtil.createSelectAllTextField(70, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(190);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The company code is read once here and boxed into the filter, so the browse keeps the
        // value current at construction.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)}, application, "registar.skla"));

        txtVrprom = SwingUtil.createSelectAllTextField(70, true, 4);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(2));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(190);

        txtPrs = SwingUtil.createSelectAllTextField(70, true, 4);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(190);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)}, application, "registar.skla"));

        txtPrsPP = SwingUtil.createSelectAllTextField(70, true, 4);
        txtPrsPP.addFocusListener(new ProveraUnosaListener(this));
        txtPrsPP.setDocument(new NumberDocument(3));
        txtPrsPPNatpis = SwingUtil.createReadOnlyTextField(190);
        txtPrsPP.addFocusListener(new NazivPoKljucuListener(txtPrsPP, txtPrsPPNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrsPP.addKeyListener(new BrowseListener(txtPrsPP, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca)}, application, "registar.skla"));

        txtDok = SwingUtil.createSelectAllTextField(70, true, 4);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // The document number and the work order field attach the same work-order browse, with the
        // same warehouse, year and confirmation arguments.
        KeyListeners.poveziBrowseRadniNalog(txtDok, application,sklaid,godina,potvrda);

       
        txtRadNal = SwingUtil.createSelectAllTextField(70, true, 4);
        txtRadNal.setDocument(new NumberDocument(5));
        txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        txtRadNal.addFocusListener(new SviPodaciZaSifruListener(this));
        KeyListeners.poveziBrowseRadniNalog(txtRadNal, application,sklaid,godina,potvrda);
        
        txtDpo = SwingUtil.createSelectAllTextField(70, true, 4);
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.setDocument(new DateDocument());

        txtRbr_zbirtreb = SwingUtil.createSelectAllTextField(45, true, 4);
        txtRbr_zbirtreb.addFocusListener(new ProveraUnosaListener(this));
        txtRbr_zbirtreb.setDocument(new NumberDocument(3));

        txtProizvod = SwingUtil.createSelectAllTextField(70, true, 4);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new NumberDocument(6));
        
        SystemOut.println("txtPrsPP.getPreferredSize().width--"+txtPrsPP.getPreferredSize().width);
        SystemOut.println("txtPrsPPNatpis.getPreferredSize().width--"+txtPrsPPNatpis.getPreferredSize().width);
        SystemOut.println("txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1--"+(txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1));
        // The product name spans the width of the PP warehouse code plus its name plus 1, so it
        // lines up with the row above. If those report 70 and 190, it is 261 wide. This must come
        // after txtPrsPP and txtPrsPPNatpis exist, or this line fails with a NullPointerException.
        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(txtPrsPP.getPreferredSize().width+txtPrsPPNatpis.getPreferredSize().width+1,false);
       
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvod, txtProizvodNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikalProizvodi(txtProizvod, application,prsid,godina,potvrda);
        
        txtFaza = SwingUtil.createSelectAllTextField(27, true, 4);
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));
        // Sized like the Vr.prom code plus its name plus 1, for the same alignment. It relies on
        // txtVrprom and txtVrpromNatpis being created above.
        txtFazaNatpis = SwingUtil.createReadOnlyTextField(txtVrprom.getPreferredSize().width+txtVrpromNatpis.getPreferredSize().width+1,false);
        
        txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));
        
        txtSerijaP = SwingUtil.createSelectAllTextField(82, true);
        txtSerijaP.setDocument(new StringDocument(20));
        txtSerijaP.addFocusListener(new ProveraUnosaListener(this));
        txtRokTrajanjaP = SwingUtil.createSelectAllTextField(70, true);
        txtRokTrajanjaP.setDocument(new DateDocument(false));
        txtRokTrajanjaP.addFocusListener(new ProveraUnosaListener(this));
        txtKol = SwingUtil.createSelectAllTextField(70, true, 4);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9, 3));
        txtCijena = SwingUtil.createSelectAllTextField(70, true, 4);
        txtCijena.addFocusListener(new ProveraUnosaListener(this));
        txtCijena.setDocument(new NumberDocument(9, 3));

        

        txtVRed = SwingUtil.createSelectAllTextField(89, true, 4);
        txtVRed.addFocusListener(new ProveraUnosaListener(this));
        txtVRed.setDocument(new NumberDocument(9, 3));

        txtSaldoKol = SwingUtil.createReadOnlyTextField(112, 4);
        txtSaldoKol.setDocument(new NumberDocument(8, 3));
        txtSaldoVred = SwingUtil.createReadOnlyTextField(112, 4);
        txtSaldoVred.setDocument(new NumberDocument(8, 3));

       
        txtRbr = SwingUtil.createSelectAllTextField(40, true, 4);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));
        txtPrsTrebPro = SwingUtil.createSelectAllTextField(30, true, 4);
        txtPrsTrebPro.setDocument(new NumberDocument(3));
        txtPrsTrebPro.addFocusListener(new ProveraUnosaListener(this));
        // The read-by-ordinal listener sits on the warehouse field, not on txtRbr, so the item
        // lookup fires only on leaving the warehouse field.
        txtPrsTrebPro.addFocusListener(new CitanjaPoRbrListener(this));
        
        txtSifran = SwingUtil.createSelectAllTextField(79, true, 4);
        txtSifran.addFocusListener(new ProveraUnosaListener(this));
        txtSifran.setDocument(new NumberDocument(6));
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(229);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikal(txtSifran, application, prsid, godina,potvrda);
        txtJedinicaMjere = SwingUtil.createReadOnlyTextField(30);
        // A second lookup on the same key fills the unit of measure from the JM column. txtSifran
        // therefore updates both its name and its unit when focus leaves it.
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedinicaMjere, "NOMEN", "SIFRA", "JM"));
        // The serial field is wider when the BUTIK option is on, 149 instead of 80. The caption
        // row below takes its width from this field.
        txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK)?149:80, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));

        KeyListeners.poveziBrowseSerija(txtSerija, application, prsid, godina,nomenid,potvrda);

        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
        txtKontrolniBroj = SwingUtil.createReadOnlyTextField(90);
        txtProizvod_a = SwingUtil.createSelectAllTextField(59, true, 4);
        txtProizvod_a.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod_a.setDocument(new NumberDocument(6));
        txtProizvod_aNatpis = SwingUtil.createReadOnlyTextField(215);
        txtProizvod_a.addFocusListener(new NazivPoKljucuListener(txtProizvod_a, txtProizvod_aNatpis, "NOMEN", "SIFRA", "NAZIV"));
        KeyListeners.poveziBrowseArtikalProizvodi(txtProizvod_a, application, sklaid, godina,potvrda);
        txtFaza_a = SwingUtil.createSelectAllTextField(40, true, 4);
        txtFaza_a.addFocusListener(new ProveraUnosaListener(this));
        txtFaza_a.setDocument(new NumberDocument(3));
        txtProcenatIskoristenja = SwingUtil.createSelectAllTextField(40, true, 4);
        txtProcenatIskoristenja.addFocusListener(new ProveraUnosaListener(this));
        txtProcenatIskoristenja.setDocument(new NumberDocument(9, 3));
        
        txtNorKol = SwingUtil.createSelectAllTextField(82, true, 4);
        txtNorKol.addFocusListener(new ProveraUnosaListener(this));
        txtNorKol.setDocument(new NumberDocument(8, 8));
        txtZalihe = SwingUtil.createReadOnlyTextField(82, 4);
        txtZalihe.setDocument(new NumberDocument(8, 3));
        txtVredLager = SwingUtil.createReadOnlyTextField(80, 4);
        txtVredLager.setDocument(new NumberDocument(8, 3));
        txtMalcen = SwingUtil.createReadOnlyTextField(67, 4);
        txtMalcen.setDocument(new NumberDocument(8, 5));
        txtIznmald = SwingUtil.createSelectAllTextField(108, true, 4);
        txtIznmald.addFocusListener(new ProveraUnosaListener(this));
        txtIznmald.setDocument(new NumberDocument(9, 3));
        // Tab from the amount field moves straight to the first button. pnlButtons must already
        // hold at least one component when this runs, or getComponent(0) throws
        // ArrayIndexOutOfBoundsException.
        txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSaldoKol1 = SwingUtil.createReadOnlyTextField(112, 4);
        txtSaldoKol1.setDocument(new NumberDocument(8, 8));
        txtSaldoProcIskoristenja = SwingUtil.createReadOnlyTextField(50, 4);
        txtSaldoProcIskoristenja.setDocument(new NumberDocument(9, 3));
        txtSaldoVred1 = SwingUtil.createReadOnlyTextField(112, 4);
        txtSaldoVred1.setDocument(new NumberDocument(8, 8));
        
        // The delete action receives this frame, so it acts on the document currently shown.
        btnDeleteDok=createButton(new BrisanjeDokAction(this,"Brisanje Treb."));
        btnDeleteDok.setBackground(new Color(97,168,255));
        
    }    

    /**
     * The north grid holds the header rows, the center holds the item table, and the south grid
     * holds the totals, the item entry row and the item names.
     */
    protected void layoutComponentsUnos(Container c){        
        JPanel pnl = createBorderPane();
        
        JPanel pnlInput = createGridPane(0, 1);
        JPanel pnlTwo = createFlowPane();
        pnlTwo.add(SwingUtil.createJLabel("Skla GP:", 70));
        pnlTwo.add(txtSifras);
        pnlTwo.add(txtSifrasNatpis);
        pnlTwo.add(SwingUtil.createJLabel("Vr.prom:", 70));
        pnlTwo.add(txtVrprom);
        pnlTwo.add(txtVrpromNatpis);
        pnlTwo.add(SwingUtil.createJLabel("Skla RM:", 70));
        pnlTwo.add(txtPrs);
        pnlTwo.add(txtPrsNatpis);        
        pnlInput.add(pnlTwo);

        pnlTwo = createFlowPane();
        pnlTwo.add(SwingUtil.createJLabel("Skla PP:", 70));
        pnlTwo.add(txtPrsPP);
        pnlTwo.add(txtPrsPPNatpis);
        pnlTwo.add(SwingUtil.createJLabel("Dok:", 70));
        pnlTwo.add(txtDok);
        pnlTwo.add(SwingUtil.createJLabel("Rad.nal:", 119));
        pnlTwo.add(txtRadNal);
        pnlTwo.add(SwingUtil.createJLabel("Datum:", 70));
        pnlTwo.add(txtDpo);
        pnlTwo.add(SwingUtil.createJLabel("Rbr:", 144));
        pnlTwo.add(txtRbr_zbirtreb);
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        pnlTwo.add(SwingUtil.createJLabel("Proizvod:", 70));
        pnlTwo.add(txtProizvod);
        pnlTwo.add(SwingUtil.createJLabel("Faza:", 37));
        pnlTwo.add(txtFaza);
        pnlTwo.add(SwingUtil.createJLabel("Serija:", 43));
        pnlTwo.add(txtSerijaP);
        pnlTwo.add(SwingUtil.createJLabel("Rok:", 70));
        pnlTwo.add(txtRokTrajanjaP);
        pnlTwo.add(SwingUtil.createJLabel("Kol:", 119));
        pnlTwo.add(txtKol);
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 70));
        pnlTwo.add(txtCijena);
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Vrijed(true), 100));
        pnlTwo.add(txtVRed);
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        // Blank 70-wide labels indent the names so they fall under the product and phase entries
        // of the row above.
        pnlTwo.add(SwingUtil.createJLabel(" ", 70));
        pnlTwo.add(txtProizvodNatpis);
        pnlTwo.add(SwingUtil.createJLabel(" ", 70));
        pnlTwo.add(txtFazaNatpis);
        pnlInput.add(pnlTwo);
        pnl.add(pnlInput, BorderLayout.NORTH);
        
        javax.swing.JPanel pnlTable = createBorderPane();
        pnlTable.add(SwingUtil.wrapInScrollPane(getTable1(100,80),true,false));
        pnl.add(pnlTable, BorderLayout.CENTER);
    
        pnlInput = createGridPane(0, 1);
        pnlTwo = createFlowPane();
        pnlTwo.add(SwingUtil.createJLabel("Količina:", 610));
        pnlTwo.add(txtSaldoKol);
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Vrijednost(true), 123));
        pnlTwo.add(txtSaldoVred);
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        // These spacers are kept in fields, unlike the other blank labels, so they can be reached
        // after layout. Both are 40 wide so the caption row and field row start at the same x.
        lblProcenatIskoristenjaPrazno=SwingUtil.createJLabel(" ", 40);
        pnlTwo.add(lblProcenatIskoristenjaPrazno);
        // Each caption is built against its field so the two rows share column widths. Keep this
        // order matched with the field row below.
        pnlTwo.add(SwingUtil.createJLabel("RBr", txtRbr));
        pnlTwo.add(SwingUtil.createJLabel("Skla", txtPrsTrebPro));
        pnlTwo.add(SwingUtil.createJLabel("Repromat.", txtSifran));
        
        pnlTwo.add(SwingUtil.createJLabel("Serijski broj", txtSerija));
        pnlTwo.add(SwingUtil.createJLabel("Rok", txtRokTrajanja));
        pnlTwo.add(SwingUtil.createJLabel("Kontrolni br", txtKontrolniBroj));
        pnlTwo.add(SwingUtil.createJLabel("Proizvod", txtProizvod_a));
        pnlTwo.add(SwingUtil.createJLabel("Faza", txtFaza_a));
        lblProcenatIskoristenja=SwingUtil.createJLabel("Iskor.", txtProcenatIskoristenja);
        pnlTwo.add(lblProcenatIskoristenja);
        pnlTwo.add(SwingUtil.createJLabel("Količina", txtNorKol));
        // An empty caption still takes the unit field's width, so the captions after it stay over
        // their fields.
        pnlTwo.add(SwingUtil.createJLabel("", txtJedinicaMjere));
        pnlTwo.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtMalcen));
        pnlTwo.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false), txtVredLager));
        pnlTwo.add(SwingUtil.createJLabel("Iznos", txtIznmald));
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        lblProcenatIskoristenjaPrazno1=SwingUtil.createJLabel(" ", 40);
        pnlTwo.add(lblProcenatIskoristenjaPrazno1);
        // This row must list the same fields in the same order as the caption row above, each
        // caption sitting over its field. A field added to one row needs the same place in the
        // other.
        pnlTwo.add(txtRbr);
        pnlTwo.add(txtPrsTrebPro);
        pnlTwo.add(txtSifran);
        pnlTwo.add(txtSerija);
        pnlTwo.add(txtRokTrajanja);
        pnlTwo.add(txtKontrolniBroj);
        pnlTwo.add(txtProizvod_a);
        pnlTwo.add(txtFaza_a);
        pnlTwo.add(txtProcenatIskoristenja);
        pnlTwo.add(txtNorKol);
        pnlTwo.add(txtJedinicaMjere);
        pnlTwo.add(txtZalihe);
        pnlTwo.add(txtMalcen);
        pnlTwo.add(txtVredLager);
        pnlTwo.add(txtIznmald);
        pnlInput.add(pnlTwo);
        
        pnlTwo = createFlowPane();
        pnlTwo.add(SwingUtil.createJLabel("Naziv RM:", 112));
        pnlTwo.add(txtSifranNatpis);
        pnlTwo.add(SwingUtil.createJLabel("Naziv GP:", 90));
        pnlTwo.add(txtProizvod_aNatpis);
        pnlInput.add(pnlTwo);
        pnl.add(pnlInput, BorderLayout.SOUTH);
        
        c.add(pnl);
    }
}
