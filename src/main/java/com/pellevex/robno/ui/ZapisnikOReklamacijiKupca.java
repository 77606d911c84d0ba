/*
 * Swing entry form, built on PrometFrame, that edits rows of the reklamacije_kupca table for one
 * document number DOK. Each row copies the document header (date, invoice number FAKTURA,
 * customer, reason flags, free texts, three user codes, PK/PD links) and adds one item, keyed by
 * RBR, naming a product from that invoice with a quantity. unosIspravanDo checks fields in screen
 * order up to the control it is given; for an existing document it asks before writing a changed
 * header value to every row of DOK. citanje/naEkran load and show the header,
 * citanjeStavke/naEkranStavku one item, and citanjeTab2/naEkranTab2 the matching promets line with
 * series, expiry and quantity. upis inserts a full row, and posleUspeleAkcije rereads everything
 * after a save or delete.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Header and item values share one set of instance fields. saEkrana reloads most of them from the
 * screen before nearly every check and write, so a value set by a lookup can be replaced by the
 * next saEkrana call.
 */
public class ZapisnikOReklamacijiKupca extends PrometFrame{
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Item list for the table; its single ? is bound to dok in onShow. All joins are LEFT, but the
     * WHERE on RK.DOK keeps only products that have an item in this document. An item is matched
     * to its invoice line through NOMENID and FAKTURA = P.DOK, so if several promets/promet pairs
     * match the same product and invoice number, the item shows once per pair. Column aliases must
     * match the names used in configureTable.
     */
    public static final String SQL_LIST = "SELECT  "
                                            + "RK.RBR, " 
                                            + "N.SIFRA AS PROIZVOD, " 
                                            + "N.NAZIV AS PROIZVOD_NAZIV, " 
                                            + "PROIZ.NAZIV AS PROIZVODJAC, " 
                                            + "PS.SERIJA, "
                                            + "PS.ROK_TRAJANJA, "
                                            + "RK.KOL " 
                                         + "FROM nomen  AS N "
                                            + " LEFT OUTER JOIN promets AS PS ON PS.NOMENID = N.ID" 
                                            + " LEFT OUTER JOIN promet AS P ON P.ID = PS.PROMETID"
                                            + " LEFT OUTER JOIN reklamacije_kupca AS RK ON RK.NOMENID = PS.NOMENID AND RK.FAKTURA = P.DOK"
                                            + " LEFT OUTER JOIN komt AS PROIZ ON PROIZ.ID = N.SIFRAPRID "
                                        + "WHERE RK.DOK = ? "
                                        + "ORDER BY RK.RBR";

    /**
     * Report query passed to PokreniReport in printPressed, with ? bound to dok. Besides the item
     * columns it returns the header fields, the customer name taken through P.KOMTID, and the
     * NAZIV of four users matched on korisnik.JAVNA against the stored user codes. Rows come out
     * ordered by RBR.
     */
    public static final String  SQL_REPORT = "SELECT  "
                                            + "RK.DOK, "
                                            + "RK.RBR, "
                                            + "RK.DATUM, "
                                            + "RK.FAKTURA, "
                                            + "N.SIFRA AS PROIZVOD, "
                                            + "N.NAZIV AS PROIZVOD_NAZIV, "
                                            + "PROIZ.NAZIV AS PROIZVODJAC, "
                                            + "PS.SERIJA, "
                                            + "PS.ROK_TRAJANJA, "
                                            + "RK.KOL, "
                                            + "KUPAC.NAZIV AS KUPAC, "
                                            + "RK.MANJAK_PROIZ, "
                                            + "RK.VISAK_PROIZ, " 
                                            + "RK.ISPORUCEN_POGRESAN_PROIZ, "
                                            + "RK.LOS_ROK, "
                                            + "RK.OSTECEN_PROIZ, "
                                            + "RK.OSTALO, "
                                            + "RKPRIMIO.NAZIV AS REKLAMACIJU_PRIMIO,  "
                                            + "POSTODOBRIO.NAZIV AS POSTUAPAK_ODOBRIO, "
                                            + "PROIZPRIMIO.NAZIV AS PROIZVODE_PRIMIO, "
                                            + "PROIZPREGLEDAO.NAZIV AS PROIZVODE_PREGLEDAO,  "
                                            + "RK.MANJAK_PROIZ, "
                                            + "RK.VISAK_PROIZ, "
                                            + "RK.ISPORUCEN_POGRESAN_PROIZ, "
                                            + "RK.LOS_ROK, "
                                            + "RK.OSTECEN_PROIZ, "
                                            + "RK.OSTALO, "
                                            + "RK.REKLAMACIJA_OSNOVANA_DA, "
                                            + "RK.REKLAMACIJA_OSNOVANA_NE, "
                                            + "RK.REKLAMACIJA_OSNOVANA, "
                                            + "RK.PRIJEDLOG_AKTIVNOSTI, "
                                            + "RK.OBRADA_REKLAMACIJE, "
                                            + "RK.VEZAPK, "
                                            + "RK.VEZAPD, "
                                            + "RK.REKLAMACIJA_ODOBRENA_DA, "
                                            + "RK.REKLAMACIJA_ODOBRENA_NE "
                                    + "FROM promets AS PS  "
                                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " 
                                        + "LEFT OUTER JOIN promet AS P ON P.ID = PS.PROMETID " 
                                        + "LEFT OUTER JOIN reklamacije_kupca AS RK ON RK.NOMENID = PS.NOMENID AND RK.FAKTURA = P.DOK " 
                                        + "LEFT OUTER JOIN komt AS PROIZ ON PROIZ.ID = N.SIFRAPRID " 
                                        + "LEFT OUTER JOIN komt AS KUPAC ON P.KOMTID = KUPAC.ID " 
                                        + "LEFT OUTER JOIN korisnik AS RKPRIMIO ON RKPRIMIO.JAVNA = RK.REKLAMACIJU_PRIMIO "
                                        + "LEFT OUTER JOIN korisnik AS POSTODOBRIO ON POSTODOBRIO.JAVNA = RK.POSTUPAK_ODOBRIO "
                                        + "LEFT OUTER JOIN korisnik AS PROIZPRIMIO ON PROIZPRIMIO.JAVNA = RK.PROIZVODE_PRIMIO "
                                        + "LEFT OUTER JOIN korisnik AS PROIZPREGLEDAO ON PROIZPREGLEDAO.JAVNA = RK.PROIZVODE_PREGLEDAO "
                                    + "WHERE RK.DOK = ? "
                                    + "ORDER BY RK.RBR;";
    

    /**
     * Document number read from txtDok; 0 means nothing was entered, and every check after the
     * txtDok step rejects it.
     */
    private int dok = 0;
    /**
     * Header date; null when no row was found or when txtDatum yields no date, and unosIspravanDo
     * treats null as a missing date.
     */
    private Date datum = null;
    /**
     * Date last read by citanje or last confirmed in unosIspravanDo; a difference from datum means
     * the user changed the date.
     */
    private Date stari_datum = null;
    /**
     * Invoice number, matched against promet.DOK with SKLAID equal to sklaId. Every item must be a
     * line of this invoice.
     */
    private int faktura = 0;
    /**
     * komtId comes from promet.KOMTID in saEkrana and from the stored KOMTID in citanje; sifra and
     * naziv are then loaded from komt only for display.
     */
    private int komtSifra = 0;
    private int komtId = 0;
    private String komtNaziv = "";
    /**
     * Item number inside the document; together with dok it identifies one row for reading,
     * inserting and deleting.
     */
    private int rbr = 0;
    /**
     * Product code on screen; the Stara copy is set only by citanjeStavke, and citanjeTab2
     * compares the two to decide whether the quantity is taken from the invoice line.
     */
    private int nomenSifra = 0;
    private int nomenSifraStara = 0;
    private int nomenId = 0;
    /**
     * ID of the promet row for faktura and sklaId, set in saEkrana; 0 when the invoice is not
     * found.
     */
    private int prometId = 0;
    /**
     * Company year from Procedure, used only when browsing documents in unosIspravanDo.
     */
    private int godina = 0;
    private Date rok_trajanja = null;
    private String serija = "";
    private int proizvodjacId = 0;
    private String proizvodjacNaziv = "";
    /**
     * Document type codes passed to poveziBrowseDokument for the invoice, the PD link and the PK
     * link.
     */
    private String vrprom ="IZ";
    private String vrPd = "PD";
    private String vrPk = "PK";
    /**
     * Fixed value used in every promet lookup and written into SKLAID on insert.
     */
    private int sklaId = 1;
    /**
     * kol is the item quantity. staraKol first holds the stored item quantity from citanjeStavke;
     * unosIspravanDo overwrites it with the invoice line quantity and uses that as the upper
     * bound.
     */
    private double kol = 0;
    private double staraKol = 0;
    /**
     * Each live/staro pair is filled from the same column by citanje. Once the document exists, a
     * difference between them in unosIspravanDo triggers a confirmation and a write to all rows of
     * DOK.
     */
    private String ostalo = "";
    private String staro_ostalo = "";
    private String prijedlogAktivnosti = "";
    private String staroPrijedlogAktivnosti = "";
    private int reklamacijuPrimio = 0;
    private int staroReklamacijuPrimio = 0;
    private int postupakOdobrio = 0;
    private int staroPostupakOdobrio = 0;
    private int proizvodePrimio = 0;
    private int staroProizvodePrimio = 0;
    private String reklamacijaOsnovana = "";
    private String staroReklamacijaOsnovana = "";
    private String obradaReklamacije = "";
    private String staroObradaReklamacije = "";
    private int vezaPk = 0;
    private int vezaPd = 0;
    private int staroVezaPk = 0;
    private int staroVezaPd = 0;

    /**
     * Flags mirroring the checkboxes and radio buttons; actionPerformed writes them to the
     * database as soon as any of them is clicked.
     */
    private boolean manjakProizvoda = false;
    private boolean visakProizvoda = false;
    private boolean isporucenPogresanProizvod = false;
    private boolean losRok = false;
    private boolean ostecenProizvod = false;
    private boolean reklamacijaOsnovanaDa = false;
    private boolean reklamacijaOsnovanaNe = false;
    private boolean reklamacijaOdobrenaDa = false;
    private boolean reklamacijaOdobrenaNe = false;

    
    /**
     * One-column numeric field placed before txtDok on the first row; the constructor focuses it
     * first and then txtDok.
     */
    private JTextField txtFokus;
    private JTextField txtDok;
    private JTextField txtDatum;
    private JTextField txtFaktura;
    private JTextField txtKomtSifra;
    private JTextField txtKomtNaziv;
    private JTextField txtRbr;
    private JTextField txtNomenSifra;
    private JTextField txtNomenNaziv;
    private JTextField txtProizvodjac;
    private JTextField txtSerijskiBroj;
    private JTextField txtRokTrajanja;
    private JTextField txtKol;   
    private JTextField txtOstalo;


    /**
     * Multi-line free texts; the layout labels mention CTRL+TAB because plain TAB is typed into a
     * text area.
     */
    private JTextArea txtPrijedlogAktivnosti;
    private JTextArea txtObradaReklamacije;

    /**
     * Each user code field is paired with a read-only name field that NazivPoKljucuListener fills
     * from KORISNIK.NAZIV by JAVNA; unosIspravanDo treats an empty name beside a non-zero code as
     * an unknown user.
     */
    private JTextField txtReklamacijuPrimio;
    private JTextField txtReklamacijuPrimioNatpis;

    private JTextField txtPostupakOdobrio;
    private JTextField txtPostupakOdobrioNatpis;

    private JTextField txtReklamacijaOsnovana;

    private JTextField txtProizvodePrimio;
    private JTextField txtProizvodePrimioNatpis;

    private JTextField txtVezaPk;
    private JTextField txtVezaPd;

    /**
     * Reason checkboxes, saved per click by actionPerformed and also written by upis.
     */
    private JCheckBox btnManjakPrizvoda;
    private JCheckBox btnVisakProizvoda;
    private JCheckBox btnIsporucenPogresanProizvod;
    private JCheckBox btnLosRok;
    private JCheckBox btnOstecenProizvod;

    /**
     * The two Da/Ne pairs are grouped only in layoutComponentsUnos through createRadioGroupPane.
     */
    private JRadioButton btnReklamacijaOsnovanaDa;
    private JRadioButton btnReklamacijaOsnovanaNe;

    private JRadioButton btnReklamacijaOdobrenaDa;
    private JRadioButton btnReklamacijaOdobrenaNe;

    /**
     * Button that runs BrisanjeDokAction for the whole document; styled in initComponents and
     * placed by layoutComponentsSaldo.
     */
    private JButton btnDeleteDok;

    /**
     * Table model that runs SQL_LIST; set again by onShow and requeried after each successful
     * action.
     */
    private DBTableModel mdlSpisak;

    //Konstruktor u kome postavljamo naslov prozora i uzimamo godinu preduzeća
    public ZapisnikOReklamacijiKupca(Application aApp) {
       super(aApp);
       setTitle("Zapisnik o reklamaciji kupca");
       // godina is read only later, when unosIspravanDo browses documents, so setting it after
       // super is enough for those calls.
       godina = Procedure.godina_preduzeca;
       // The model is attached to the frame's table here; configureTable attaches it to tblSpisak
       // again after each query.
       mdlSpisak = new DBTableModel();
       getTable().setModel(mdlSpisak);
       pack();
       //prebacivanje focusa na txtDok
       SwingUtil.setFocusTo(txtFokus, true);
       // Focus goes to txtFokus first and then to txtDok, so the form opens on the document
       // number.
       SwingUtil.setFocusTo(txtDok, true);
    }

    //Kreiranje i podešavanje kontrola na ekranu
    protected void initComponents() {

       // Creates every control and attaches listeners and documents; placing them is done by the
       // layoutComponents methods. Most inputs receive a ProveraUnosaListener bound to this frame,
       // and the item fields also receive reading listeners.
       txtFokus = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT);
       txtFokus.setDocument(new NumberDocument());

        txtDok = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDok.setDocument(new NumberDocument(11));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        // Key listener for browsing existing documents from the number field.
        txtDok.addKeyListener(KeyListeners.browseReklamacije(txtDok, application, potvrda));

        txtDatum = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtFaktura = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtFaktura.setDocument(new NumberDocument(6));
        txtFaktura.addFocusListener(new ProveraUnosaListener(this));

        // Customer fields are read-only; they are filled by naEkran and by the txtOstalo step of
        // unosIspravanDo.
        txtKomtSifra = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtKomtNaziv = SwingUtil.createReadOnlyTextField(250);

        //Kutijice za unos
        btnManjakPrizvoda = SwingUtil.createJCheckBox("Manjak proizvoda");
        // This frame is the action listener of every checkbox and radio button, so any click runs
        // actionPerformed.
        btnManjakPrizvoda.addActionListener(this);
        btnVisakProizvoda = SwingUtil.createJCheckBox("Višak proizvoda");
        btnVisakProizvoda.addActionListener(this);
        btnIsporucenPogresanProizvod = SwingUtil.createJCheckBox("Isporučen pogrešan proizvod");
        btnIsporucenPogresanProizvod.addActionListener(this);
        btnLosRok = SwingUtil.createJCheckBox("Loš rok");
        btnLosRok.addActionListener(this);
        btnOstecenProizvod = SwingUtil.createJCheckBox("Oštećen proizvod");
        btnOstecenProizvod.addActionListener(this);

        txtOstalo = SwingUtil.createSelectAllTextField(392, true, SwingConstants.LEFT);
        txtOstalo.addFocusListener(new ProveraUnosaListener(this));
        txtOstalo.setDocument(new StringDocument(250));
       
        // Text areas use the form's field font at size 14.
        txtPrijedlogAktivnosti = SwingUtil.createTextArea(fontPolja.deriveFont(14f));
        txtPrijedlogAktivnosti.addFocusListener(new ProveraUnosaListener(this));

        txtReklamacijuPrimio = SwingUtil.createSelectAllTextField(50, true);
        txtReklamacijuPrimioNatpis = SwingUtil.createReadOnlyTextField(260);
        txtReklamacijuPrimio.addFocusListener(new ProveraUnosaListener(this));
        txtReklamacijuPrimio.setDocument(new NumberDocument(10));
        // Fills the name field from KORISNIK, using the typed code as JAVNA.
        txtReklamacijuPrimio.addFocusListener(new NazivPoKljucuListener(txtReklamacijuPrimio, txtReklamacijuPrimioNatpis,"KORISNIK","JAVNA", "NAZIV"));
        txtReklamacijuPrimio.addKeyListener(KeyListeners.browseKorisnik(txtReklamacijuPrimio, application));

        txtPostupakOdobrio = SwingUtil.createSelectAllTextField(50, true);
        txtPostupakOdobrioNatpis = SwingUtil.createReadOnlyTextField(260);
        txtPostupakOdobrio.addFocusListener(new ProveraUnosaListener(this));
        txtPostupakOdobrio.setDocument(new NumberDocument(10));
        txtPostupakOdobrio.addFocusListener(new NazivPoKljucuListener(txtPostupakOdobrio, txtPostupakOdobrioNatpis,"KORISNIK","JAVNA", "NAZIV"));
        // The approver field uses a separate browse; unosIspravanDo also requires OVLASCENJE 1 for
        // the chosen user.
        txtPostupakOdobrio.addKeyListener(KeyListeners.browseKorisnikOvlascenje1(txtPostupakOdobrio, application));        
        
        // "Da" starts selected in both pairs.
        btnReklamacijaOsnovanaDa = SwingUtil.createJRadioButton("Da", true);
        btnReklamacijaOsnovanaDa.addActionListener(this);
        btnReklamacijaOsnovanaNe = SwingUtil.createJRadioButton("Ne", false);
        btnReklamacijaOsnovanaNe.addActionListener(this);

        txtReklamacijaOsnovana = SwingUtil.createSelectAllTextField(310, true, SwingConstants.LEFT);
        txtReklamacijaOsnovana.addFocusListener(new ProveraUnosaListener(this));
        txtReklamacijaOsnovana.setDocument(new StringDocument(250));
        
        txtProizvodePrimio= SwingUtil.createSelectAllTextField(50, true);
        txtProizvodePrimioNatpis = SwingUtil.createReadOnlyTextField(260);
        txtProizvodePrimio.addFocusListener(new ProveraUnosaListener(this));
        txtProizvodePrimio.setDocument(new NumberDocument(10));
        txtProizvodePrimio.addFocusListener(new NazivPoKljucuListener(txtProizvodePrimio, txtProizvodePrimioNatpis,"KORISNIK","JAVNA", "NAZIV"));
        txtProizvodePrimio.addKeyListener(KeyListeners.browseKorisnik(txtProizvodePrimio, application));

        txtObradaReklamacije = SwingUtil.createTextArea(fontPolja.deriveFont(14f));
        txtObradaReklamacije.addFocusListener(new ProveraUnosaListener(this));

        btnReklamacijaOdobrenaDa = SwingUtil.createJRadioButton("Da", true);
        btnReklamacijaOdobrenaDa.addActionListener(this);
        btnReklamacijaOdobrenaNe = SwingUtil.createJRadioButton("Ne", false);
        btnReklamacijaOdobrenaNe.addActionListener(this);

        // PK and PD link numbers; unosIspravanDo hooks them to document browsing with vrPk and
        // vrPd.
        txtVezaPk= SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtVezaPk.setDocument(new NumberDocument(6));
        txtVezaPk.addFocusListener(new ProveraUnosaListener(this));

        txtVezaPd= SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtVezaPd.setDocument(new NumberDocument(6));
        txtVezaPd.addFocusListener(new ProveraUnosaListener(this));
         
        //Dio sa tabom 2
        txtRbr = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        // The item number field takes text; saEkrana parses it as an integer and non-digits give
        // 0.
        txtRbr.setDocument(new StringDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtNomenSifra = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtNomenSifra.addFocusListener(new ProveraUnosaListener(this));
        txtNomenSifra.setDocument(new NumberDocument(6));
        // Leaving the product code also triggers the item and promets reading listeners;
        // onItemSelect fires the same listeners directly.
        txtNomenSifra.addFocusListener(new CitanjaPoRbrListener(this));
        txtNomenSifra.addFocusListener(new CitanjaPoTab2Listener(this));

        txtNomenNaziv = SwingUtil.createReadOnlyTextField(305);
        // Fills the product name from NOMEN by SIFRA; an empty name later means the code is
        // unknown.
        txtNomenSifra.addFocusListener(new NazivPoKljucuListener(txtNomenSifra, txtNomenNaziv, "NOMEN", "SIFRA", "NAZIV"));
        txtNomenSifra.addKeyListener(KeyListeners.browseNomen(txtNomenSifra, application, potvrda));

        txtProizvodjac = SwingUtil.createReadOnlyTextField(250);
        txtSerijskiBroj = SwingUtil.createReadOnlyTextField(150);
        txtRokTrajanja = SwingUtil.createReadOnlyTextField(80);

        txtKol = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        // Quantity field, the only input that allows decimals.
        txtKol.setDocument(new NumberDocument(7,5));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        // Tab from the quantity jumps to the first button of the button panel.
        txtKol.setNextFocusableComponent(pnlButtons.getComponent(0));

        //Dugme za brisanje dokumenta
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        // Background colour marking the document delete button.
        btnDeleteDok.setBackground(new Color(97, 168, 255));

    }

    /**
     * Runs on any checkbox or radio click. It rereads the screen and, when a document number is
     * set, writes all nine flags as 0 or 1 to every reklamacije_kupca row with that DOK without
     * waiting for a save. With dok 0 nothing is written, and the flags reach the database only
     * through upis.
     */
    @Override
    public void actionPerformed(ActionEvent e){     

        //Prebacivanje svih podataka sa ekrana u odgovarajuce promjenjive
        saEkrana();

        // One-element parameter list bound to the DOK placeholder of each UPDATE.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(dok);

        if(dok!=0){
            // The flag goes into the SQL text as a literal 1 or 0 and only DOK is bound; with
            // Manjak checked the statement becomes SET MANJAK_PROIZ = 1 WHERE DOK=?.
            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET MANJAK_PROIZ = " +(manjakProizvoda?1:0)+" WHERE DOK=?", params);
            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET VISAK_PROIZ = " +(visakProizvoda?1:0)+" WHERE DOK=?", params);
            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET ISPORUCEN_POGRESAN_PROIZ = " +(isporucenPogresanProizvod?1:0)+" WHERE DOK=?", params);
            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET LOS_ROK = " +(losRok?1:0)+" WHERE DOK=?", params);
            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET OSTECEN_PROIZ = " +(ostecenProizvod?1:0)+" WHERE DOK=?", params);

            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET REKLAMACIJA_OSNOVANA_DA = " +(reklamacijaOsnovanaDa?1:0)+" WHERE DOK=?", params);
            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET REKLAMACIJA_OSNOVANA_NE = " +(reklamacijaOsnovanaNe?1:0)+" WHERE DOK=?", params);

            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET REKLAMACIJA_ODOBRENA_DA = " +(reklamacijaOdobrenaDa?1:0)+" WHERE DOK=?", params);
            DataDoCode.izvrsiKod("UPDATE reklamacije_kupca SET REKLAMACIJA_ODOBRENA_NE = " +(reklamacijaOdobrenaNe?1:0)+" WHERE DOK=?", params);

        }
    }

    //Upit koji ispunjava tabelu podacima i konfiguriše kolone tabele
    @Override
    public void onShow(){
        // Reruns SQL_LIST for the current dok and then sizes the columns; it is called after
        // header display, item number entry, promets display and every successful action.
        ArrayList params = new ArrayList();
        params.add(dok);

        // Debug output of the current document number.
        SystemOut.println("-----------------------IMALIDOKUMENTA-----------------------------------------"+dok);

        mdlSpisak.setQuery(SQL_LIST, params);

        //Poziv metode za konfiguraciju tabele
        configureTable();
    }

    @Override
    protected void configureTable(){

        // Before any query the model has no columns, so the layout setup is skipped.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        tblSpisak.setModel(mdlSpisak);

        // Column names here must equal the aliases in SQL_LIST, otherwise the column is not found.
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 55);
        SwingUtil.setColumn(tblSpisak, "PROIZVOD", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "PROIZVOD_NAZIV", "NAZIV", 250, 300, 350);
        SwingUtil.setColumn(tblSpisak, "PROIZVODJAC", "PROIZVOĐAČ", 120, 180, 220);
        SwingUtil.setColumn(tblSpisak, "SERIJA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "ROK_TRAJANJA", "ROK TRAJANJA", 60, 80, 100);
        SwingUtil.setColumn(tblSpisak, "KOL", 60, 80, 100);
        super.configureTable();
    }

        //METODA ZA PREBACIVANJE SADRŽAJA SA EKRANA U ODGOVARAJUĆE PROMJENJIVE
    @Override
	public void saEkrana() {

        // strToIntDef returns 0 for empty or non-numeric text, for example "" gives 0 and " 12 "
        // (after trim) gives 12. Later checks rely on 0 meaning "not entered".
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);  
        datum = Util.strToDate(txtDatum.getText().trim());
        faktura = NumberUtil.strToIntDef(txtFaktura.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        nomenSifra = NumberUtil.strToIntDef(txtNomenSifra.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);

        //checkobox-ovi
        manjakProizvoda = btnManjakPrizvoda.isSelected();
        visakProizvoda = btnVisakProizvoda.isSelected();
        isporucenPogresanProizvod = btnIsporucenPogresanProizvod.isSelected();
        losRok = btnLosRok.isSelected();
        ostecenProizvod = btnOstecenProizvod.isSelected();

        ostalo = txtOstalo.getText().trim();
        prijedlogAktivnosti = txtPrijedlogAktivnosti.getText().trim();
        reklamacijuPrimio = NumberUtil.strToIntDef(txtReklamacijuPrimio.getText().trim(), 0);
        postupakOdobrio = NumberUtil.strToIntDef(txtPostupakOdobrio.getText().trim(), 0);
        proizvodePrimio = NumberUtil.strToIntDef(txtProizvodePrimio.getText().trim(), 0);

        reklamacijaOsnovanaDa = btnReklamacijaOsnovanaDa.isSelected();
        reklamacijaOsnovanaNe = btnReklamacijaOsnovanaNe.isSelected();
        reklamacijaOsnovana = txtReklamacijaOsnovana.getText().trim();

        obradaReklamacije = txtObradaReklamacije.getText().trim();

        reklamacijaOdobrenaDa = btnReklamacijaOdobrenaDa.isSelected();
        reklamacijaOdobrenaNe = btnReklamacijaOdobrenaNe.isSelected();

        vezaPk = NumberUtil.strToIntDef(txtVezaPk.getText().trim(),0);
        vezaPd = NumberUtil.strToIntDef(txtVezaPd.getText().trim(),0);

        // Looks up the promet row for this invoice and SKLAID 1 to get prometId and komtId; with
        // no row both become 0. Because this runs on every saEkrana, komtId follows the invoice on
        // screen.
        dodajUslov("DOK",faktura);
        dodajUslov("SKLAID",sklaId);
        CursorTableModel promet = readTab("promet");
        prometId = !promet.isEmpty() ? promet.getIntAtCol("ID") : 0;
        komtId = !promet.isEmpty() ? promet.getIntAtCol("KOMTID") : 0;

        // Looks up the product by company and code to get nomenId and the producer ID; code 0 or
        // an unknown code gives 0 for both.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",nomenSifra);
        CursorTableModel rs= readTab("nomen");
        nomenId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        proizvodjacId = !rs.isEmpty() ? rs.getIntAtCol("SIFRAPRID") : 0;
	}

    //METODA ZA PREBACIVANJE SADRŽAJA IZ ODGOVARAJUĆIH PROMJENJIVIH NA EKRAN

    public void naEkran() {

        // Header fields are blanked when citanje found no row; checkbox and radio states come from
        // fields that citanje has already reset to false in that case.
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        txtFaktura.setText(slogPronadjen ? faktura + "" : "");
        txtKomtSifra.setText(slogPronadjen ? komtSifra + "" : "");
        txtKomtNaziv.setText(slogPronadjen ?  komtNaziv + "" : "");

        btnManjakPrizvoda.setSelected(manjakProizvoda);
        btnVisakProizvoda.setSelected(visakProizvoda);
        btnIsporucenPogresanProizvod.setSelected(isporucenPogresanProizvod);
        btnLosRok.setSelected(losRok);
        btnOstecenProizvod.setSelected(ostecenProizvod);

        txtPrijedlogAktivnosti.setText(slogPronadjen ? prijedlogAktivnosti : "");
        txtObradaReklamacije.setText(slogPronadjen ? obradaReklamacije : "");
        txtOstalo.setText(slogPronadjen ? ostalo : "");

        txtReklamacijuPrimio.setText(slogPronadjen ? reklamacijuPrimio + "" : "");
        txtPostupakOdobrio.setText(slogPronadjen ? postupakOdobrio + "" : "");
        txtProizvodePrimio.setText(slogPronadjen ? proizvodePrimio + "" : "");
        txtObradaReklamacije.setText(slogPronadjen ? obradaReklamacije + "" : "");

        btnReklamacijaOsnovanaDa.setSelected(reklamacijaOsnovanaDa);
        btnReklamacijaOsnovanaNe.setSelected(reklamacijaOsnovanaNe);
        txtReklamacijaOsnovana.setText(slogPronadjen ? reklamacijaOsnovana : "");

        btnReklamacijaOdobrenaDa.setSelected(reklamacijaOdobrenaDa);
        btnReklamacijaOdobrenaNe.setSelected(reklamacijaOdobrenaNe);

        txtVezaPk.setText(slogPronadjen ? vezaPk + "" : "");
        txtVezaPd.setText(slogPronadjen ? vezaPd + "" : "");


        // Refreshes the three name fields for the codes just shown, because the user checks in
        // unosIspravanDo read those names.
        NazivPoKljucuListener.odreagujZa(txtReklamacijuPrimio);
        NazivPoKljucuListener.odreagujZa(txtPostupakOdobrio);
        NazivPoKljucuListener.odreagujZa(txtProizvodePrimio);

        // The item row is cleared whenever the header is shown, and the list is reloaded for the
        // new dok.
        txtRbr.setText("");
        txtNomenSifra.setText("");
        txtNomenNaziv.setText("");
        txtProizvodjac.setText("");
        txtSerijskiBroj.setText("");
        txtKol.setText("");

        onShow();

    }    

    /**
     * Checks the fields in screen order up to aKontrola: each block tests one field and the block
     * for aKontrola returns true, so leaving a field checks it and every field before it. A failed
     * check shows a message, moves focus to the offending field and returns false. For an existing
     * document a changed header value is confirmed and written to all rows of DOK, and the method
     * returns true at that point.
     */
    @Override
	public boolean unosIspravanDo(Component aKontrola) {

        // The document number step runs before saEkrana; it calls PrviSlobodanBrojListener on
        // REKLAMACIJE_KUPCA.DOK with no condition and always accepts.
        if (aKontrola == txtDok) {

            PrviSlobodanBrojListener.pronadji(txtDok, "REKLAMACIJE_KUPCA", "DOK", "", null);

            return true;
        }

        //Dodjeljivanje vrijednosti sa ekrana u promjenjive
        saEkrana();

        // Every field after txtDok needs a document number; focus is sent back to txtDok.
        if(dok==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj reklamacije");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        // Leaving the date field only requires a document number.
        if(aKontrola==txtDatum) {
            return true;
        }

        //Ako nemamo unesen datum prikaziemo gresku 
        if(datum==null) {
            // A null datum means no usable date in txtDatum.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

           //Ako se datum razlikuje od starog, korisnik je izmijenio datum i trazimo potvrdu izmjene
           if(stari_datum!=null && stari_datum.compareTo(datum)!=0) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            // stari_datum is null for a new document, so only dates of an existing document reach
            // this block.
            paramsUpdate.add(dok);

            // The message shows both dates formatted, old first and new second.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti datum reklamacije sa "+Util.formatDate(stari_datum)+ " \"  na \"" +Util.formatDate(datum)+" \" za cijeli dokument ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               // On refusal the old date is put back into the field; datum takes the old value
               // again at the next saEkrana.
               txtDatum.setText(Util.formatDate(stari_datum));

               txtDatum.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(datum, "REKLAMACIJE_KUPCA", "DATUM", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            stari_datum = datum;
            // stari_datum now equals datum, so the next call passes this block.
            return true;
        }
    }
        // Leaving the invoice field attaches document browsing for type vrprom in the current year
        // and accepts.
        if(aKontrola==txtFaktura) {
            KeyListeners.poveziBrowseDokument(txtFaktura, application, sklaId, godina, vrprom, 0, potvrda);
            return true;
        }

        // Once the document has saved rows, the invoice is fixed: the FAKTURA of the row read for
        // this DOK is compared with the typed value. Example: stored 120 and typed 125 give the
        // message, the field is reset to 120 and focus stays there.
        if(faktura!=0){
            dodajUslov("DOK", dok);
            CursorTableModel rs_faktura = readTab("reklamacije_kupca");
            int staraFaktura = !rs_faktura.isEmpty() ? rs_faktura.getIntAtCol("FAKTURA") : 0;

        if(staraFaktura!=0 && staraFaktura!= faktura){
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete mijenjati fakturu za već upisane proizvode!");
            txtFaktura.setText(staraFaktura+"");
            SwingUtil.setFocusTo(txtFaktura, true);
            return false;
        }
        }
 
        //Ako nemamo unesenu fakturu prikaziemo gresku
        if(faktura==0) {
            // A document cannot pass this point without an invoice number.
            SwingUtil.prikaziNeispravanUnos(this, "Broj fakture je neophodno unijeti.");
            SwingUtil.setFocusTo(txtFaktura, true);
            return false;
        }

       // Leaving txtOstalo loads the customer named by komtId, which saEkrana took from promet for
       // the invoice, and shows it. Example: invoice 999 with no promet row gives komtId 0, no
       // komt row and an empty name, which is reported as an invoice missing from promet.
       if(aKontrola==txtOstalo) {
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("ID",komtId);
            CursorTableModel komitent = readTab("komt");
            komtSifra = !komitent.isEmpty() ? komitent.getIntAtCol("SIFRA"):0;
            komtNaziv = !komitent.isEmpty() ? komitent.getStringAtCol("NAZIV"):"";
            
            txtKomtSifra.setText(komtSifra +"");
            txtKomtNaziv.setText(komtNaziv);

            // Debug output of the stored free-text reason.
            SystemOut.println("-------------------------STAROOSTALOOOOOOOOOOOOO----------------------------------------------"+staro_ostalo);

            //Ako faktura ne postoji u prometu prikazujemo gresku
            if(faktura!=0&&   txtKomtNaziv.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Faktura ne postoji u prometu.");
            SwingUtil.setFocusTo(txtFaktura, true);
            return false;
            }
            return true;

       }

           //Ako je korisnik izmijenio ostale razloge trazimo potvrdu izmjene za cijeli dokument
           if(slogPronadjen && staro_ostalo.compareTo(ostalo)!=0) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            // Only for an existing document (slogPronadjen); a new document takes the text without
            // confirmation.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti ostale razloge reklamacije za cijeli dokument ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtOstalo.setText(staro_ostalo);

               txtOstalo.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(ostalo, "REKLAMACIJE_KUPCA", "OSTALO", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            staro_ostalo = ostalo;
            return true;
        }
        }

         //Ako faktura ne postoji u prometu prikazujemo gresku
            if(faktura!=0&&   txtKomtNaziv.getText().length()==0) {
            // For every field after txtOstalo the same invoice check runs again, using the
            // customer name filled by the txtOstalo step or by naEkran.
            SwingUtil.prikaziNeispravanUnos(this, "Faktura ne postoji u prometu.");
            SwingUtil.setFocusTo(txtFaktura, true);
            return false;
        }
           // Leaving the proposal area needs nothing beyond the earlier checks.
           if(aKontrola==txtPrijedlogAktivnosti) {
            return true;
        }

           //Ako je korisnik izmijenio prijedlog aktivnosti trazimo potvrdu izmjene
           if(slogPronadjen && staroPrijedlogAktivnosti.compareTo(prijedlogAktivnosti)!=0) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti prijedlog aktivnosti ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtPrijedlogAktivnosti.setText(staroPrijedlogAktivnosti);

               txtPrijedlogAktivnosti.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(prijedlogAktivnosti, "REKLAMACIJE_KUPCA", "PRIJEDLOG_AKTIVNOSTI", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            staroPrijedlogAktivnosti = prijedlogAktivnosti;
            return true;
        }
        }

          // Leaving the receiver code field is accepted; its name lookup runs through the field's
          // own listener.
          if(aKontrola==txtReklamacijuPrimio) {
            return true;
        }          

          // A non-zero code with an empty name means no KORISNIK row has that JAVNA.
          if(reklamacijuPrimio!=0 && txtReklamacijuPrimioNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji korisnik sa tom širom");
            SwingUtil.setFocusTo(txtReklamacijuPrimio);
            return false;
        }

        // Every later field needs a receiver code.
        if(reklamacijuPrimio==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite radnika koju je primio reklamaciju");
            SwingUtil.setFocusTo(txtReklamacijuPrimio, true);
            return false;
        }

           //Ako je korisnik izmijenio osobu koja je primila reklamaciju trazimo potvrdu izmjene
           if(staroReklamacijuPrimio!=0 && staroReklamacijuPrimio!=reklamacijuPrimio) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            // Here the old value, not slogPronadjen, decides: when staroReklamacijuPrimio is 0 the
            // first code is taken without a question.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti osobu koja je primila reklamaciju ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtReklamacijuPrimio.setText(staroReklamacijuPrimio+"");

               txtReklamacijuPrimio.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(reklamacijuPrimio, "REKLAMACIJE_KUPCA", "REKLAMACIJU_PRIMIO", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            staroReklamacijuPrimio = reklamacijuPrimio;
            return true;
        }
        }

        // Leaving the text reason field is accepted.
        if(aKontrola==txtReklamacijaOsnovana) {
            return true;
        }

        if(slogPronadjen && staroReklamacijaOsnovana.compareTo(reklamacijaOsnovana)!=0) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            // Compared as text against the value read by citanje, and only when the document
            // exists.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti sadržaj polja ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtReklamacijaOsnovana.setText(staroReklamacijaOsnovana);

               txtReklamacijaOsnovana.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(reklamacijaOsnovana, "REKLAMACIJE_KUPCA", "REKLAMACIJA_OSNOVANA", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            staroReklamacijaOsnovana = reklamacijaOsnovana;
            return true;
        }
        }

        // Leaving the approver field is accepted; the approver checks run for the fields after it.
        if(aKontrola==txtPostupakOdobrio) {
            return true;
        }

        // Unknown approver code, detected through the empty name field.
        if(postupakOdobrio!=0 && txtPostupakOdobrioNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji korisnik sa tom širom");
            SwingUtil.setFocusTo(txtPostupakOdobrio, true);
            return false;
        } 

        // Every later field needs an approver code.
        if(postupakOdobrio==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite radnika koju je odobrio postupak");
            SwingUtil.setFocusTo(txtPostupakOdobrio, true);
            return false;
        }

        // The approver must have OVLASCENJE exactly 1 in korisnik; a missing row gives 0 and is
        // rejected. Example: a user with OVLASCENJE 2 gets "Navedeni korisnik nema ovlašćenja!".
        if(postupakOdobrio!=0){
            dodajUslov("JAVNA", postupakOdobrio);
            CursorTableModel korisnik = readTab("korisnik");
            int ovlascenje = !korisnik.isEmpty() ? korisnik.getIntAtCol("OVLASCENJE"): 0;

            if(ovlascenje != 1){
                SwingUtil.prikaziNeispravanUnos(this, "Navedeni korisnik nema ovlašćenja!");
                SwingUtil.setFocusTo(txtPostupakOdobrio, true);
                return false;
            }
        }

           //Ako je korisnik izmijenio osobu koja je odobrila postupak trazimo potvrdu izmjene
           if(staroPostupakOdobrio!=0 && staroPostupakOdobrio!=postupakOdobrio) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            // Like the receiver, the approver is confirmed only when an old value was stored.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti osobu koja je odobrila postupak reklamacije ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtPostupakOdobrio.setText(staroPostupakOdobrio+"");

               txtPostupakOdobrio.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(postupakOdobrio, "REKLAMACIJE_KUPCA", "POSTUPAK_ODOBRIO", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            staroPostupakOdobrio = postupakOdobrio;
            return true;
        }
        }

        // Leaving the product receiver field is accepted.
        if(aKontrola==txtProizvodePrimio) {
            return true;
        }

        // Unknown code for the product receiver, detected through the empty name field.
        if(proizvodePrimio!=0 && txtProizvodePrimioNatpis.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji korisnik sa tom širom");
            SwingUtil.setFocusTo(txtProizvodePrimio, true);
            return false;
        } 

        // Every later field needs a product receiver code.
        if(proizvodePrimio==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite radnika koji je primio proizvode");
            SwingUtil.setFocusTo(txtProizvodePrimio, true);
            return false;
        }

           //Ako je korisnik izmijenio osobu koja je primila proizvode trazimo potvrdu izmjene
           if(staroProizvodePrimio!=0 && staroProizvodePrimio!=proizvodePrimio) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            // Confirmation runs only when an old non-zero code differs from the new one.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti osobu koja je primila proizvode ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtProizvodePrimio.setText(staroProizvodePrimio+"");

               txtProizvodePrimio.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(proizvodePrimio, "REKLAMACIJE_KUPCA", "PROIZVODE_PRIMIO", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            staroProizvodePrimio = proizvodePrimio;
            return true;
        }
        }

        // Leaving the PK link attaches document browsing for type vrPk and accepts.
        if(aKontrola==txtVezaPk) {
            KeyListeners.poveziBrowseDokument(txtVezaPk, application, sklaId, godina, vrPk, 0, potvrda);
            return true;
        }

        // For an existing document a changed PK number is confirmed and written to all rows of
        // DOK.
        if(slogPronadjen && staroVezaPk!=vezaPk) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti Veza PK broj ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtVezaPk.setText(staroVezaPk+"");

               txtVezaPk.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(vezaPk, "REKLAMACIJE_KUPCA", "VEZAPK", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            staroVezaPk = vezaPk;
            return true;
        }
        }

        // Leaving the PD link attaches browsing for type vrPd and accepts.
        if(aKontrola==txtVezaPd) {
            KeyListeners.poveziBrowseDokument(txtVezaPd, application, sklaId, godina, vrPd, 0, potvrda);
            // Debug output of the old and new PD numbers.
            SystemOut.println("---------------------------------STARPDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD--------------------------------------"+ staroVezaPd);
            SystemOut.println("---------------------------------STARPDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD--------------------------------------"+vezaPd);

            return true;
        }

        // For an existing document a changed PD number is confirmed and written to all rows of
        // DOK.
        if(slogPronadjen && staroVezaPd!=vezaPd) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti Veza PD broj ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtVezaPd.setText(staroVezaPd+"");

               txtVezaPd.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(vezaPd, "REKLAMACIJE_KUPCA", "VEZAPD", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje

            staroVezaPd = vezaPd;
            return true;
        }
        }

        // Leaving the processing text area is accepted.
        if(aKontrola==txtObradaReklamacije) {
            return true;
        }
           //Ako je korisnik izmijenio obradu reklamacije trazimo potvrdu izmjene
           if(slogPronadjen && staroObradaReklamacije.compareTo(obradaReklamacije)!=0) {

            //Za metodu izmjeniPoljeZaDokument potrebna je lista sa VARIJABLOM DOK TJ PODACIMA IZ DOK VARIJABLE
            ArrayList paramsUpdate = new ArrayList();
            paramsUpdate.add(dok);

            // Confirmation uses the value read by citanje, and only for an existing document.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite promjeniti obradu reklamacije ?");

            //Ako korisnik nije potvrdio izmjenu vracamo staru vrijednost
            if (!potvrda) {

               SystemOut.println("Izmjena NE>>>");
               txtObradaReklamacije.setText(staroObradaReklamacije);

               txtObradaReklamacije.requestFocus();
               return false;
            }else{
                SystemOut.println("Izmjena DA>>>");
                //SLUCAJ KADA KORISNIK POTVRDI IZMJENU
                IzmjenaPoljaZaDokument.izmjeniPolje(obradaReklamacije, "REKLAMACIJE_KUPCA", "OBRADA_REKLAMACIJE", " where DOK= ? ", paramsUpdate);
            //Procesna varijabla koja nam sluzi u ovoj metodi za poredjenje
            staroObradaReklamacije = obradaReklamacije;
            return true;
        }
        }

        // Leaving the item number reloads the list and calls PrviSlobodanBrojListener on RBR
        // limited to this dok through the bound parameter; the field is accepted.
        if(aKontrola==txtRbr) {

            onShow();

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(dok);
            PrviSlobodanBrojListener.pronadji(txtRbr, "REKLAMACIJE_KUPCA", "RBR", " where dok=?", params);
            // Debug output of the customer ID.
            SystemOut.println("-----------------KOMTID----------------------------" + komtId);

            return true;
        }

        // Item fields need an item number; a non-numeric entry also gives 0 here.
        if(rbr==0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj. ");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        // Leaving the product code clears the item display and attaches product browsing limited
        // to the invoice, then accepts.
        if(aKontrola==txtNomenSifra) {
            txtNomenNaziv.setText("");
            txtProizvodjac.setText("");
            txtSerijskiBroj.setText("");
            txtRokTrajanja.setText("");
            txtKol.setText("");

            KeyListeners.poveziBrowseNomenDokument(txtNomenSifra, application, faktura, potvrda);
            return true;
        }

        // A product code must be a line of the invoice: the local prometId, computed the same way
        // as in saEkrana, and nomenId must match a promets row. Example: product 15 missing from
        // invoice 120 gives an empty cursor and the message.
        if(nomenSifra!=0) {

        dodajUslov("DOK", faktura);
        dodajUslov("SKLAID",sklaId);
        CursorTableModel promet = readTab("promet");
        int prometId = !promet.isEmpty() ? promet.getIntAtCol("ID") : 0;
        // Debug output; it prints nomenId.
        SystemOut.println("-------------------------------------pormetid------------------------------"+nomenId);

        ArrayList params = new ArrayList();
        params.add(prometId);
        params.add(nomenId);

        // Both values are bound parameters of the existence check.
        String provjera_serije = "SELECT * FROM promets WHERE PROMETID = ? AND NOMENID = ?";
        CursorTableModel rs_serija = DataCollector.vratiKursorZa(provjera_serije, params);

            if (rs_serija.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete unositi šifru proizvoda koji nije na fakturi.");
            SwingUtil.setFocusTo(txtNomenSifra, true);
            return false;
        }
        }

        // Every later field needs a product code.
        if(nomenSifra==0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru proizvoda");
            SwingUtil.setFocusTo(txtNomenSifra, true);
            return false;
        }

        // The product name is filled by the listener on txtNomenSifra, so an empty name means no
        // nomen row for the code.
        if(txtNomenNaziv.getText().length()==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod pod ovom šifrom");
            SwingUtil.setFocusTo(txtNomenSifra, true);
            return false;
        }

         // Leaving the quantity shows the series and expiry last loaded by citanjeTab2 or by the
         // promets read further down.
         if(aKontrola==txtKol) {

            txtSerijskiBroj.setText(serija);
            txtRokTrajanja.setText(Util.formatDate(rok_trajanja) + "");

            return true;
        }

        // Reads the invoice line by the prometId field and nomenId; its KOL replaces staraKol and
        // becomes the limit for the item quantity.
        dodajUslov("PROMETID",this.prometId);
        dodajUslov("NOMENID",nomenId);
        CursorTableModel promets = readTab("promets");
        serija = !promets.isEmpty() ? promets.getStringAtCol("SERIJA") : "";
        rok_trajanja = !promets.isEmpty() ? promets.getDateAtCol("ROK_TRAJANJA") : null;

        staraKol = !promets.isEmpty() ? promets.getDoubleAtCol("KOL") : 0;
        // Debug output of the lookup keys and both quantities.
        SystemOut.println("------------------------PROMETIDDDDDDDDDDDDDDDDDDDDDDDD-------------------------------"+this.prometId);
        SystemOut.println("------------------------NOMENIDDDDDDDDDDDDDDDDDDDDDDDD-------------------------------"+nomenId);
        SystemOut.println("------------------------STARAKOLLLLLLLLLLLLLLLLLLL-------------------------------"+staraKol);
        SystemOut.println("------------------------KOLLLLLLLLLLLLLLLLLLLLL-------------------------------"+kol);

        //Ako je količina koju unijemo veća od količine koja je bila izdata kupcu prikazati gresku.
        if(kol> staraKol){
            // The item quantity may not exceed the invoice line. Example: invoice line KOL 10 and
            // entered 12 give the message, and the field is reset to "10.0" from the double.
            SwingUtil.prikaziNeispravanUnos(this, "Količina ne moze biti veća od fakturne količine.");
            txtKol.setText(staraKol+"");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        
        // An empty or zero quantity is rejected.
        if(kol==0){

        SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu");
        SwingUtil.setFocusTo(txtKol, true);
        return false;
        }

        // All checks up to the item quantity passed.
        return true;
    }

    //Metoda u kojoj je logika šta treba da se desi kada korisnik pritisne delete
    @Override
    public void deletePressed(Component aKontrola){

       // Reads the item for the current dok and rbr; with no stored item the key press does
       // nothing.
       citanjeStavke();

       if(!stavkaPronadjena)
           return;
       //Metoda za potvrdu brisanja
       boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" +rbr+"\"" );
       // After the user confirms, the frame's normal delete handling continues through
       // super.deletePressed.
       if (!potvrda)return;
            super.deletePressed(aKontrola);
    }

    @Override
    public void printPressed(Component aKontrola) {
        // Report parameters: company name, logo path, the report title chosen in the dialog, and a
        // fixed NULL_DATUM parsed from "01.01.0001".
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Slashes in Opcije.staragod are turned into backslashes and gif\logo.gif is appended; for
        // example "C:/data/" becomes "C:\data\gif\logo.gif".
        paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + "logo" + ".gif");
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(dok);

        // The report runs only if the print dialog is confirmed; the dialog also decides between
        // printer and other output.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "ZapisnikOReklamacijiKupca", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("ZapisnikOReklamacijiKupca", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }

    }

    @Override
    public boolean citanje() {

        // saEkrana runs first so dok matches the screen. The row read here then overwrites the
        // screen-derived header fields, including komtId.
        saEkrana();

        dodajUslov("DOK",dok);

        CursorTableModel rs= readTab("reklamacije_kupca");
        // The first row returned for this DOK supplies the header, since every row carries a copy
        // of it.
        slogPronadjen = !rs.isEmpty();
        // Each live field and its staro copy come from the same column, so right after a read no
        // change confirmations fire.
        datum = slogPronadjen? rs.getDateAtCol("DATUM"): null;

        //Pamtimo stari datum za poredjenje kada korisnik izmijeni datum
        stari_datum = slogPronadjen ? rs.getDateAtCol("DATUM"): null;

        komtId = slogPronadjen? rs.getIntAtCol("KOMTID"):0;
        faktura = slogPronadjen? rs.getIntAtCol("FAKTURA") : 0;

        manjakProizvoda = slogPronadjen ? rs.getBooleanAtCol("MANJAK_PROIZ"): false;
        visakProizvoda = slogPronadjen ? rs.getBooleanAtCol("VISAK_PROIZ"): false;
        isporucenPogresanProizvod = slogPronadjen ? rs.getBooleanAtCol("ISPORUCEN_POGRESAN_PROIZ"): false;
        losRok = slogPronadjen ? rs.getBooleanAtCol("LOS_ROK"): false;
        ostecenProizvod = slogPronadjen ? rs.getBooleanAtCol("OSTECEN_PROIZ"): false;

        ostalo = slogPronadjen? rs.getStringAtCol("OSTALO"):"";
        staro_ostalo = slogPronadjen? rs.getStringAtCol("OSTALO"):"";
      
        reklamacijuPrimio = slogPronadjen? rs.getIntAtCol("REKLAMACIJU_PRIMIO"):0;
        staroReklamacijuPrimio = slogPronadjen ? rs.getIntAtCol("REKLAMACIJU_PRIMIO") : 0;

        postupakOdobrio = slogPronadjen? rs.getIntAtCol("POSTUPAK_ODOBRIO"):0;
        staroPostupakOdobrio = slogPronadjen ? rs.getIntAtCol("POSTUPAK_ODOBRIO") : 0;

        proizvodePrimio = slogPronadjen? rs.getIntAtCol("PROIZVODE_PRIMIO"):0;
        staroProizvodePrimio = slogPronadjen ? rs.getIntAtCol("PROIZVODE_PRIMIO") : 0;

        prijedlogAktivnosti = slogPronadjen? rs.getStringAtCol("PRIJEDLOG_AKTIVNOSTI"):"";
        staroPrijedlogAktivnosti = slogPronadjen? rs.getStringAtCol("PRIJEDLOG_AKTIVNOSTI"):"";

        obradaReklamacije = slogPronadjen? rs.getStringAtCol("OBRADA_REKLAMACIJE"):"";
        staroObradaReklamacije = slogPronadjen? rs.getStringAtCol("OBRADA_REKLAMACIJE"):"";

        reklamacijaOsnovanaDa = slogPronadjen? rs.getBooleanAtCol("REKLAMACIJA_OSNOVANA_DA"):false;
        reklamacijaOsnovanaNe = slogPronadjen? rs.getBooleanAtCol("REKLAMACIJA_OSNOVANA_NE"):false;

        reklamacijaOsnovana = slogPronadjen? rs.getStringAtCol("REKLAMACIJA_OSNOVANA"):"";
        staroReklamacijaOsnovana = slogPronadjen? rs.getStringAtCol("REKLAMACIJA_OSNOVANA"):"";

        reklamacijaOdobrenaDa = slogPronadjen? rs.getBooleanAtCol("REKLAMACIJA_ODOBRENA_DA"):false;
        reklamacijaOdobrenaNe = slogPronadjen? rs.getBooleanAtCol("REKLAMACIJA_ODOBRENA_NE"):false;

        vezaPk = slogPronadjen ? rs.getIntAtCol("VEZAPK") : 0;
        vezaPd = slogPronadjen ? rs.getIntAtCol("VEZAPD") : 0;

        staroVezaPk = slogPronadjen ? rs.getIntAtCol("VEZAPK") : 0;
        staroVezaPd = slogPronadjen ? rs.getIntAtCol("VEZAPD") : 0;



       // Customer number and name come from komt by the stored KOMTID and company; ID 0 leaves
       // them 0 and empty.
       dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
       dodajUslov("ID",komtId);        
       rs = readTab("komt");
       komtSifra = !rs.isEmpty()? rs.getIntAtCol("SIFRA") : 0;
       komtNaziv = !rs.isEmpty()? rs.getStringAtCol("NAZIV") : "";

        // The result tells whether the document exists; slogPronadjen stays set for naEkran and
        // the change checks.
        return slogPronadjen;
    }

    public boolean upis() {

        // Inserts one reklamacije_kupca row for (DOK, RBR) with the full header copy plus this
        // item's NOMENID and KOL. Because every item row repeats the header, header changes are
        // written elsewhere with WHERE DOK = ?.
        saEkrana();

        dodajUslov("DOK",dok);
        dodajUslov("RBR",rbr);
        dodajUpis("FAKTURA", faktura);
        dodajUpis("SKLAID", sklaId);
        dodajUpis("DATUM", datum);
        dodajUpis("KOMTID", komtId);
        dodajUpis("NOMENID", nomenId);
        dodajUpis("KOL", kol);
        dodajUpis("OSTALO", ostalo);
        dodajUpis("PRIJEDLOG_AKTIVNOSTI", prijedlogAktivnosti);
        dodajUpis("MANJAK_PROIZ", manjakProizvoda);
        dodajUpis("VISAK_PROIZ", visakProizvoda);
        dodajUpis("ISPORUCEN_POGRESAN_PROIZ", isporucenPogresanProizvod);
        dodajUpis("LOS_ROK", losRok);
        dodajUpis("OSTECEN_PROIZ", ostecenProizvod);
        dodajUpis("REKLAMACIJU_PRIMIO", reklamacijuPrimio);
        dodajUpis("POSTUPAK_ODOBRIO", postupakOdobrio);
        dodajUpis("PROIZVODE_PRIMIO", proizvodePrimio);
        // The approver code is also written into PROIZVODE_PREGLEDAO, REKLAMACIJU_ODOBRIO and
        // ODGOVORNO_LICE_ZA_POSTUPANJE.
        dodajUpis("PROIZVODE_PREGLEDAO", postupakOdobrio);
        dodajUpis("REKLAMACIJU_ODOBRIO", postupakOdobrio);
        dodajUpis("ODGOVORNO_LICE_ZA_POSTUPANJE", postupakOdobrio);
        dodajUpis("REKLAMACIJA_OSNOVANA_DA", reklamacijaOsnovanaDa);
        dodajUpis("REKLAMACIJA_OSNOVANA_NE", reklamacijaOsnovanaNe);
        dodajUpis("REKLAMACIJA_OSNOVANA", reklamacijaOsnovana);
        dodajUpis("REKLAMACIJA_ODOBRENA_DA",reklamacijaOdobrenaDa);
        dodajUpis("REKLAMACIJA_ODOBRENA_NE",reklamacijaOdobrenaNe);
        dodajUpis("OBRADA_REKLAMACIJE", obradaReklamacije);
        dodajUpis("VEZAPK", vezaPk);
        dodajUpis("VEZAPD", vezaPd);


        // The result of the insert is returned to the frame unchanged.
        return insertTab("reklamacije_kupca");
    }

        /**
         * Deletes only the item row for the current dok and rbr.
         */
        public boolean brisanje(){

        dodajUslov("DOK",dok);
        dodajUslov("RBR",rbr);
        return deleteTab("reklamacije_kupca");

        }

        /**
         * Runs after a save or delete: reloads the list, rereads the header (refreshing the staro
         * copies), requeries the table and clears the item fields. stavkaPronadjena is set to
         * false so naEkranStavku blanks the item.
         */
        @Override
        public void posleUspeleAkcije(){

            onShow();

            //Nakon bilo koje akcije stavimo stavkaPronadjena u false i ponovo citamo dokument
            //da se osvjeze podaci na ekranu.
            stavkaPronadjena = false;
            citanje();
            // Focus ends on txtRbr, ready for the next item.
            SwingUtil.setFocusTo(txtObradaReklamacije, true);
            SwingUtil.setFocusTo(txtRbr, true);
            mdlSpisak.requery();
            stavkaPronadjena = false;
            naEkranStavku();

            txtNomenSifra.setText("");
            txtProizvodjac.setText("");
            txtSerijskiBroj.setText("");
            txtRokTrajanja.setText("");
    }

        //Izbor stavke iz tabele: postavlja redni broj i cita stavku

        @Override
        public void onItemSelect(int aRow, int aColumn, boolean aEditMode){

        // Column 0 is RBR in SQL_LIST. In edit mode focus goes to the product code; otherwise the
        // item reading listener is fired directly, and the promets reading listener is fired in
        // both cases.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNomenSifra, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtNomenSifra);
        }
        CitanjaPoTab2Listener.odreagujZa(txtNomenSifra);
    }

    /**
     * Empty, so nothing is placed in the east area.
     */
    protected void layoutComponentsEast(Container aContainer) {

    }    

    /**
     * Builds three areas: header and reasons on the left (west), users, assessments and links on
     * the right (east), and the item entry row at the bottom (south), all in one border pane.
     */
    protected void layoutComponentsUnos(Container aContainer) {

        JPanel content = createBorderPane();

        JPanel gridLijevi = createGridPane(0, 1);
        JPanel gridDesni = createGridPane(0, 1);
        JPanel gridDonji = createGridPane(0, 1);

        JPanel borderDonji = createBorderPane();
        JPanel borderLijevi = createBorderPane();
        JPanel borderDesni = createBorderPane();

        JPanel row = createFlowPane();
              
        //===========================LIJEVO=========================================================

        row = createFlowPane();
        // txtFokus sits before txtDok on the first row.
        row.add(SwingUtil.createJLabel("Reklamacija:", 100));
        row.add(txtFokus);
        row.add(txtDok);
        gridLijevi.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 100));
        row.add(txtDatum);
        gridLijevi.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Faktura:", 100));
        row.add(txtFaktura);
        gridLijevi.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 100));
        row.add(txtKomtSifra);
        row.add(txtKomtNaziv);
        gridLijevi.add(row);

        // Manjak, Visak and Los rok go into the same row object; adding a component already in
        // gridLijevi moves it instead of copying it, so they appear side by side on one row.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 10));
        row.add(btnManjakPrizvoda);
        gridLijevi.add(row);

        row.add(SwingUtil.createJLabel("", 10));
        row.add(btnVisakProizvoda);
        gridLijevi.add(row);

        row.add(SwingUtil.createJLabel("", 10));
        row.add(btnLosRok);
        gridLijevi.add(row);

        // Isporucen and Ostecen share one row in the same way.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 10));
        row.add(btnIsporucenPogresanProizvod);
        gridLijevi.add(row);

        row.add(SwingUtil.createJLabel("", 10));
        row.add(btnOstecenProizvod);
        gridLijevi.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ostalo:", 10));
        row.add(txtOstalo);
        gridLijevi.add(row);

        borderLijevi.add(gridLijevi, BorderLayout.NORTH);

        // The proposal area sits below the grid, with its label in the centre slot.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prijedlog potrebnih aktivnosti:(CTRL+TAB za dalje)", 100));
        borderLijevi.add(row, BorderLayout.CENTER);

        row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtPrijedlogAktivnosti, 495, 60));
        borderLijevi.add(row, BorderLayout.SOUTH);

        content.add(borderLijevi, BorderLayout.WEST);   

        //=============================DESNIJ DIO=======================================================================
        row = createFlowPane();
        // Right column: each user code is followed by its read-only name field.
        row.add(SwingUtil.createJLabel("Reklamaciju primio: ", 147));
        row.add(txtReklamacijuPrimio);
        row.add(txtReklamacijuPrimioNatpis);
        gridDesni.add(row);

        row = createFlowPane();

        // The Da/Ne pair is grouped by createRadioGroupPane inside its own one-column grid.
        JPanel content99 = createGridPane(0, 1);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        row.add(SwingUtil.createJLabel("Reklamaciju osnovana: ", 147));
        rBtns.add(btnReklamacijaOsnovanaDa);
        rBtns.add(btnReklamacijaOsnovanaNe);
        content99.add(SwingUtil.createRadioGroupPane(rBtns));
        row.add(content99);
        gridDesni.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 147));
        row.add(txtReklamacijaOsnovana);
        gridDesni.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Reklm. postupak odobrio: ", 147));
        row.add(txtPostupakOdobrio);
        row.add(txtPostupakOdobrioNatpis);
        gridDesni.add(row);

        // When Procedure.ovlascenje equals 3, the product receiver row and the approved Da/Ne pair
        // are not laid out.
        if(Procedure.ovlascenje != 3){

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Reklm proizvode primio: ", 147));
        row.add(txtProizvodePrimio);
        row.add(txtProizvodePrimioNatpis);
        gridDesni.add(row);

        row = createFlowPane();

        JPanel content100 = createGridPane(0, 1);
        ArrayList<JRadioButton> rBtnss = new ArrayList<JRadioButton>();
        row.add(SwingUtil.createJLabel("Reklamaciju odobrena: ", 147));
        rBtnss.add(btnReklamacijaOdobrenaDa);
        rBtnss.add(btnReklamacijaOdobrenaNe);
        content100.add(SwingUtil.createRadioGroupPane(rBtnss));
        row.add(content100);
        gridDesni.add(row);

        }

        // The PK and PD link fields share one row.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Veza PK br: ", 147));
        row.add(txtVezaPk);
        gridDesni.add(row);

        row.add(SwingUtil.createJLabel("Veza PD br: ", 100));
        row.add(txtVezaPd);
        gridDesni.add(row);
       
        borderDesni.add(gridDesni, BorderLayout.NORTH);

        // The processing text area is also left out when Procedure.ovlascenje equals 3.
        if(Procedure.ovlascenje != 3){
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Obrada reklamacije: (CTRL+TAB za dalje)", 100));
        borderDesni.add(row, BorderLayout.CENTER);

        row = createFlowPane();
        row.add(SwingUtil.areaInScrollPane(txtObradaReklamacije, 495, 60));
        borderDesni.add(row, BorderLayout.SOUTH);
        }

       content.add(borderDesni, BorderLayout.EAST);  
        //===============================================================================================================================
       
       row = createFlowPane();
       // The first bottom row holds labels built for each item field; the second holds the fields
       // in the same order.
       row.add(SwingUtil.createJLabel("Rbr", txtRbr));
       row.add(SwingUtil.createJLabel("Proizvod", txtNomenSifra));
       row.add(SwingUtil.createJLabel("Naziv proizvoda", txtNomenNaziv));
       row.add(SwingUtil.createJLabel("Proizvođač", txtProizvodjac));
       row.add(SwingUtil.createJLabel("Serijski broj", txtSerijskiBroj));
       row.add(SwingUtil.createJLabel("Rok trajanja", txtRokTrajanja));
       row.add(SwingUtil.createJLabel("Količina", txtKol));
       gridDonji.add(row);

       row = createFlowPane();
       row.add(txtRbr);
       row.add(txtNomenSifra);
       row.add(txtNomenNaziv);
       row.add(txtProizvodjac);
       row.add(txtSerijskiBroj);
       row.add(txtRokTrajanja);
       row.add(txtKol);
       gridDonji.add(row);

       borderDonji.add(gridDonji, BorderLayout.SOUTH);
       content.add(borderDonji, BorderLayout.SOUTH);

       aContainer.add(content);
    }    

    /**
     * The document delete button goes into the saldo area.
     */
    protected void layoutComponentsSaldo(Container aContainer) {

       JPanel row = createFlowPane();
       row.add(btnDeleteDok);

       aContainer.add(row);

    }

    /**
     * Reads one item by dok and rbr after a saEkrana. The stored NOMENID gives the product code,
     * kept twice so citanjeTab2 can detect a later change, and the stored KOL fills both kol and
     * staraKol.
     */
    public boolean citanjeStavke() {
        saEkrana();

        dodajUslov("DOK", dok);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("reklamacije_kupca");
        stavkaPronadjena = !rs.isEmpty();

        nomenId = stavkaPronadjena? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena? rs.getDoubleAtCol("KOL") : 0;
        staraKol = stavkaPronadjena? rs.getDoubleAtCol("KOL") : 0;

        // With no item, nomenId is 0 and the lookup finds nothing, leaving code and producer at 0.
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("ID",nomenId);  
        rs = readTab("nomen");
        nomenSifra = !rs.isEmpty()? rs.getIntAtCol("SIFRA") : 0;
        nomenSifraStara = !rs.isEmpty()? rs.getIntAtCol("SIFRA") : 0;

        proizvodjacId = !rs.isEmpty()? rs.getIntAtCol("SIFRAPRID") : 0;


        return stavkaPronadjena;
    }

    /**
     * Shows the loaded item or blanks it when stavkaPronadjena is false. The producer name is the
     * one last loaded by citanjeTab2.
     */
    public void naEkranStavku() {
        txtNomenSifra.setText(stavkaPronadjena? nomenSifra +"" : "");
        txtNomenSifra.setText(stavkaPronadjena? nomenSifra +"" : "");
        txtProizvodjac.setText(stavkaPronadjena? proizvodjacNaziv +"" : "");
        txtKol.setText(stavkaPronadjena? kol +"" : "");

        // With no document found, the reason checkboxes are also cleared.
        if (!slogPronadjen) {
            btnManjakPrizvoda.setSelected(false);
            btnVisakProizvoda.setSelected(false);
            btnIsporucenPogresanProizvod.setSelected(false);
            btnLosRok.setSelected(false);
            btnOstecenProizvod.setSelected(false);
        }

        // Refreshes the product name for the code just shown.
        NazivPoKljucuListener.odreagujZa(txtNomenSifra);
    }

    /**
     * Reads the invoice line for prometId and nomenId to get series and expiry, then the producer
     * name from komt by proizvodjacId.
     */
    public boolean citanjeTab2() {

        dodajUslov("PROMETID", prometId);
        dodajUslov("NOMENID", nomenId);

        CursorTableModel rs = readTab("promets");
        spoljnaPronadjena = !rs.isEmpty();

        serija = spoljnaPronadjena? rs.getStringAtCol("SERIJA"):"";
        rok_trajanja = spoljnaPronadjena? rs.getDateAtCol("ROK_TRAJANJA"):null;

        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("ID",proizvodjacId);
        CursorTableModel proizvodjac = readTab("komt");
        proizvodjacNaziv = !proizvodjac.isEmpty()? proizvodjac.getStringAtCol("NAZIV") : "";

        // The quantity is taken from the invoice line only for a new item or a changed product.
        // Example: a stored item with quantity 3 and the same product keeps 3; switching products
        // loads that line's KOL.
        if (!stavkaPronadjena || nomenSifra!=nomenSifraStara) {
        kol = spoljnaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        }

        // Debug output of the resulting quantity.
        SystemOut.println("---------------------------------------------KOLICINA---------------------------------------------------------------------"+kol);

        return spoljnaPronadjena;

    }

    /**
     * Shows producer, series and expiry from citanjeTab2; the quantity follows the same
     * new-item-or-changed-product rule. The list is then reloaded.
     */
    public void naEkranTab2(){

        txtProizvodjac.setText(spoljnaPronadjena ? proizvodjacNaziv+"" : "");
        txtSerijskiBroj.setText(spoljnaPronadjena ? serija + "" : "");
        // The expiry is formatted even when no line was found, when rok_trajanja is null.
        txtRokTrajanja.setText(Util.formatDate(rok_trajanja) + "");

        if (!stavkaPronadjena || nomenSifra!=nomenSifraStara) {
        txtKol.setText(spoljnaPronadjena ? kol+"" : "");
        }
        onShow();
    }

    @Override
    public boolean brisanjeDok(){

        // Removes every row of the document, header copies and items together.
        dodajUslov("DOK",dok);
         return deleteTab("reklamacije_kupca");


    }
               
    /**
     * Reads the document first, does nothing when it does not exist, and continues the frame's
     * delete handling only after confirmation; focus then returns to the document number.
     */
    @Override
    public void deleteDokPressed(Component control) {

        //Citamo dokument na osnovu broja reklamacije
        citanje();

        //Ako dokument ne postoji nema sta da se brise
        if (!slogPronadjen) return;

        //Metoda za potvrdu brisanja
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Reklamaciju\"" +dok+"\"" );
        if (!potvrda)return;

        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
    }

}
