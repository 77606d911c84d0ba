/*
 * Runs a Swing entry window for outgoing goods documents. Each document is a promet header row
 * (warehouse, movement type, number, dates, customer, branch, vehicle) with promets item rows
 * carrying quantity, nominal price, discounts, VAT, margin and an extra EUR unit price.
 * unosIspravanDo checks the fields in screen order: it loads reference data, asks before writing
 * any header change of an existing document, and computes the item amounts. saEkrana copies the
 * screen into shared fields; citanje, citanjeStavke and citanjeTab2 fill them from the database;
 * naEkran, naEkranStavku and naEkranTab2 show them; upis, brisanje and brisanjeDok write or remove
 * rows. Opcija settings switch on fiscal printing, size grids, timber measures, serial numbers,
 * price levelling and mirrored documents.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.util.NumberUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.util.Util;
import java.util.ArrayList;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.ui.IzborSifreDialog;
import java.awt.Component;
import nove.Validiraj;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Vector;
import com.pellevex.basetools.util.TextUtil;

/**
 * Overrides the PrometFrame hooks (initComponents, layout, saEkrana/naEkran, citanje, upis,
 * brisanje, unosIspravanDo). The hooks pass data to each other almost only through the instance
 * fields below, so a field read in one method was usually set by saEkrana or by a read method
 * called just before it.
 */
public class PrometIzlazEuro
extends PrometFrame
{
    private static final long serialVersionUID = -1032483831831651198L;

    /**
     * SQL join text between an alias M and the nomen alias N. When Opcije.nomenpred is on it also
     * requires M.SIFRAP = N.SIFRAP, not only the item code match.
     */
    public static final String opcN = (Opcije.nomenpred ? " M.SIFRAP = N.SIFRAP and M.SIFRAN = N.SIFRA " : " M.SIFRAN = N.SIFRA ");
    /**
     * unosIspravanDo sets this to false when a serial/expiry/item combination has no promets row.
     * The next citanjeTab2 that finds no matching serial then skips its own error message once and
     * sets the flag back to true.
     */
    private boolean serijaProvjera = true;
    /**
     * Warehouse code as typed. The database key is kept in sklaid, which is resolved from this
     * code in layoutComponentsUnos, when txtVrprom is validated, and again in stampaPos.
     */
    private int sifras = 0;
    /**
     * Movement type code such as IZ or PK. It is part of every document key with sklaid, optional
     * godina, dok and prsid. Many branches test it: PK and SI skip stock checks, and PK flips the
     * sign of fiscal amounts.
     */
    private String vrprom = "";
    /**
     * Free text of the current item, kept in the psopis table when opcija_psopis is on.
     * citanjeTab2 loads it and upis writes it.
     */
    private String psopis = "";
    /**
     * Customer ENTITET, read when txtPoslovna is validated. In version S it selects the default
     * POPDV code from obr_popdv_veza; the NBS button reads its own copy.
     */
    private String entitet = "";
    /**
     * Document number inside the key. It also provides the day/number part used by the fiscal
     * receipt (brojRacuna).
     */
    private int dok = 0;
    /**
     * Units per package, from nomen.KOMPAK or from the serial lookup. It is shown in
     * txtSifranKompak.
     */
    private double kompak  = 0.0;
    private int putnik = 0;
    private int putnik1 = 0;
    /**
     * Multilevel points of the item from nomen.BOD. It is shown read-only and stored as
     * promets.BOD when MULTILEVEL is on.
     */
    private double bod = 0.0;
    /**
     * Invoice date. It is the cut-off for the customer balance queries and the source of year,
     * month and day in the mirrored document numbers.
     */
    private Date dpo = null;
    /**
     * Delivery date. The due date valuta is dpor plus a number of days taken from the customer,
     * the branch or txtBrDana.
     */
    private Date dpor = null;
    private Date valuta = null;
    private String racun = "";
    private String jm = "";
    /**
     * Minimum stock from Procedure.pom_minzal. The stock checks react only when zalihe - kol falls
     * below it and zalihe is also smaller than kol.
     */
    private double minzal = 0.0;
    private int sifrak = 0;
    /**
     * Branch code as typed. stara_poslovna holds the code loaded with the document so a change can
     * be confirmed and written to POSLOVNAID.
     */
    private int poslovna = 0;
    private int stara_poslovna = 0;
    /**
     * Traveller codes loaded by citanje. They are compared with putnik/putnik1 when txtRbr is
     * validated so that a change is confirmed before PROMET.PUTNIK/PUTNIK1 is updated.
     */
    private int stari_putnik;
    private int stari_putnik1;
    /**
     * Excise amount, read from nomen only for warehouses of kind V and reset to 0 otherwise. upis
     * writes it to promets.AKCIZA.
     */
    private double akciza = 0.0;
    /**
     * True only when txtPdvDN holds exactly D. When false, unosIspravanDo sets both the VAT rate
     * and the VAT amount of the item to zero.
     */
    private boolean pdvDN = true;
    /**
     * Customer PDV flag. When true, citanjeTab2 ignores the item weight, which keeps velcen at
     * zero.
     */
    private boolean pdvkomt = true;
    /**
     * POPDV/extra VAT code of the header. It is written to PROMET.PDV_DOD only in versions B and
     * S.
     */
    private String pdv_dod = "";
    /**
     * Discount amount of the current item in money. rabvel is the matching percentage;
     * unosIspravanDo derives one from the other depending on which the user changed.
     */
    private double iznosrab = 0.0;
    /**
     * VAT rate in percent from porez.PROCENAT for the item's tariff. izpdv is the VAT amount of
     * the line.
     */
    private double pdv = 0.0;
    private double izpdv = 0.0;
    /**
     * Item sequence number, unique within a document. Validation refuses any rbr already listed in
     * column 0 of mdlSpisak.
     */
    private int rbr = 0;
    private double pakovanje = 0.0;
    /**
     * Item code as shown. nomenid is the database key that is actually written.
     */
    private int sifran = 0;
    /**
     * Trimmed text of txtBar, or "0" when empty. citanjeTab2 treats "0" with an empty serial as
     * nothing entered. Prefixes R and S route to the work-order imports.
     */
    private String bar = "";
    /**
     * Serial of the current item. stara_serija is the serial the last stock query used;
     * citanjeStavke resets it to the loaded serial.
     */
    private String serija = "";
    private String stara_serija = "";
    /**
     * Item name and PROIZVOD value. PROIZVOD U exempts an item from stock checks, the serial stock
     * query and automatic levelling.
     */
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    /**
     * Nomen UKALKMARZA, copied to promets.UKALKMARZA unchanged.
     */
    private double ukalkmarza = 0.0;
    /**
     * Quantities per size slot 1–10 (slots 11–20 follow). With VELICINE on, validating txtKol
     * replaces kol with their sum rounded to 2 decimals.
     */
    private double kol1,kol2,kol3,kol4,kol5,kol6,kol7,kol8,kol9,kol10;
    private double kol11 = 0.0,
            kol12 = 0.0,
            kol13 = 0.0,
            kol14 = 0.0,
            kol15 = 0.0,
            kol16 = 0.0,
            kol17 = 0.0,
            kol18 = 0.0,
            kol19 = 0.0,
            kol20 = 0.0;

    //EUR
    private double eur_cena=0.0;

    // Ispravljanje količina po veličini
    private int velicina;
    /**
     * Size labels for slots 1–20, read from the velicina row named by nomen.VELICINA. An empty
     * label hides that slot's three fields in naEkranTab2.
     */
    private String vel1, vel2, vel3, vel4, vel5, vel6, vel7, vel8, vel9, vel10;
    private String vel11 = "", vel12 = "", vel13 = "", vel14 = "", vel15 = "", vel16 = "", vel17 = "", vel18 = "", vel19 = "", vel20 = "";

    // Stanje veličina prije izmjena
    private double 	v1_zal = 0.0, v2_zal = 0.0, v3_zal = 0.0, v4_zal = 0.0, v5_zal = 0.0,
            v6_zal = 0.0, v7_zal = 0.0, v8_zal = 0.0, v9_zal = 0.0, v10_zal = 0.0,
            v11_zal = 0.0, v12_zal = 0.0, v13_zal = 0.0, v14_zal = 0.0, v15_zal = 0.0,
            v16_zal = 0.0, v17_zal = 0.0, v18_zal = 0.0, v19_zal = 0.0, v20_zal = 0.0;

    /**
     * Read-only per-size stock fields shown under the size quantities. citanjeTab2 computes them
     * as received minus issued minus reserved for each slot.
     */
    private JTextField txtV1_Zal, txtV2_Zal, txtV3_Zal, txtV4_Zal, txtV5_Zal,
            txtV6_Zal, txtV7_Zal, txtV8_Zal, txtV9_Zal, txtV10_Zal,
            txtV11_Zal, txtV12_Zal, txtV13_Zal, txtV14_Zal, txtV15_Zal,
            txtV16_Zal, txtV17_Zal, txtV18_Zal, txtV19_Zal, txtV20_Zal;
    /**
     * EUR unit price. upis stores it as EURCENA and stores eur_cena*kol rounded to 2 decimals as
     * IZNMALD1; 2.5 × 4 gives 10.0.
     */
    private JTextField txtEurcen;

    /**
     * Available stock. Normally lager KOLUL - KOLIZ - KOLREZ, plus the linked warehouse's stock
     * when veznoid is set. It is replaced by the serial's balance when a serial is picked and by
     * KOLULIZ for trunks.
     */
    private double zalihe = 0.0;

    private double kol = 0.0;
    /**
     * Nomen TEZINA, or 0 when the customer is a VAT payer. It becomes velcen when the excise flag
     * is set.
     */
    private double tezina = 0.0;
    /**
     * Nomen OZNAKCIZA flag. When true and the weight is not zero, velcen takes the weight value
     * and every amount formula uses velcen instead of malcen. It also paints txtSifranAkcija red.
     */
    private boolean oznakciza = true;
    /**
     * Nominal unit sale price before discount. The gross line amount is kol*malcen rounded to 2
     * decimals.
     */
    private double malcen = 0.0;
    /**
     * Alternative unit price. When it is not zero, discount, sale amount and VAT use it instead of
     * malcen, and upis stores IZNVELD = velcen*kol.
     */
    private double velcen = 0.0;
    private double avRabat = 0.0;
    double iznosAvRabat = 0;
    /**
     * Promotional rate, regular rate and plain rate. With AKCIJSKI_RABAT on, txtRabvel feeds
     * redRabat and the discount is stacked: first redRabat on the gross, then akcRabat on what
     * remains. Otherwise txtRabvel feeds rabvel.
     */
    private double akcRabat = 0.0;
    private double redRabat = 0.0;
    private double rabvel  = 0.0;
    /**
     * Line sale amount after discount. prodcena is prodiznos/kol, rounded to 2 decimals in fiscal
     * mode and to 3 otherwise.
     */
    private double prodiznos = 0.0;
    private double prodcena = 0.0;
    /**
     * Tax tariff code from porez.SIFRA. When it is empty, validation refuses the item with "no tax
     * tariff".
     */
    private String sifpor = "";
    /**
     * Passed unchanged to Rabat_upis and IzvjestajRacuni. No method here assigns it.
     */
    private int prs = 0;
    /**
     * Warehouse kind copied from txtSifrasVrsta. Kinds M and Q treat amounts as VAT-inclusive and
     * take VAT out as amount*pdv/(100+pdv); other kinds add amount*pdv/100.
     */
    private String vrsta_skla = "";

    /**
     * Purchase unit price and line cost. upis writes nabcen to both FAKTCEN and NABCEN, and
     * nabiznos to both IZNFAKT and IZND.
     */
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    /**
     * Margin percent and margin amount. upis takes them from the displayed "remaining margin"
     * fields, so the stored values already have the discount deducted.
     */
    private double razcen = 0.0;
    private double iznrazd = 0.0;

    /**
     * Document totals computed by podesiSaldo from the hidden columns of mdlSpisak.
     */
    private double saldovrednost = 0.0;
    private double saldomarza = 0.0;
    private double saldorabat = 0.0;
    private double saldopdv = 0.0;
    private double saldoosnovica = 0.0;
    private double zaplacanje = 0.0;

    /**
     * Discount amount from the previous calculation. unosIspravanDo compares iznosrab with it:
     * equal means the percentage drives the amount, different means the typed amount drives a new
     * percentage.
     */
    double stari_iznosrab = 0;
    /**
     * Amount read back from txtProdiznos. In customs fiscal mode, where that field is editable, a
     * value different from prodiznos back-computes malcen.
     */
    double novi_prodiznos = 0;

    /**
     * Vehicle code and advance of the header. staro_vozilo and stari_avans hold the loaded values
     * for change confirmation.
     */
    private int vozilo = 0;
    private double avans = 0.0;
    /**
     * stari_komitent is the customer loaded with the document, used to confirm a change.
     * stari_komitentSaldo is the customer whose balance was last queried, so the two balance
     * queries run again only when sifrak changes.
     */
    private int stari_komitent, stari_komitentSaldo;
    private int stari_saradnik;

    /**
     * Database id of the warehouse. sklaid1 is the warehouse picked in the repair work-order
     * dialog; veznoid is a linked warehouse whose stock is added to zalihe.
     */
    private int sklaid = 0;
    private int sklaid1 = 0;
    private int veznoid = 0;

    /**
     * PRSID part of every document key. No method here assigns it, so the lookups and updates use
     * its initial value 0.
     */
    private int prsid = 0;
    /**
     * Id of the promet header row. It is the parent key, together with RBR, of every promets row
     * of the document.
     */
    private int prometid = 0;
    /**
     * Customer id resolved from sifrak. It is 0 when the code is empty or unknown, which later
     * makes validation fail for a non-empty code.
     */
    private int komtid = 0;
    private int saradnikid = 0;
    private int saradnik = 0;

    /**
     * Item, tax and branch ids. stara_poslovnaid is the branch id loaded with the document,
     * compared with poslovnaid before POSLOVNAID is rewritten.
     */
    private int nomenid = 0;
    private int porezid = 0;
    private int poslovnaid = 0;
    private int stara_poslovnaid = 0;
    /**
     * Customer RABAT1 default discount. It is shown in txtRabvel for a new item and used when the
     * contract price has no positive discount.
     */
    private double komt_rabat = 0.0;

    /**
     * Header values as loaded by citanje. Each header field, when passed, compares its value with
     * this copy, asks the user, writes only that column with IzmjenaPoljaZaDokument and then
     * updates the copy.
     */
    private Date stari_dpo,stari_dpor,stara_valuta;
    private String stari_racun;
    private int staro_vozilo = 0;
    private double stari_avans = 0.0;

    /**
     * Printer family flags. They come from the suffix of the FISKALNA_KASA option name (GA, KI,
     * MP) and are overridden per computer by fis_lok.STAMPAC. GA and KI use FROM_FP/ and TO_FP/
     * subfolders; MP switches amount rounding to roundGaussian.
     */
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;

    /**
     * Folder where files are exchanged with the fiscal printer. It comes from fis_lok.LOKACIJA,
     * else from the option description, else c:\temp\.
     */
    String opcFiskalPutanja = "";

    /**
     * Price of kind V for the item, stored as USL_CENA when the SEP option is on.
     */
    private double usl_cena = 0.0;
    /**
     * Business year. It becomes part of every key and query only when Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Nomen OZNAKA. The value "-" exempts the item from both stock checks.
     */
    private String oznakaArtikla = "";
    /**
     * Customer APR flag. When true, the promotional discount field is left as it is instead of
     * being filled from history or contract data.
     */
    private boolean komtAkcijuPreskoci = false;
    /**
     * Customer credit limit from komt.LIMITKUPCA. A value of zero or less switches the limit check
     * off.
     */
    double limitKupca = 0;
    String upisnaPoruka = "";
    
    // Rok trajanja
    private String stari_pdv_dod = "";
    /**
     * Expiry date of the serial, used only with Opcije.serija. When null, queries and writes use
     * the code's placeholder date instead.
     */
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    
    /**
     * True when the unit price came from the lijekovi table through the Fond checkbox. It is
     * stored as FONDCENA D/N in pharmacy mode and suppresses the levelling warning.
     */
    private boolean fondCena = false;

    /**
     * Size quantity fields 1–10 (11–20 on the next line). All use two-decimal number documents and
     * the shared focus tracker.
     */
    private JTextField txtKol1,txtKol2,txtKol3,txtKol4,txtKol5,txtKol6,txtKol7,txtKol8,txtKol9,txtKol10;
    private JTextField txtKol11,txtKol12,txtKol13,txtKol14,txtKol15,txtKol16,txtKol17,txtKol18,txtKol19,txtKol20;
    private JTextField txtVel1,txtVel2,txtVel3,txtVel4,txtVel5,txtVel6,txtVel7,txtVel8,txtVel9,txtVel10;
    private JTextField txtVel11,txtVel12,txtVel13,txtVel14,txtVel15,txtVel16,txtVel17,txtVel18,txtVel19,txtVel20;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtNI_Dok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnikNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtVoziloReg;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtBod;
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtPsOpis;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtNabavnaCijena;
    private JTextField txtAvRabat;
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;
    private JTextField txtSaldovrednost;
    private JTextField txtSaldomarza;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtZaplacanje;
    private JTextField txtBar;
    private JTextField txtAvans;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    private JTextField txtRadiFokusa;
    private JTextField txtKompenzacija;
    private JTextField txtSvojstvoKupca;
    private JTextField txtSifranAkcija;

    /**
     * Toggle used when txtRadiFokusa is validated outside fast entry. The first pass sends focus
     * to the first button and sets it; the next pass returns to txtIznosrab and clears it.
     */
    private boolean bio = false;//obilježava da li je korisnik izašao iz unosa
    private JButton btnRabat;
    private JButton btnDeleteDok;

    /**
     * Item list of the current document, filled by onShow. Column 0 is RBR and column 1 the item
     * code; podesiSaldo sums its hidden money columns.
     */
    private DBTableModel mdlSpisak;

    /**
     * Read in saEkrana to decide whether txtRabvel feeds redRabat (stacked discount) or rabvel.
     */
    boolean opcAkcRabat = false;//da li se racuna akcijski rabat na cijenu artikla

    /**
     * opcKasaFiskal is switched off per warehouse and per movement type. opcKasaFiskalInit keeps
     * the option value so it can be restored, and tells naEkran whether the fiscal button shifted
     * pnlButtons indices by one.
     */
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit=false;
    /**
     * True when the KASA_FISKALNA_CARINA description contains ".<sklaid>.". In this mode
     * txtProdiznos can be typed into and malcen is not rounded to 2 decimals.
     */
    boolean opcKasaFiskalCarina = false;
    /**
     * STAMPANO flag of the header. A printed fiscal document asks for confirmation before it is
     * reopened or printed again.
     */
    boolean stampano = false;
    boolean opcija_psopis = false;
    boolean opcija_multilevel = false;
    /**
     * Set by the constructor that opens a given document. It stops unosIspravanDo from overwriting
     * txtVrprom with IZ.
     */
    boolean drugiKonstruktor = false;
    /**
     * Swing timer that calls traziGresku every 50 ms while fiscal mode is on. onClose stops it.
     */
    Timer timer;
    boolean opcija_putnik = false;
    boolean fab_broj = false;
    /**
     * Focus listener that forwards gains to gotFocus and losses to lostFocus. It is attached only
     * to the item, size and timber fields and txtRadiFokusa.
     */
    private FocusAdapter pratilacFokusa;
    // ServisVozila
    boolean opcServisVozila = false;

    /**
     * Timber flag, raised after the piece count, length, width or thickness is validated. When
     * txtRadiFokusa is validated afterwards, focus returns to txtBar and the flag drops.
     */
    private boolean bio2 = false;
    /**
     * Timber measures of the item. koloBroj identifies a trunk; lengths are in metres and
     * diameter, width and thickness in centimetres, as the labels show.
     */
    private String koloBroj = "";
    private int redniKoloBroj = 0;
    private double brojKomada = 0.0;
    private double duzina = 0.0;
    private double precnik = 0.0;
    private double sirina = 0.0;
    private double debljina = 0.0;
    private String kvalitet = "";
    boolean opcija_trupci = false;

    /**
     * Warehouse TRUPAC and DASKA flags, read from skla when a header field is validated with
     * TRUPCI on. Trunk items are measured by length and diameter, board items by count, length,
     * width and thickness.
     */
    boolean trupac = false;
    boolean daska = false;

    boolean opcija_velicina = false;

    private JCheckBox checkFondCena;
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    /**
     * Row holding the timber labels and fields. It is added only with TRUPCI on and hidden until
     * txtDok is validated for a trunk or board warehouse.
     */
    private JPanel rowTrupci=new JPanel();
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private JTextField txtKvalitet;

    /**
     * How many inbound (STRANA U) and outbound (STRANA I) rows carry the chosen kolobroj. Equal
     * counts mean the trunk has already left stock.
     */
    int ulazniKoloBroj;
    int izlazniKoloBroj;

    /**
     * Fast entry. Its initial state is brziIzlaz=D in ./JSet.properties. When selected, many
     * validations jump ahead to the next field and upis skips the full unosIspravanDo(null) check.
     */
    private JCheckBox checkBrziUnos;
    /**
     * Together with sklaProsNabCena (skla.PROSCENA = D), this selects 5 instead of 3 decimals for
     * derived purchase prices.
     */
    private boolean opcijaProsjecnaNabavna5Decimala=false;
    private boolean sklaProsNabCena=false;

    /**
     * Opens an empty entry window. The year comes from Procedure.godina_preduzeca and focus starts
     * on the warehouse code.
     */
    public PrometIzlazEuro(Application app)
    {
        // The size argument is 256 when PUTNIK or MULTILEVEL is on and 276 otherwise;
        // initComponents picks getTable(260/280) under the same test.
        super(app,Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 256 : 276, 0, 1, 1);
        this.setTitle(" Unos izlaznog prometa");
        this.godina=Procedure.godina_preduzeca;

        mdlSpisak = new DBTableModel();
        this.tblSpisak.setModel(mdlSpisak);

        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        // sklaid is still 0 here. The flag is worked out again in initComponents and, with the
        // real warehouse id, when txtVrprom is validated.
        opcKasaFiskalCarina = (Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".") ? true : false);
        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaProsjecnaNabavna5Decimala=Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

        //provjera da li se radi o fiskalnim kasama
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit=Opcija.ukljuceno(Opcija.FISKALNA_KASA);

        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);

        // In robnomat mode these header fields cannot take focus, so tabbing skips customer, VAT
        // flag, advance, POPDV, vehicle and due date.
        if(Opcije.robnomat){this.txtSifrak.setFocusable(false);this.txtPdvDN.setFocusable(false);this.txtAvans.setFocusable(false);
            this.txtPdv_dod.setFocusable(false);this.txtVozilo.setFocusable(false);this.txtValuta.setFocusable(false);}

        // The fiscal button is inserted at index 1 of pnlButtons. That shift is why naEkran uses
        // index 3 instead of 2 when hiding the delete button.
        if(opcKasaFiskal){
            // When Opcije.izgled is 1.0 an icon button themed by BOJA_POZADINE is used, with a
            // hover icon; otherwise a plain text button.
            pnlButtons.add(Opcije.izgled == 1.0d
                            ? createButton(new IzvStampaPodatakaAction(PrometIzlazEuro.this, "", "fiskalni", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa_over.png"))
                            : createButton(new IzvStampaPodatakaAction(PrometIzlazEuro.this, "Fiskalni račun", "fiskalni"))
                    ,  1);
        }
        this.pack();
        // Focus starts on the warehouse code, the first field of the validation chain.
        SwingUtil.setFocusTo(this.txtSifras, true);
    }

    /**
     * Opens the window on a known warehouse code, year, movement type and document number. Focus
     * is placed past the key fields, on txtDpo.
     */
    public PrometIzlazEuro(Application app, int aSifras, int aGodina, String aVrprom, int aDok)
    {
        super(app,Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 256 : 276, 0, 1, 1);
        this.setTitle("Unos izlaznog prometa");

        // The year comes from the caller, not from Procedure.godina_preduzeca, so an older year's
        // document can be opened.
        this.godina=aGodina;

        mdlSpisak = new DBTableModel();
        this.tblSpisak.setModel(mdlSpisak);

        drugiKonstruktor = true;
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        opcKasaFiskalCarina = (Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".") ? true : false);

        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaProsjecnaNabavna5Decimala=Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit=Opcija.ukljuceno(Opcija.FISKALNA_KASA);

        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);

        if(Opcije.robnomat){this.txtSifrak.setFocusable(false);this.txtPdvDN.setFocusable(false);this.txtAvans.setFocusable(false);
            this.txtPdv_dod.setFocusable(false);this.txtVozilo.setFocusable(false);this.txtValuta.setFocusable(false);}

        // dodavanje dugmeta za fiskalnu kasu
        if(opcKasaFiskal){pnlButtons.add(
                Opcije.izgled == 1.0d
                        ? createButton(new IzvStampaPodatakaAction(PrometIzlazEuro.this, "", "fiskalni", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa_over.png"))
                        : createButton(new IzvStampaPodatakaAction(PrometIzlazEuro.this, "Fiskalni račun", "fiskalni")), 1);
        }

        // The key fields are stored and shown before focus moves. The document is then read using
        // these values.
        sifras = aSifras;
        vrprom = aVrprom;
        dok = aDok;

        drugiKonstruktor = true;
        this.txtSifras.setText(sifras+"");
        this.txtVrprom.setText(vrprom);
        this.txtDok.setText(dok+"");
        this.pack();

        SwingUtil.setFocusTo(this.txtSifras, true);
        SwingUtil.setFocusTo(this.txtVrprom,true);

        vrprom = aVrprom;
        this.txtVrprom.setText(aVrprom);

        this.txtDok.setText(dok+"");

        SwingUtil.setFocusTo(this.txtDpo, true);

        vrprom = aVrprom;
        this.txtVrprom.setText(aVrprom);


    }



    /**
     * Called by the frame to build the fields. It re-reads the options the layout depends on, sets
     * up fiscal printer polling, and creates every field with its document model, validation
     * listener and browse key.
     */
    protected void initComponents() {

        opcKasaFiskalCarina
                = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA)
                && Opcija.opis(Opcija.KASA_FISKALNA_CARINA)
                        .contains(new StringBuilder(".").append(sklaid).append(".").
                                toString());
        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);

        /**
         * Pratilac dobijanja i gubljenja fokusa.
         */
        pratilacFokusa = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent aEvent) {
                gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusGained(aEvent);
            }

            @Override
            public void focusLost(FocusEvent aEvent) {
                lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusLost(aEvent);
            }

        };

        /* GALEB FISKALNA KASA */
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
        /* KIMTEK FISKALNA KASA */
        fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");
        // A fis_lok row for this warehouse and Procedure.computername decides printer kind and
        // exchange folder per computer. Without that row the option description or c:\temp\ is the
        // folder.
        if (opcKasaFiskal) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            fisk_mp = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;
            fisk_kimtek = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;
            String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;

            // A missing folder only produces a notice. The error folder, the beep call and the
            // polling timer below are still set up.
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else {

                // Brisanje starih odgovora štampača
                File file = new File(new StringBuilder(String.valueOf(opcFiskalPutanja)).append(!fisk_galeb && !fisk_kimtek ? "" : "FROM_FP/").toString());
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }//for
                }//if
            }
            // GREŠKE
            File file = new File(new StringBuilder(String.valueOf(opcFiskalPutanja)).append(fisk_galeb ? "FROM_FP/" : "").append("greske").toString());
            if (!file.exists()) {
                file.mkdir();
            }//if
            // Sends a beep to the printer's input folder: TO_FP/ for GA and KI, the base folder
            // otherwise.
            Procedure.naStampacBeep(new StringBuilder(String.valueOf(opcFiskalPutanja)).append((!fisk_galeb && !fisk_kimtek) ? "" : "TO_FP/").toString(), fisk_galeb, fisk_kimtek);
            ActionListener traziGreske
                    = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            traziGresku();
                        }
                    };
            // The Swing timer fires on the event thread, so traziGresku may show dialogs directly.
            timer = new Timer(50, traziGreske);
            timer.start();
        }
        boolean ukljucenBrziIzlaz = false;
        // Fast-entry default from ./JSet.properties. Any read error is printed and leaves the box
        // unchecked.
        if (new File("./JSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream(
                        "./JSet.properties"));
                if (rb.containsKey("brziIzlaz")) {
                    String brziIzlaz = rb.getString("brziIzlaz");
                    ukljucenBrziIzlaz = brziIzlaz.equalsIgnoreCase("D") ? true : false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", ukljucenBrziIzlaz);
        // The frame itself is the listener, so toggling the box runs actionPerformed.
        checkBrziUnos.addActionListener(this);
        // Pharmacy checkbox. When selected, validating txtKol takes the price from lijekovi by the
        // item's FAB_BROJ.
        checkFondCena = SwingUtil.createJCheckBox(new StringBuilder("Fond ").append(Nazivi.cijena(false)).toString());

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);
        // Two name listeners on the warehouse code: one fills the name, the other fills
        // VRSTA_SKLADISTA into txtSifrasVrsta. saEkrana copies that kind into vrsta_skla.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);

        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(100);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(77, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // Odabir dokumenta sa browse-a
        KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

        txtDpo = SwingUtil.createSelectAllTextField(80, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        // SviPodaciZaSifruListener on the invoice date field receives this frame, so leaving the
        // date hands control back to the frame's own hooks.
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtDpor = SwingUtil.createSelectAllTextField(80, true);
        txtDpor.setDocument(new DateDocument());
        txtDpor.addFocusListener(new ProveraUnosaListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(35, true);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(90, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtRacun = SwingUtil.createSelectAllTextField(77, true);
        txtRacun.setDocument(new StringDocument(13));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(221);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtSifrakSaldo.setForeground(Color.white);

        txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtSifrakSaldoUkupno.setForeground(Color.white);

        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // Collaborator fields exist only with MULTILEVEL on, and every later use is guarded by
        // opcija_multilevel.
        if (opcija_multilevel) {
            txtSaradnik = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
            txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(513);

            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));
            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));
        }
        txtPoslovna = SwingUtil.createSelectAllTextField(51, true, SwingConstants.RIGHT);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(200);

        // First branch browse without a customer filter. Validating txtPoslovna replaces it with
        // one limited to the chosen customer's branches.
        txtPoslovna.addKeyListener(
                new BrowseListener(
                        txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV",
                        application, "registar.poslovne"));
        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT);
        // Version B restricts the field to 1–10 or X. Version S takes a 5-character code whose
        // name comes from obr_popdv and is shown in its own row.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"
            }, true));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(920);
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(130);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ"));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        txtAvans = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtAvans.setDocument(new NumberDocument(12, 2));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));

        /**
         * Veleprodajne cijene
         */
        txtPoslCena = SwingUtil.createReadOnlyTextField(55, SwingConstants.RIGHT);
        txtPoslRabat = SwingUtil.createReadOnlyTextField(35, SwingConstants.RIGHT);

        /**
         * Dodatno polje za EUR cijenu
         */
        txtEurcen = SwingUtil.createSelectAllTextField(Opcije.serija ? 75 : 65, true, SwingConstants.RIGHT);
        txtEurcen.setDocument(new NumberDocument(8, 3));
        txtEurcen.addFocusListener(new ProveraUnosaListener(this));

        /**
         * Putnik
         */
        txtPutnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPutnik1.setDocument(new NumberDocument(6));
        txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

        txtIznosrab = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        // The discount amount starts without focus. Fast entry and the timber branches make it
        // focusable when the user should reach it.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(10, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        
        // One-character focus sink after the last item field. Its validation runs the
        // save-or-return logic, and Tab from it goes to the first button.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        txtPdv = SwingUtil.createReadOnlyTextField(30, SwingConstants.RIGHT);
        txtIzPdv = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);

        txtPsOpis = SwingUtil.createSelectAllTextField(680, true, SwingConstants.LEFT);
        txtPsOpis.addFocusListener(new ProveraUnosaListener(this));
        txtPsOpis.setDocument(new StringDocument(100));
        // The item text field stays out of the tab order until citanjeTab2 finds a service item
        // (PROIZVOD U).
        txtPsOpis.setFocusable(false);

        /**
         * Tablica sa unosima...
         *
         */
        txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));

        txtKvalitet = SwingUtil.createReadOnlyTextField(44);
      

        
        // Kolobroj browse is bound with nomenid and sklaid as they are at build time. It is bound
        // again when txtKolobroj is validated.
        txtKolobroj = SwingUtil.createSelectAllTextField(70, true);
        txtKolobroj.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKolobroj.setDocument(new StringDocument(10));
        txtKolobroj.addFocusListener(new ProveraUnosaListener(this));
        txtKolobroj.addFocusListener(pratilacFokusa);
        KeyListeners.browseKolobroj(txtKolobroj, nomenid, sklaid, godina, application);
        txtRedniKoloBroj = SwingUtil.createReadOnlyTextField(33);
       
        
        txtBrojKomada = SwingUtil.createSelectAllTextField(70, true);
        txtBrojKomada.addFocusListener(new CitanjaPoTab2Listener(this));
        txtBrojKomada.setDocument(new NumberDocument(3, 3));
        txtBrojKomada.addFocusListener(new ProveraUnosaListener(this));
        txtBrojKomada.addFocusListener(pratilacFokusa);
        
        txtDuzina = SwingUtil.createSelectAllTextField(70, true);
        txtDuzina.setDocument(new NumberDocument(3, 3));
        txtDuzina.addFocusListener(new ProveraUnosaListener(this));
        txtDuzina.addFocusListener(pratilacFokusa);

        txtPrecnik = SwingUtil.createSelectAllTextField(70, true);
        txtPrecnik.setDocument(new NumberDocument(3, 3));
        txtPrecnik.addFocusListener(new ProveraUnosaListener(this));        
        txtPrecnik.addFocusListener(pratilacFokusa);

        txtSirina = SwingUtil.createSelectAllTextField(70, true);
        txtSirina.setDocument(new NumberDocument(3, 3));
        txtSirina.addFocusListener(new ProveraUnosaListener(this));        
        txtSirina.addFocusListener(pratilacFokusa);
        
        txtDebljina = SwingUtil.createSelectAllTextField(70, true);
        txtDebljina.setDocument(new NumberDocument(3, 3));
        txtDebljina.addFocusListener(new ProveraUnosaListener(this));        
        txtDebljina.addFocusListener(pratilacFokusa);
        // Tab from thickness goes to the first button. lostFocus catches that exact move to finish
        // board entry.
        txtDebljina.setNextFocusableComponent(pnlButtons.getComponent(0));
        /**
         * Barkod
         */
        if (opcija_trupci) {
            txtBar = SwingUtil.createSelectAllTextField(
                    Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 50 : 65, true);
        } else {
            txtBar = SwingUtil.createSelectAllTextField(
                    Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 88 : 98, true);
        }

        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(pratilacFokusa);
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        // F6 on the item field opens the VAT edit frame for the current item.
        txtBar.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F6) {
                    pozoviPdv();
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });
        // F10 on the item field opens the repair work-order dialog; it does nothing unless
        // SERVIS_BELE_TEHNIKE is on.
        KeyListener pozoviRadniNalog = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog(e.getKeyCode());
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        };

        // F4 opens Rabat_upis for the document; it is also registered on the item table below.
        KeyListener pozoviRabat = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F4) {
                    pozoviRabat(e.getKeyCode());
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        };

        txtBar.addKeyListener(pozoviRadniNalog);
        txtBar.addKeyListener(pozoviRabat);
        getTable(Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 260 : 280).addKeyListener(pozoviRabat);

        txtSifran = SwingUtil.createReadOnlyTextField(55, SwingConstants.RIGHT);
        // The item name field narrows when the size grid or authority level 4 adds more fields to
        // the row.
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina ? 258 : Procedure.ovlascenje == 4 ? 256 : 307);

        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
        if (opcija_multilevel) {
            txtBod = SwingUtil.createReadOnlyTextField(60);
        }
        txtSifranKompak = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        if (opcija_trupci) {
            txtZalihe = SwingUtil.createReadOnlyTextField(
                    Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 95, SwingConstants.RIGHT);
        } else {
            txtZalihe = SwingUtil.createReadOnlyTextField(
                    Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 90 : 110, SwingConstants.RIGHT);
        }
        // Stock per size. Slots 11–20 are 47 wide, matching their quantity and label fields.
        txtV1_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV2_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV3_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV4_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV5_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV6_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV7_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV8_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV9_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV10_Zal = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtV11_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV12_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV13_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV14_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV15_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV16_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV17_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV18_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV19_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);
        txtV20_Zal = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT);

        // Serial field. Its browse is bound with the current nomenid and bound again when the
        // field is validated.
        txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);


        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        // Expiry date field, built with DateDocument(false) unlike the other date fields.
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
        txtKol = SwingUtil.createSelectAllTextField(
                Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 95, true, SwingConstants.RIGHT);
        txtKol.setDocument(new NumberDocument(9, 3));
        // Without serial or butik, leaving the quantity triggers the item data read. In those
        // modes the read is triggered from the serial field instead.
        if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
            txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        }

        txtKol.addFocusListener(pratilacFokusa);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol1.setDocument(new NumberDocument(9, 2));
        txtKol1.addFocusListener(new ProveraUnosaListener(this));

        txtKol1.addFocusListener(pratilacFokusa);
        txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol2.setDocument(new NumberDocument(9, 2));
        txtKol2.addFocusListener(new ProveraUnosaListener(this));

        txtKol2.addFocusListener(pratilacFokusa);
        txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol3.setDocument(new NumberDocument(9, 2));
        txtKol3.addFocusListener(new ProveraUnosaListener(this));

        txtKol3.addFocusListener(pratilacFokusa);
        txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol4.setDocument(new NumberDocument(9, 2));
        txtKol4.addFocusListener(new ProveraUnosaListener(this));

        txtKol4.addFocusListener(pratilacFokusa);
        txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol5.setDocument(new NumberDocument(9, 2));
        txtKol5.addFocusListener(new ProveraUnosaListener(this));

        txtKol5.addFocusListener(pratilacFokusa);
        txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol6.setDocument(new NumberDocument(9, 2));
        txtKol6.addFocusListener(new ProveraUnosaListener(this));

        txtKol6.addFocusListener(pratilacFokusa);
        txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol7.setDocument(new NumberDocument(9, 2));
        txtKol7.addFocusListener(new ProveraUnosaListener(this));

        txtKol7.addFocusListener(pratilacFokusa);
        txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol8.setDocument(new NumberDocument(9, 2));
        txtKol8.addFocusListener(new ProveraUnosaListener(this));

        txtKol8.addFocusListener(pratilacFokusa);
        txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol9.setDocument(new NumberDocument(9, 2));
        txtKol9.addFocusListener(new ProveraUnosaListener(this));

        txtKol9.addFocusListener(pratilacFokusa);
        txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, SwingConstants.RIGHT);
        txtKol10.setDocument(new NumberDocument(9, 2));
        txtKol10.addFocusListener(new ProveraUnosaListener(this));

        txtKol10.addFocusListener(pratilacFokusa);
        txtKol11 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol11.setDocument(new NumberDocument(9, 2));
        txtKol11.addFocusListener(new ProveraUnosaListener(this));

        txtKol11.addFocusListener(pratilacFokusa);
        txtKol12 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol12.setDocument(new NumberDocument(9, 2));
        txtKol12.addFocusListener(new ProveraUnosaListener(this));

        txtKol12.addFocusListener(pratilacFokusa);
        txtKol13 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol13.setDocument(new NumberDocument(9, 2));
        txtKol13.addFocusListener(new ProveraUnosaListener(this));

        txtKol13.addFocusListener(pratilacFokusa);
        txtKol14 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol14.setDocument(new NumberDocument(9, 2));
        txtKol14.addFocusListener(new ProveraUnosaListener(this));

        txtKol14.addFocusListener(pratilacFokusa);
        txtKol15 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol15.setDocument(new NumberDocument(9, 2));
        txtKol15.addFocusListener(new ProveraUnosaListener(this));

        txtKol15.addFocusListener(pratilacFokusa);
        txtKol16 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol16.setDocument(new NumberDocument(9, 2));
        txtKol16.addFocusListener(new ProveraUnosaListener(this));

        txtKol16.addFocusListener(pratilacFokusa);
        txtKol17 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol17.setDocument(new NumberDocument(9, 2));
        txtKol17.addFocusListener(new ProveraUnosaListener(this));

        txtKol17.addFocusListener(pratilacFokusa);
        txtKol18 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol18.setDocument(new NumberDocument(9, 2));
        txtKol18.addFocusListener(new ProveraUnosaListener(this));

        txtKol18.addFocusListener(pratilacFokusa);
        txtKol19 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol19.setDocument(new NumberDocument(9, 2));
        txtKol19.addFocusListener(new ProveraUnosaListener(this));

        txtKol19.addFocusListener(pratilacFokusa);
        txtKol20 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT);
        txtKol20.setDocument(new NumberDocument(9, 2));
        txtKol20.addFocusListener(new ProveraUnosaListener(this));

        txtKol20.addFocusListener(pratilacFokusa);
        txtVel1 = SwingUtil.createReadOnlyTextField(40);
        txtVel2 = SwingUtil.createReadOnlyTextField(40);
        txtVel3 = SwingUtil.createReadOnlyTextField(40);
        txtVel4 = SwingUtil.createReadOnlyTextField(40);
        txtVel5 = SwingUtil.createReadOnlyTextField(40);
        txtVel6 = SwingUtil.createReadOnlyTextField(40);
        txtVel7 = SwingUtil.createReadOnlyTextField(40);
        txtVel8 = SwingUtil.createReadOnlyTextField(40);
        txtVel9 = SwingUtil.createReadOnlyTextField(40);
        txtVel10 = SwingUtil.createReadOnlyTextField(40);
        txtVel11 = SwingUtil.createReadOnlyTextField(47);
        txtVel12 = SwingUtil.createReadOnlyTextField(47);
        txtVel13 = SwingUtil.createReadOnlyTextField(47);
        txtVel14 = SwingUtil.createReadOnlyTextField(47);
        txtVel15 = SwingUtil.createReadOnlyTextField(47);
        txtVel16 = SwingUtil.createReadOnlyTextField(47);
        txtVel17 = SwingUtil.createReadOnlyTextField(47);
        txtVel18 = SwingUtil.createReadOnlyTextField(47);
        txtVel19 = SwingUtil.createReadOnlyTextField(47);
        txtVel20 = SwingUtil.createReadOnlyTextField(47);

        txtMalcen = SwingUtil.createSelectAllTextField(
                Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 95, true, SwingConstants.RIGHT);
        txtMalcen.setDocument(new NumberDocument(8, 3));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));

        txtAvRabat = SwingUtil.createSelectAllTextField(58, true, SwingConstants.RIGHT);
        txtAvRabat.setDocument(new NumberDocument(3, 3));
        txtAvRabat.addFocusListener(new ProveraUnosaListener(this));

        txtAkcRabat = SwingUtil.createSelectAllTextField(
                Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 58 : 63, true, SwingConstants.RIGHT);
        txtAkcRabat.setDocument(new NumberDocument(3, 3));
        txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

        // In pharmacy mode the promotional discount is skipped in both Tab directions: arriving
        // from txtMalcen forwards to txtRabvel, and arriving from txtRabvel forwards back to
        // txtMalcen.
        if (Opcije.apoteka) {
            /**
             * Tabuliranje između maloprodajne cijene i rabata preskače akcijski rabat.
             */
            txtAkcRabat.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent aEvent) {
                    if (aEvent.getOppositeComponent() == txtMalcen) {
                        SwingUtil.setFocusTo(txtRabvel, true);
                    }
                    if (aEvent.getOppositeComponent() == txtRabvel) {
                        SwingUtil.setFocusTo(txtMalcen, true);
                    }
                    super.focusGained(aEvent);
                }
            });
        }

        // Purchase price field, added to the layout only for authority level 4.
        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtRabvel = SwingUtil.createSelectAllTextField(58, true, SwingConstants.RIGHT);
        txtRabvel.setDocument(new NumberDocument(6, 3));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));

        // Net price can be typed only with IZLAZ_RABAT_IZ_PRODCENE; then the discount is derived
        // from it. Otherwise it is read-only, 110 or 97 wide depending on serial/butik.
        txtProdcena = !Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)
                ? SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT) : SwingUtil.createReadOnlyTextField(110, SwingConstants.RIGHT) : Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)
                ? SwingUtil.createSelectAllTextField(97, true, SwingConstants.RIGHT) : SwingUtil.createReadOnlyTextField(97, SwingConstants.RIGHT);
        // The sale amount can be typed only in customs fiscal mode, as decided when initComponents
        // ran.
        txtProdiznos = !Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? opcKasaFiskalCarina
                ? SwingUtil.createSelectAllTextField(147, true, SwingConstants.RIGHT) : SwingUtil.createReadOnlyTextField(170, SwingConstants.RIGHT) : opcKasaFiskalCarina
                ? SwingUtil.createSelectAllTextField(112, true, SwingConstants.RIGHT) : SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
        if (opcKasaFiskalCarina) {
            txtProdiznos.setDocument(new NumberDocument(14, 2));
            txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
        }
        if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
            txtProdcena.setDocument(new NumberDocument(8, 3));
            txtProdcena.addFocusListener(new ProveraUnosaListener(this));
        }

        txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldomarza = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldorabat = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldopdv = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtZaplacanje = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        // Document delete button; naEkran hides it when ZABRANJENO_BRISANJE protects an existing
        // document.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        btnDeleteDok.setBackground(new Color(97, 168, 255));
        // Discount entry button. podesiSaldo hides it whenever the listed items carry any
        // promotional discount.
        btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat upis",
                "rabatUpis", ImageCache.getIcon("osnova/revalor16.gif")));
        btnRabat.setFocusable(false);

        /**
         * Kompenzacije
         */
        txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
        txtKompenzacija.setDocument(new StringDocument(1));
        txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));
        /**
         * Svojstvo kupca
         */
        txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
        // Customer property field that accepts only P, D or K.
        txtSvojstvoKupca.setDocument(new SelectOneDocument(
                new String[]{"P", "D", "K"}, true));
        txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));

        txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);
    }
	
	/**
	 * Only the fast-entry checkbox registers this frame as a listener, so toggling it while
	 * selected sends focus back to the warehouse code.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {	
		if(checkBrziUnos.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
	}
		
	// Shows error files written by the fiscal device and moves them into the "greske" folder
	private void traziGresku() {
		// GA and KI printers answer into FROM_FP/; the others answer into the base folder.
		File file = new File(opcFiskalPutanja+  (fisk_galeb || fisk_kimtek ? "FROM_FP/" : "" ) ); 
		
		if(file.exists() && file.isDirectory()) {
			File[] fList = file.listFiles();	
					
			// Each .err file, in either case of the extension, is read. It is shown unless it
			// contains the "(Greška #132): Cannot open file" text, and then archived.
			for(int i=0; i<fList.length;i++) {
				if(fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ERR")) {
					String greska = FileRead.readFile(fList[i].getAbsolutePath());
					
					if(!greska.contains("(Greška #132): Cannot open file")) {
						// The timer is stopped while the message is on screen, so the 50 ms tick
						// cannot raise more dialogs for the same file.
						timer.stop();
						SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
						timer.start();
					}
					Date datumw = new Date();
					// Archive name: "Greska" plus two-digit hour, minute plus one and second plus
					// one, then .err, inside the greske folder.
					String uhvatiFajl = opcFiskalPutanja+  (fisk_galeb || fisk_kimtek ? "FROM_FP/" : "" ) + "greske/Greska"+ NumberUtil.formatNumber(datumw.getHours(), "00")+NumberUtil.formatNumber(datumw.getMinutes()+1, "00")+NumberUtil.formatNumber(datumw.getSeconds()+1, "00")+".err";
					File fileGreske = new File(opcFiskalPutanja+  (fisk_galeb || fisk_kimtek ? "FROM_FP/" : "" ) + "greske");
					
					if(!fileGreske.exists())
						fileGreske.mkdir();
					
					// The original is deleted only when the copy succeeded. Otherwise the next
					// tick finds it and shows it again.
					if(CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl))
						fList[i].delete();
				}
			}
		}
	}	
	
	/**
	 * Lays out the header and item rows. It first reads skla by the current sifras, so sklaid is
	 * set for the second constructor and is 0 when no code is known yet.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// One-column grid; each flow row added to it becomes one screen line.
		JPanel content = createGridPane(0, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 75));	
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);			
		row.add(SwingUtil.createJLabel("Vrprom:", 90));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Dok:", 47));
		row.add(txtDok);	
		row.add(SwingUtil.createJLabel("Porez:", 73));
		row.add(txtPdv);
		row.add(SwingUtil.createJLabel("%:",49));
		row.add(txtIzPdv);		
		content.add(row);			
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum fakt.:", 75));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Datum isporuke:", 110));
		row.add(txtDpor);
		row.add(SwingUtil.createJLabel("Valuta:", 90));
		row.add(txtBrDana);
		row.add(txtValuta);
		row.add(SwingUtil.createJLabel("Račun:",47));
		row.add(txtRacun);
		row.add(SwingUtil.createJLabel("Saldo:",73));
		row.add(txtSifrakSaldo);			
		row.add(txtSifrakSaldoUkupno);		
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 75));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(SwingUtil.createJLabel("Poslovna jed.:", 90));
		row.add(txtPoslovna);
		row.add(txtPoslovnaNatpis);
		row.add(SwingUtil.createJLabel("Posl."+Nazivi.Cijena(true), Opcije.verzija.equalsIgnoreCase("B") ? 73 : 71));
		row.add(txtPoslCena);
		row.add(SwingUtil.createJLabel("Rab%:", 69));
		row.add(txtPoslRabat);
		content.add(row);
		
		row = createFlowPane();
		// The collaborator row is inserted only with MULTILEVEL on, pushing the vehicle row down
		// one line.
		if(opcija_multilevel) {			
			row.add(SwingUtil.createJLabel("Saradnik:", 75));
			row.add(txtSaradnik);
		    row.add(txtSaradnikNatpis);
		    content.add(row);
		    
		    row = createFlowPane();
		}		
		row.add(SwingUtil.createJLabel("Vozilo:", 75));
		row.add(txtVozilo);
		row.add(txtVoziloNatpis);
		row.add(txtVoziloReg);
		row.add(SwingUtil.createJLabel("Upl. Avans:", 90));
		row.add(txtAvans);
		row.add(SwingUtil.createJLabel("Pdv(D/N):", Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S") ? 60 : 100));
		row.add(txtPdvDN);	
		
		// Versions B and S show the POPDV/extra VAT field; version S labels it POPDV.
		if(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:", 59));
			row.add(txtPdv_dod);	
		}
		content.add(row);
		
		row = createFlowPane();	
		if(opcija_putnik) {
			row.add(SwingUtil.createJLabel("Putnik:", 75));
			row.add(txtPutnik);
			row.add(txtPutnikNatpis);
			content.add(row);
			
			row = createFlowPane();
		}	
		
		row = createFlowPane();
		// The item description and the fast-entry checkbox share one row. The checkbox (and the
		// pharmacy Fond box) appears only when opcija_psopis is off.
		if(opcija_psopis) {
			row.add(SwingUtil.createJLabel("Opis:", 75));
			row.add(txtPsOpis);
		}
		else {
			row.add(checkBrziUnos);
			if(Opcije.apoteka)
				row.add(checkFondCena);
		}
		
		content.add(row);	
		
		// Version S shows the wide POPDV name on a row of its own.
		if(Opcije.verzija.equalsIgnoreCase("S")) {
			row = createFlowPane();
			row.add(txtPdv_dodNatpis);	
			content.add(row);
		}
		
		// Captions are built with createJLabel(text, field), and the next row adds the same fields
		// in the same order, so each caption sits above its field.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar));		
		if(opcija_trupci)
			row.add(SwingUtil.createJLabel("Kvalitet: ", txtKvalitet, SwingConstants.LEFT));
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			row.add(SwingUtil.createJLabel("Serijski broj", txtSerija));
		if(Opcije.serija)
			row.add(SwingUtil.createJLabel("Rok", txtRokTrajanja));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
		row.add(SwingUtil.createJLabel("Količina", txtKol));
		row.add(SwingUtil.createJLabel("         EUR "), txtEurcen);
		row.add(SwingUtil.createJLabel("Nom. "+Nazivi.Cijena(false), txtMalcen));
		row.add(SwingUtil.createJLabel("Akc Rab%", txtAkcRabat));
		row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
		row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
		
		// The focus sink goes before the net price normally. It moves after the sale amount when
		// net price or sale amount can be typed, so Tab passes those fields first.
		if(!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE))
			row.add(SwingUtil.createJLabel("", txtRadiFokusa));
		row.add(SwingUtil.createJLabel("Prod. "+Nazivi.Cijena(false), txtProdcena));						
		row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
		
		if(opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE))
			row.add(SwingUtil.createJLabel("", txtRadiFokusa));
		
		content.add(row);
		
		row = createFlowPane();		
		row.add(txtRbr);	
		row.add(txtBar);	
		if(opcija_trupci)
			row.add(txtKvalitet);	
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			row.add(txtSerija);
		if(Opcije.serija)
			row.add(txtRokTrajanja);
		row.add(txtZalihe);
		row.add(txtKol);
		row.add(txtEurcen);
		row.add(txtMalcen);		
		row.add(txtAkcRabat);
		row.add(txtRabvel);
		row.add(txtIznosrab);	
		
		if(!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE))
			row.add(txtRadiFokusa);	
		row.add(txtProdcena);		
		row.add(txtProdiznos);		
		
		if(opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE))
			row.add(txtRadiFokusa);	
		
		content.add(row);
		
		// With sizes on, four rows follow: item code and name, size labels, size quantities, size
		// stock.
		if(opcija_velicina) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Šifra i naziv artikla"));	
			row.add(txtSifran);
			row.add(txtSifranNatpis);
			row.add(txtSifranJedMj);
			row.add(txtSifranKompak);
			
			content.add(row);
			
			row = createFlowPane();
			row.add(txtVel1);
			row.add(txtVel2);
			row.add(txtVel3);
			row.add(txtVel4);
			row.add(txtVel5);
			row.add(txtVel6);
			row.add(txtVel7);
			row.add(txtVel8);
			row.add(txtVel9);
			row.add(txtVel10);
			row.add(txtVel11);
			row.add(txtVel12);
			row.add(txtVel13);
			row.add(txtVel14);
			row.add(txtVel15);
			row.add(txtVel16);
			row.add(txtVel17);
			row.add(txtVel18);
			row.add(txtVel19);
			row.add(txtVel20);
			content.add(row);				
			
			row = createFlowPane();
			row.add(txtKol1);
			row.add(txtKol2);
			row.add(txtKol3);
			row.add(txtKol4);
			row.add(txtKol5);
			row.add(txtKol6);
			row.add(txtKol7);
			row.add(txtKol8);
			row.add(txtKol9);
			row.add(txtKol10);
			row.add(txtKol11);
			row.add(txtKol12);
			row.add(txtKol13);
			row.add(txtKol14);
			row.add(txtKol15);
			row.add(txtKol16);
			row.add(txtKol17);
			row.add(txtKol18);
			row.add(txtKol19);
			row.add(txtKol20);
			content.add(row);
			
			row = createFlowPane();
			row.add(txtV1_Zal);
			row.add(txtV2_Zal);
			row.add(txtV3_Zal);
			row.add(txtV4_Zal);
			row.add(txtV5_Zal);
			row.add(txtV6_Zal);
			row.add(txtV7_Zal);
			row.add(txtV8_Zal);
			row.add(txtV9_Zal);
			row.add(txtV10_Zal);
			row.add(txtV11_Zal);
			row.add(txtV12_Zal);
			row.add(txtV13_Zal);
			row.add(txtV14_Zal);
			row.add(txtV15_Zal);
			row.add(txtV16_Zal);
			row.add(txtV17_Zal);
			row.add(txtV18_Zal);
			row.add(txtV19_Zal);
			row.add(txtV20_Zal);
			content.add(row);
		}		
		
		// The timber row is built and hidden at once. txtDok validation shows it for trunk or
		// board warehouses.
		if(opcija_trupci) {
			rowTrupci = createFlowPane();
			lblKolobroj = SwingUtil.createJLabel("Kolobroj:",68);
			rowTrupci.add(lblKolobroj);
			rowTrupci.add(txtKolobroj);
			rowTrupci.add(txtRedniKoloBroj);
			lblBrojKomada = SwingUtil.createJLabel("Broj kom:", 70);
			rowTrupci.add(lblBrojKomada);
			rowTrupci.add(txtBrojKomada);
			lblDuzina = SwingUtil.createJLabel("Dužina(m):", 70);
			rowTrupci.add(lblDuzina);
			rowTrupci.add(txtDuzina);
			lblPrecnik = SwingUtil.createJLabel("Prečnik(cm):", 77);
			rowTrupci.add(lblPrecnik);
			rowTrupci.add(txtPrecnik);
			lblSirina = SwingUtil.createJLabel("Širina(cm):",69);
			rowTrupci.add(lblSirina);
			rowTrupci.add(txtSirina);
			lblDebljina = SwingUtil.createJLabel("Debljina(cm):", 78);
			rowTrupci.add(lblDebljina);
			rowTrupci.add(txtDebljina);
			content.add(rowTrupci);	
			
			trupciRedSetUnvisible();	
		}
		
		// Without sizes the item row also shows remaining margin, its percent of cost, and its
		// percent of the gross amount.
		if(!opcija_velicina) {
			row = createFlowPane();		
			row.add(SwingUtil.createJLabel("Šifra:", 35));	
			row.add(txtSifran);
			row.add(txtSifranNatpis);
			row.add(txtSifranJedMj);
			if(Procedure.ovlascenje == 4)
				row.add(txtNabavnaCijena);
			row.add(txtSifranKompak);
			row.add(SwingUtil.createJLabel("RUC ost:", 60));
			row.add(txtMarzaOstatak);		
			row.add(SwingUtil.createJLabel("%", 20));
			row.add(txtMarzaOstatakProc);
			row.add(SwingUtil.createJLabel("Rab.ost.%", 60));
			row.add(txtRabatOstatakProc);		
			if(opcija_multilevel) {
				row.add(SwingUtil.createJLabel("Bod:", 39));
				row.add(txtBod);			
			}		
			content.add(row);
		}		
		// In fiscal mode the content is wrapped into the south of a border pane before it is
		// added.
		if(opcKasaFiskal)
			content1.add(content, BorderLayout.SOUTH);
		
		aContainer.add(opcKasaFiskal ? content1 : content);				
	}		
	
	/**
	 * Builds the totals strip and the report buttons under the item table. The button labels are
	 * the names printPressed(Component, String, String) tests for.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
	    JPanel root = createFlowPane(0, 0);
	    root.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "" , ImageCache.getIcon("osnova/teka16.gif"))), this.btnRabat));
	    root.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false), "", ImageCache.getIcon("osnova/dokumenti16.gif"))), this.btnDeleteDok));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("", 120), SwingUtil.createJLabel("", 120)));

	    root.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(false)), this.txtSaldovrednost));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("Rabat"), this.txtSaldorabat));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), this.txtSaldomarza));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica"), this.txtSaldoosnovica));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("PDV"), this.txtSaldopdv));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje"), this.txtZaplacanje));

	    aContainer.add(root);

	    root = createFlowPane(0, 0);
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Istorija", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnDeleteDok));
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Zalihe", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    if (Opcije.knjizenje) {
	      root.add(createButton(new IzvStampaPodatakaAction(this, "Analitika komitenta", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    }
	    // The Export button appears with SINHRONIZACIJA, or when PUMPA_BOSS is on with a value
	    // above 0.
	    if ((Opcija.ukljuceno(Opcija.SINHRONIZACIJA)) || ((Opcija.ukljuceno(Opcija.PUMPA_BOSS)) && (Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0))) {
	      root.add(createButton(new IzvStampaPodatakaAction(this, "Export", "" , ImageCache.getIcon("osnova/return_arrow_16.png"))));
	    }
	    if (Opcije.verzija.equalsIgnoreCase("S")) {
	      root.add(createButton(new IconDoAction(this, "NBS", "linkNBS", "osnova/coins.png")));
	    }
	    aContainer.add(root, "South");
	  }

	  /**
	   * Reloads the item list for the current document key. Parameters are added in the order of
	   * the ? marks, so godina is added only when the SQL contains the GODINA condition.
	   */
	  @Override
	  public void onShow() {
	    ArrayList<Object> params = new ArrayList<>();
	    params.add(Integer.valueOf(this.sklaid));
	    if (Opcije.viseGodina)
	    {
	      params.add(Integer.valueOf(this.godina));
	    }
	    params.add(this.vrprom);
	    params.add(Integer.valueOf(this.dok));
	    params.add(Integer.valueOf(this.prsid));

	    // CENA is (IZNMALD - IZNOSRAB)/KOL rounded to 3 decimals, and MARZA subtracts IZPDV only
	    // for M warehouses. IZNMALD 30, IZNOSRAB 4.35, KOL 3 gives CENA 8.55 and UKUPNO 25.65.
	    // Rows are newest first.
	    String SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL," + (
	      this.fab_broj ? 
	      "N.FAB_BROJ, " : "") + (Opcije.serija ? 
	      "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : 
	      Opcija.ukljuceno(Opcija.BUTIK) ? 
	      "PS.SERIJA as SERIJA, " : 
	      "") + "N.NAZIV  as NAZIV_ARTIKLA, " + 
	      "PS.KOL as KOL, " + 
	      "PS.MALCEN as NOM_CENA," + 
	      "PS.RABVEL as PROC_R," + 
	      "PS.IZNOSRAB as RABAT," + 
	      "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, " + 
	      "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO" + 
	      " ,PS.IZNMALD as SALDO," + 
	      "PS.AKC_RABAT," + 
	      "(PS.IZPDV) as PDV," + 
	      "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA " + 
	      " FROM promets as PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID   where P.SKLAID=?  " + 
	      (Opcije.viseGodina ? 
	      " AND P.GODINA=? " : "") + 
	      " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

	    this.mdlSpisak.setQuery(SQL_LIST, params);
	    configureTable();
	  }

	  @Override
	  protected void configureTable()
	  {
	    // Before the first query the model has no columns, so setColumn would find nothing to
	    // configure.
	    if (this.mdlSpisak.getColumnCount() == 0) {
	      return;
	    }
	    this.tblSpisak.setModel(this.mdlSpisak);
	    this.tblSpisak.setName("tblSpisak");
	    SwingUtil.setColumn(this.tblSpisak, "RBR", 30, 40, 50);
	    SwingUtil.setColumn(this.tblSpisak, "ARTIKAL", 45, 55, 65);
	    if ((Opcije.serija) || (Opcija.ukljuceno(Opcija.BUTIK))) {
	      SwingUtil.setColumn(this.tblSpisak, "SERIJA", 45, Opcija.ukljuceno(Opcija.BUTIK) ? 175 : 55, Opcija.ukljuceno(Opcija.BUTIK) ? 210 : 85);
	    }
	    if (Opcije.serija) {
	      SwingUtil.setColumn(this.tblSpisak, "ROK", 45, 70, 80);
	    }
	    if (this.fab_broj) {
	      SwingUtil.setColumn(this.tblSpisak, "FAB_BROJ", 45, 55, 95);
	    }
	    SwingUtil.setColumn(this.tblSpisak, "NAZIV_ARTIKLA", 220, 230, 450);
	    SwingUtil.setColumn(this.tblSpisak, "KOL", 55, 60, 75);
	    SwingUtil.setColumn(this.tblSpisak, "NOM_CENA", "NOM_" + Nazivi.CIJENA(false), 80, 85, 100);
	    SwingUtil.setColumn(this.tblSpisak, "PROC_R", 45, 50, 65);
	    SwingUtil.setColumn(this.tblSpisak, "RABAT", 45, 50, 100);
	    SwingUtil.setColumn(this.tblSpisak, "CENA", Nazivi.CIJENA(false), 85, 90, 120);
	    SwingUtil.setColumn(this.tblSpisak, "UKUPNO", 85, 90, 120);
	    // SALDO, AKC_RABAT, PDV and MARZA get zero width: hidden from the user but still summed by
	    // podesiSaldo.
	    SwingUtil.setColumn(this.tblSpisak, "SALDO", 0, 0, 0);
	    SwingUtil.setColumn(this.tblSpisak, "AKC_RABAT", 0, 0, 0);
	    SwingUtil.setColumn(this.tblSpisak, "PDV", 0, 0, 0);
	    SwingUtil.setColumn(this.tblSpisak, "MARZA", 0, 0, 0);
	    super.configureTable();
	  }

	  /**
	   * Copies every screen field into the shared fields; each validation, read and print starts
	   * with it. It is not free: it also resolves komtid and poslovnaid with database reads.
	   */
	  @Override
	  public void saEkrana() {
	    this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
	    this.dok = NumberUtil.strToIntDef(this.txtDok.getText().trim(), 0);
	    this.rbr = NumberUtil.strToIntDef(this.txtRbr.getText().trim(), 0);

	    this.valuta = Util.strToDate(this.txtValuta.getText().trim());
	    this.dpo = Util.strToDate(this.txtDpo.getText().trim());
	    this.dpor = Util.strToDate(this.txtDpor.getText().trim());

	    // An empty item field becomes "0", which citanjeTab2 treats, with an empty serial, as
	    // nothing entered.
	    this.bar = (this.txtBar.getText().trim().length() > 0 ? this.txtBar.getText().trim() : "0");

	    this.sifrak = NumberUtil.strToIntDef(this.txtSifrak.getText().trim(), 0);

	    if (this.opcija_multilevel) {
	      this.saradnik = NumberUtil.strToIntDef(this.txtSaradnik.getText().trim(), 0);
	    }

	    this.poslovna = NumberUtil.strToIntDef(this.txtPoslovna.getText().trim(), 0);

	    // With Opcije.komtpred the customer lookup is also limited to the current company code.
	    if (this.sifrak != 0) {
	      if (Opcije.komtpred) {
	        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	      }
	      dodajUslov("SIFRA", this.sifrak);
	      CursorTableModel rs = readTab("komt");
	      this.komtid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));
	    }
	    else {
	      this.komtid = 0;
	    }
	    // Branches are looked up by customer id plus branch code, so the same branch code can
	    // exist under several customers.
	    if (this.poslovna != 0) {
	      dodajUslov("KOMTID", this.komtid);
	      dodajUslov("SIFRA", this.poslovna);
	      CursorTableModel rs = readTab("poslovna");
	      this.poslovnaid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));
	    }
	    else {
	      this.poslovnaid = 0;
	    }

	    this.vozilo = NumberUtil.strToIntDef(this.txtVozilo.getText().trim(), 0);

	    if (this.opcija_putnik) {
	      this.putnik = NumberUtil.strToIntDef(this.txtPutnik.getText().trim(), 0);
	    }

	    this.avans = NumberUtil.strToDoubleDef(this.txtAvans.getText().trim(), 0.0D);

	    this.vrprom = this.txtVrprom.getText().trim();
	    this.racun = this.txtRacun.getText().trim();
	    if ((Opcije.serija) || (Opcija.ukljuceno(Opcija.BUTIK))) {
	      this.serija = this.txtSerija.getText().trim();
	    }
	    if (Opcije.serija) {
	      this.rok_trajanja = Util.strToDate(this.txtRokTrajanja.getText().trim());
	    }
	    // Only an exact D turns VAT on; lower-case d or an empty field counts as no VAT.
	    this.pdvDN = "D".equals(this.txtPdvDN.getText());
	    this.pdv_dod = this.txtPdv_dod.getText().trim();

	    this.kol = NumberUtil.strToDoubleDef(this.txtKol.getText().trim(), 0.0D);
	    this.eur_cena = NumberUtil.strToDoubleDef(this.txtEurcen.getText().trim(), 0.0D);
	    if (this.opcija_multilevel) {
	      this.bod = NumberUtil.strToDoubleDef(this.txtBod.getText().trim(), 0.0D);
	    }

	    if (this.opcija_velicina) {
	      this.kol1 = NumberUtil.strToDoubleDef(this.txtKol1.getText().trim(), 0.0D);
	      this.kol2 = NumberUtil.strToDoubleDef(this.txtKol2.getText().trim(), 0.0D);
	      this.kol3 = NumberUtil.strToDoubleDef(this.txtKol3.getText().trim(), 0.0D);
	      this.kol4 = NumberUtil.strToDoubleDef(this.txtKol4.getText().trim(), 0.0D);
	      this.kol5 = NumberUtil.strToDoubleDef(this.txtKol5.getText().trim(), 0.0D);
	      this.kol6 = NumberUtil.strToDoubleDef(this.txtKol6.getText().trim(), 0.0D);
	      this.kol7 = NumberUtil.strToDoubleDef(this.txtKol7.getText().trim(), 0.0D);
	      this.kol8 = NumberUtil.strToDoubleDef(this.txtKol8.getText().trim(), 0.0D);
	      this.kol9 = NumberUtil.strToDoubleDef(this.txtKol9.getText().trim(), 0.0D);
	      this.kol10 = NumberUtil.strToDoubleDef(this.txtKol10.getText().trim(), 0.0D);
	      this.kol11 = NumberUtil.strToDoubleDef(this.txtKol11.getText().trim(), 0.0D);
	      this.kol12 = NumberUtil.strToDoubleDef(this.txtKol12.getText().trim(), 0.0D);
	      this.kol13 = NumberUtil.strToDoubleDef(this.txtKol13.getText().trim(), 0.0D);
	      this.kol14 = NumberUtil.strToDoubleDef(this.txtKol14.getText().trim(), 0.0D);
	      this.kol15 = NumberUtil.strToDoubleDef(this.txtKol15.getText().trim(), 0.0D);
	      this.kol16 = NumberUtil.strToDoubleDef(this.txtKol16.getText().trim(), 0.0D);
	      this.kol17 = NumberUtil.strToDoubleDef(this.txtKol17.getText().trim(), 0.0D);
	      this.kol18 = NumberUtil.strToDoubleDef(this.txtKol18.getText().trim(), 0.0D);
	      this.kol19 = NumberUtil.strToDoubleDef(this.txtKol19.getText().trim(), 0.0D);
	      this.kol20 = NumberUtil.strToDoubleDef(this.txtKol20.getText().trim(), 0.0D);
	    }
	    // In fiscal mode without customs, the price is rounded to 2 decimals, so 9.996 becomes
	    // 10.0. Otherwise it is taken as typed.
	    this.malcen = (this.opcKasaFiskal ? 
	      this.opcKasaFiskalCarina ? 
	      NumberUtil.strToDoubleDef(this.txtMalcen.getText().trim(), 0.0D) : 
	      NumberUtil.round(NumberUtil.strToDoubleDef(this.txtMalcen.getText().trim(), 0.0D), 2) : 
	      NumberUtil.strToDoubleDef(this.txtMalcen.getText().trim(), 0.0D));

	    this.akcRabat = NumberUtil.strToDoubleDef(this.txtAkcRabat.getText().trim(), 0.0D);
	    // With stacked discounts the field is the regular rate (redRabat). Otherwise it is the
	    // plain percentage (rabvel).
	    if (this.opcAkcRabat)
	      this.redRabat = NumberUtil.strToDoubleDef(this.txtRabvel.getText().trim(), 0.0D);
	    else {
	      this.rabvel = NumberUtil.strToDoubleDef(this.txtRabvel.getText().trim(), 0.0D);
	    }
	    this.iznosrab = NumberUtil.strToDoubleDef(this.txtIznosrab.getText().trim(), 0.0D);
	    this.vrsta_skla = this.txtSifrasVrsta.getText().trim();
	    this.psopis = this.txtPsOpis.getText().trim();
	    
	 // Timber measures are read only with TRUPCI on; otherwise the previous values stay.
	 if (this.opcija_trupci) {
		  	this.koloBroj = this.txtKolobroj.getText().trim();
		  	this.redniKoloBroj = NumberUtil.strToIntDef(this.txtRedniKoloBroj.getText().trim(), 0);
		  	this.brojKomada = NumberUtil.strToDoubleDef(this.txtBrojKomada.getText().trim(), 0.0D);
		  	this.duzina = NumberUtil.strToDoubleDef(this.txtDuzina.getText().trim(), 0.0D);
		  	this.precnik = NumberUtil.strToDoubleDef(this.txtPrecnik.getText().trim(), 0.0D);
		  	this.sirina = NumberUtil.strToDoubleDef(this.txtSirina.getText().trim(), 0.0D);
		  	this.debljina = NumberUtil.strToDoubleDef(this.txtDebljina.getText().trim(), 0.0D);
		  }
	  }


    /**
     * Shows the header after citanje. For a new document the dates default to today (delivery date
     * stays dpor in robnomat mode, where citanje fills it), codes are blanked and the VAT flag is
     * always D.
     */
    @Override
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        SystemOut.println("naEkran + dok " + dok);
        SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);
        Date dpo_datum = new Date();
        txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : Util.formatDate(new Date()));
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(dpo_datum));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
        txtSifrak.setText(slogPronadjen ? ""+sifrak : "");
        if (opcija_multilevel) {
            txtSaradnik.setText(slogPronadjen ? "" + saradnik : "");
        }
        txtPoslovna.setText(slogPronadjen ? "" + poslovna : "");
        txtVozilo.setText(slogPronadjen ? "" + vozilo : "");
        if (opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? "" + putnik : "");
        }
        txtAvans.setText(slogPronadjen ? ""+avans : "");
        txtPdvDN.setText("D");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtDpo.selectAll();


        // Setting text does not fire focus listeners, so the name lookups are triggered by hand
        // for every code just shown.
        if (sifrak != 0) {
            NazivPoKljucuListener.odreagujZa(txtSifrak);
        } else {
            txtSifrakNatpis.setText("");
        }

        if (poslovna != 0) {
            NazivPoKljucuListener.odreagujZa(txtPoslovna);
        } else {
            txtPoslovnaNatpis.setText("");
        }

        if (Opcije.verzija.equalsIgnoreCase("S"))
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);

        if (opcija_multilevel) {
            NazivPoKljucuListener.odreagujZa(txtSaradnik);
        }

        NazivPoKljucuListener.odreagujZa(txtVozilo);

        if (opcija_putnik) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        }



        //oniemoguciti dugme brisanje dokumenta
        if(Procedure.ovlascenje!=4){
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                pnlButtons.getComponent(opcKasaFiskalInit ? 3 : 2).setVisible(false);
                btnDeleteDok.setVisible(false);
            }else{
                pnlButtons.getComponent(opcKasaFiskalInit ? 3 : 2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }

    }


    /**
     * F10 handler. A dialog picks the warehouse (sklaid1) and a work-order reference, which goes
     * into txtBar. Validating the item field with an R prefix then imports the order through
     * radniNalog.
     */
    protected void pozoviRadniNalog(int aKeyCode) {

        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        saEkrana();
        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);
        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            txtBar.setText(id.izabranaVrijednostRN());
        } else {
            sklaid1 = 0;
        }
    }

    /**
     * Opens Rabat_upis for the document, then adds a focus listener to the item table that
     * reselects the current item's row when the table regains focus.
     */
    protected void pozoviRabat(int aKeyCode) {
        Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr, dok, prs, prometid,txtDok,txtDpo,tblSpisak,false);
        application.showFrame(form);

        FocusAdapter fokus = new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent fe) {
                // Rows are listed by RBR descending, so with RBR 1..n the row of rbr r is n - r.
                // For 5 rows and rbr 2 that is row 3.
                tblSpisak.changeSelection(tblSpisak.getRowCount()-rbr, 0, false, false);
            }
        };
        tblSpisak.addFocusListener(fokus);

    }
    
    
    /**
     * Imports the lines of an unshipped repair work order as items. The order number is the text
     * after the first R of bar ("R125" gives "125"); the warehouse is sklaid1.
     */
    private void radniNalog() {
        if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid1);
        params.add(bar.substring(bar.indexOf("R") + 1));

        // When the option value is 0, lines whose item PROIZVOD is U are left out.
        String whereProizvod = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE) == 0 ? "AND N.PROIZVOD<>'U'" : "";

        String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID"
                + " from radninalogs as RS "
                + " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND  R.ISPORUCENO='N'" + whereProizvod
                + " order by RS.RBR ";

        CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);


        // Each line is entered as a user would: focus rbr, set the code, focus the item field, set
        // the quantity. The price is then recomputed from cenaNomen and stored with upis, and
        // posleUspeleAkcije clears the form for the next line.
        for (int i = 0; i < radninalog.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(radninalog.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(radninalog.getDoubleAtCol(i, "KOL") + "");
            SystemOut.println("---kol-----" + radninalog.getDoubleAtCol(i, "KOL"));
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();
            Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"), sklaid, godina,vrsta_skla);
            malcen = Procedure.pom_prodajna_cena;
            prodiznos = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen, 2);

                // Inclusive VAT for M/Q warehouses: 117 at 17% gives 117*17/117 = 17.0. Otherwise
                // it is added on top: 100 at 17% gives 17.0.
                if(Procedure.pred_pdv){
                    if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())){
                        izpdv = NumberUtil.round(prodiznos * pdv / (pdv+100), 4);
                        SystemOut.println("MALPROM-narudzba-M: izpdv ... "+  izpdv );
                        SystemOut.println("MALPROM-narudzba: U PETLJI ... "+  pdv );
                    } else {
                        izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);
                        SystemOut.println("MALPROM-narudzba-V: izpdv ... "+  izpdv );
                        SystemOut.println("MALPROM-narudzba: vrsta_skla ... "+  vrsta_skla );

                    }
                }

                // Purchase price is set to the net-of-VAT sale amount per unit, so these imported
                // lines carry no margin.
                nabcen = NumberUtil.round((prodiznos - izpdv)     /kol , (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                nabiznos = NumberUtil.round(prodiznos - izpdv, 3);

            SystemOut.println("---malcen-*----" +malcen);
            upis();

            posleUspeleAkcije();

        }

        SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... " + radninalog.isEmpty());

        // The order is marked ISPORUCENO = D only when it had lines. The same parameter list
        // (sklaid1, order text) feeds the WHERE.
        if (!radninalog.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }

    }
    
    /**
     * Imports a vehicle service order, numbered by the text after the first S of bar, for this
     * warehouse and movement type. It closes the order, copies its customer and vehicle onto the
     * header, then enters every line as in radniNalog.
     */
    private void radniNalogServis() {
        if (!opcServisVozila) {
            return;
        }
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(vrprom);
        params.add(bar.substring(bar.indexOf("S") + 1));

        String sql = "select K.SIFRA AS KOMITENTSIFRA, R.KOMTID AS KOMTID, R.VOZILO, RS.RBR, N.SIFRA, RS.KOL, RS.MALCEN AS CIJENA, RS.IZNMALD AS IZNOS, RS.NOMENID"
                + " from servis_nalogs as RS "
                + " LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID "
                + " LEFT OUTER JOIn nomen as N on RS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID "
                + " where R.SKLAID=? "
                + " AND R.VRPROM=? "
                + " AND R.DOK=? AND R.ISPORUCENO='N'"
                + " order by RS.RBR ";

        CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, params);
        
        if (!radniNalogServis.isEmpty()) {
            
            //Zatvaranje servisnog naloga
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND VRPROM=? AND DOK=?  ", params);
            
            // New parameters for the header update: SKLAID, VRPROM, DOK only, without year or
            // PRSID.
            params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            
            //Promjena komitenta
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("KOMTID")), "promet", "KOMTID", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", params);

            //Promjena vozila
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("VOZILO")), "promet", "VOZILO", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", params);
            // The customer code is shown and its name triggered by hand, since setText raises no
            // focus event.
            txtSifrak.setText(radniNalogServis.getIntAtCol("KOMITENTSIFRA") + "");
            NazivPoKljucuListener.odreagujZa(txtSifrak);
            
            for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
                SwingUtil.setFocusTo(txtRbr, true);
                txtBar.setText(radniNalogServis.getIntAtCol(i, "SIFRA") + "");
                SwingUtil.setFocusTo(txtBar, true);
                CitanjaPoTab2Listener.odreagujZa(txtKol);
                txtKol.setText(radniNalogServis.getDoubleAtCol(i, "KOL") + "");
                CitanjaPoTab2Listener.odreagujZa(txtKol);
                saEkrana();
                Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), sklaid, godina,vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                prodiznos = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);

                if(Procedure.pred_pdv){
                    if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())){
                        izpdv = NumberUtil.round(prodiznos * pdv / (pdv+100), 4);
                    } else {
                        izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);

                    }
                }

                nabcen = NumberUtil.round((prodiznos - izpdv)     /kol , (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                nabiznos = NumberUtil.round(prodiznos - izpdv, 3);
            
                upis();
                posleUspeleAkcije();
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog za odabrano skladiste ne postoji!");

            SwingUtil.setFocusTo(txtBar, true);
        }

    } 

    /**
     * Validates the form up to aControl. Checks run in field order and each field's own branch
     * returns true once reached, so a later field passes only when every earlier check holds. upis
     * passes null, which runs every check.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // For any header field, rbr or item field, the focus rules of the timber fields are set
        // from the warehouse TRUPAC/DASKA flags. Neither flag re-enables the price fields; trunk
        // enables kolobroj and length; board enables count, length, width and thickness.
        if (aControl == txtSifras
                || aControl == txtVrprom
                || aControl == txtDok
                || aControl == txtDpo
                || aControl == txtDpor
                || aControl == txtBrDana
                || aControl == txtValuta
                || aControl == txtRacun
                || aControl == txtSifrak
                || aControl == txtPoslovna
                || aControl == txtVozilo
                || aControl == txtAvans
                || aControl == txtPdvDN
                || aControl == txtPdv_dod
                || aControl == txtRbr
                || aControl == txtBar) {
            if (opcija_trupci) {
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                boolean result = (rs.isEmpty() == false);
                trupac = result ? rs.getBoolEunAtCol("TRUPAC") : false;
                daska = result ? rs.getBoolEunAtCol("DASKA") : false;
                txtKol.setFocusable(false); // Trupci
                txtMalcen.setFocusable(false); // Trupci
                txtAkcRabat.setFocusable(false); //Trupci
                txtRabvel.setFocusable(false); // Trupci
                txtIznosrab.setFocusable(false); // Trupci
                txtRadiFokusa.setFocusable(false);
                if ((!trupac) && (!daska)) {
                    txtKol.setFocusable(true); //Trupci
                    txtMalcen.setFocusable(true); //Trupci
                    txtAkcRabat.setFocusable(true); //Trupci
                    txtRabvel.setFocusable(true); // Trupci
                    txtIznosrab.setFocusable(true); // Trupci
                    txtRadiFokusa.setFocusable(true);
                }  else {
                    if (trupac){
                        txtKolobroj.setFocusable(true); //Trupci
                        txtBrojKomada.setFocusable(false); //Trupci
                        txtDuzina.setFocusable(true); //Trupci
                        txtPrecnik.setFocusable(false); // Trupci
                        txtSirina.setFocusable(false); // Trupci
                        txtDebljina.setFocusable(false); // Trupci
                    }
                    if (daska){
                        txtKolobroj.setFocusable(false); //Trupci
                        txtBrojKomada.setFocusable(true);
                        txtDuzina.setFocusable(true);
                        txtPrecnik.setFocusable(false);
                        txtSirina.setFocusable(true);
                        txtDebljina.setFocusable(true);
                    }

                }
            }  else {
                txtKolobroj.setFocusable(false); //Trupci
                txtBrojKomada.setFocusable(false); //Trupci
                txtDuzina.setFocusable(false);
                txtPrecnik.setFocusable(false);
                txtSirina.setFocusable(false);
                txtDebljina.setFocusable(false);
            }
        }
        // Leaving the warehouse code resets sklaid so it is resolved again, from the new code,
        // when txtVrprom is validated.
        if (aControl == txtSifras) {
            sklaid = 0;
            return true;
        }
        // Parameter order SKLAID, [GODINA], VRPROM, DOK, PRSID matches the WHERE text of every
        // single-column header update below.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Resolves warehouse id, linked warehouse and PROSCENA. Fiscal mode is kept only when the
        // warehouse OZNAKA is F or empty and the kind is V.
        if (aControl == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
            veznoid = (rs.isEmpty() == false) ? rs.getIntAtCol("VEZNOID") : 0;
            sklaProsNabCena = (rs.isEmpty() == false) && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));

            String sklaOznaka = (rs.isEmpty() == false) ? rs.getStringAtCol("OZNAKA") : "";
            // OZNAKA empty and kind V restores opcKasaFiskal from opcKasaFiskalInit; kind M or any
            // other OZNAKA switches fiscal printing off for this document.
            if ((sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("")) && vrsta_skla.equalsIgnoreCase("V")) {
                opcKasaFiskal = opcKasaFiskalInit;
            } else {
                opcKasaFiskal = false;
            }
            SystemOut.println("opcKasaFiskal" + "---" + "kontrola" + "---" + opcKasaFiskal);
            // With fiscal mode still on, printer kind and folder are worked out again for this
            // warehouse and computer, and the customs flag is tested with the real sklaid.
            if (opcKasaFiskal) {
                fisk_galeb = (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA"));
                fisk_mp = (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP"));
                fisk_kimtek = (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI"));

                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);
                CursorTableModel fis_lok = readTab("fis_lok");
                fisk_galeb = (fis_lok.isEmpty() == false) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
                fisk_mp = (fis_lok.isEmpty() == false) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;

                fisk_kimtek = (fis_lok.isEmpty() == false) ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;

                String lokacijaIzOpcija = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
                opcFiskalPutanja = (fis_lok.isEmpty() == false) ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;


                opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && (Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + "."));
            }
            // The first constructor proposes IZ as the movement type. The second keeps the type it
            // was given.
            if (!drugiKonstruktor) {
                txtVrprom.setText("IZ");
                txtVrprom.selectAll();
                SystemOut.println("drugiKonstruktor******" + drugiKonstruktor);
            }
            return true;
        }
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // An unknown movement type has no name, so the name field being empty marks it as invalid.
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI,KA !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // Entering the document number shows or hides the timber row, clears this computer's
        // kontrola rows, checks that the type is outgoing, and proposes the first free number.
        if (aControl == txtDok) {
            if (opcija_trupci) {
                if (trupac || daska) {
                    trupciRedSetVisible( );
                } else {
                    trupciRedSetUnvisible();
                }
            }
            dodajUslov("SIFKOR", Procedure.computername);
            this.deleteTab("kontrola");
            dodajUslov("VRSTA", vrprom);
            CursorTableModel rs = readTab("vrsta");
            String strana = (rs.isEmpty() == false) ? rs.getStringAtCol("STRANA") : "";
            // Fiscal printing stays on only for IZ, PK, MN and GR. Other outgoing types (STRANA I,
            // or KA) switch it off; a non-outgoing type only gets a message.
            if (strana.equalsIgnoreCase("I") || "PK".equalsIgnoreCase(vrprom) || "KA".equalsIgnoreCase(vrprom)) {
                if ("IZ".equalsIgnoreCase(vrprom) || "PK".equalsIgnoreCase(vrprom) || "MN".equalsIgnoreCase(vrprom) || "GR".equalsIgnoreCase(vrprom)) {
                } else {
                    opcKasaFiskal = false;
                }
            } else {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite izlazne vrste " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI !");
                SwingUtil.setFocusTo(txtVrprom, true);
            }
            // With TRIGEMA value 2012 the free number is searched without the SKLAID condition,
            // i.e. across all warehouses.
            boolean opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012);
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            if (!opcija_trigma) {
                paramsDok.add(sklaid);
            }
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(txtVrprom.getText().trim());
            paramsDok.add(prsid);
            // Parameters are added in the order of the ? marks: SKLAID (unless TRIGEMA 2012),
            // optional GODINA, VRPROM, PRSID.
            PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                    new StringBuilder(" where ").
                    append((opcija_trigma ? " " : " SKLAID=? AND ")).
                    append((Opcije.viseGodina ? " GODINA=? AND " : "")).toString()
                    + "  VRPROM=?  AND  PRSID=? ", paramsDok, "DOK");
            // The document browse is bound again with the now-known warehouse, year and type.
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom,prsid,potvrda);
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtDpo) {
            return true;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite datum fakt.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        if (aControl == txtDpor) {
            // provjera da li je dokument vec stampan i da li zelite da ga ponovo otvorite
            if (opcKasaFiskal && slogPronadjen && stampano) {
                // A fiscal document already printed needs confirmation to reopen. Declining treats
                // the screen as a new document, reloads list and totals, and clears the amount to
                // pay.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok //
                        + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
                if (!potvrda) {
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtZaplacanje.setText("0.0");
                    SwingUtil.setFocusTo(txtDok, true);
                    return true;
                }
            }

            // Changing the invoice date of an existing document is confirmed, then written to
            // PROMET.DPO only. Declining restores the old date and keeps focus on it.
            if (stari_dpo != null && stari_dpo.compareTo(dpo) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + "  datuma otpreme\"" + Util.formatDate(stari_dpo) + " \"  na\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDpo.setText(Util.formatDate(stari_dpo));
                    txtDpo.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "PROMET", "DPO", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stari_dpo = dpo;
                }
            }
            return true;
        }
        if (dpor == null) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite datum isporuke.");
            SwingUtil.setFocusTo(txtDpor, true);
            return false;
        }
        if (aControl == txtBrDana) {
            return true;
        }
        // Passing the due-date field confirms any delivery date change and, when txtBrDana is not
        // zero, recomputes the due date from it.
        if (aControl == txtValuta) {
            if (stari_dpor != null && stari_dpor.compareTo(dpor) != 0) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma računa\"" + Util.formatDate(stari_dpor) + " \"  na\"" + Util.formatDate(dpor) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtDpor.setText(Util.formatDate(stari_dpor));
                    txtDpor.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(dpor, "PROMET", "DPOR", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stari_dpor = dpor;
                }
            }
            int brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
            if (brojDana != 0) {
                // The L suffixes keep the milliseconds in long arithmetic: 30 days is
                // 2,592,000,000 ms, more than the int limit of 2,147,483,647.
                valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
                txtValuta.setText(Util.formatDate(valuta));
            }
            return true;
        }
        if (valuta == null) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        // Passing the invoice-number field confirms and writes a changed due date.
        if (aControl == txtRacun) {
            if (stara_valuta != null && stara_valuta.compareTo(valuta) != 0) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + "  datuma valute\"" + Util.formatDate(stara_valuta) + " \"  na\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtValuta.setText(Util.formatDate(stara_valuta));
                    txtValuta.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(valuta, "PROMET", "VALUTA", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stara_valuta = valuta;
                }
            }
            return true;
        }
        // Passing the customer field confirms and writes a changed invoice number. In robnomat
        // mode it jumps straight to item entry and returns false.
        if (aControl == txtSifrak) {
            komtid = 0;
            if (Opcije.robnomat) {
                SwingUtil.setFocusTo(txtRbr, true);
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            if (slogPronadjen && stari_racun.compareTo(racun) != 0) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "   računa\"" + stari_racun + " \"  na\"" + racun + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtRacun.setText(stari_racun);
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(racun, "PROMET", "RACUN", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stari_racun = racun;
                }
            }
            return true;
        }
        // The customer's RABAT1 becomes the default discount for new items; it is 0 without a
        // customer.
        if (sifrak != 0) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs_komt = readTab("komt");
            komt_rabat = (rs_komt.isEmpty() == false) ? rs_komt.getDoubleAtCol("RABAT1") : 0;
        } else {
            komt_rabat = 0;
        }

        // Balances are queried once per customer change. The first query sums due ledger entries:
        // VALUTA, or DATD when VALUTA holds the empty-date value, up to dpo. DUG 1500 and POT 1200
        // give 300, painted red; zero or less is painted blue.
        if (stari_komitentSaldo != sifrak) {
            stari_komitentSaldo = sifrak;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(komtid);
            params.add(dpo);
            // With DODATAKPOPREDUZECU 1172, debit due dates move 7 days later and only accounts
            // starting with 20 or 43 count.
            String sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N " + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "") + " WHERE N.SIFRA = ?  " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + " AND N.KOMTID= ? "
                    + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD," + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)") + ") <= ?  "
                    + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? " AND LEFT(K.KONTO,2) IN (20,43) " : "") + " GROUP BY N.KOMTID";
            CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

            boolean result = (rs.isEmpty() == false);
            double saldokom = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;
            txtSifrakSaldo.setText(result ? saldokom + "" : "");
            txtSifrakSaldo.setBackground(result ? ((saldokom > 0) ? Color.red : Color.BLUE) : pozadina);



            // The second query sums every entry dated up to dpo, regardless of due date, giving
            // the total balance shown beside the due one.
            sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N  WHERE N.SIFRA = ? "
                    + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + "  AND N.KOMTID= ? "
                    + " AND (N.DATD <= ? ) "
                    + " GROUP BY N.KOMTID";

            rs = DataCollector.vratiKursorZa(sql, params);
            result = !rs.isEmpty();
            double saldokomUk = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;
            txtSifrakSaldoUkupno.setText(result ? saldokomUk + "" : "");
            txtSifrakSaldoUkupno.setBackground(result ? ((saldokomUk > 0) ? Color.red : Color.BLUE) : pozadina);

            // With a positive due balance and ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE above 0, the sale
            // continues only if the code typed in the dialog equals korisnik.SIFRA of the user
            // whose JAVNA is the option value.
            if (saldokom > 0 && Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) && Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) > 0) {
                String trenutnaSifra = "";

                IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame(), Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!");

                if (!izborSifreDialog.execute()) {
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                } else {
                    trenutnaSifra = izborSifreDialog.izabranaSifra();
                }

                dodajUslov("JAVNA", Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
                CursorTableModel ctm = this.findCol("korisnik", "SIFRA");
                if (ctm.isEmpty() || !trenutnaSifra.equals(ctm.getStringAtCol("SIFRA"))) {
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }
        }
        // Passing the branch field requires a customer (except in robnomat mode). It then loads
        // the customer's id, limit, PDV flag, ENTITET, APR flag, payment days and forbidden
        // movement types.
        if (aControl == txtPoslovna) {
            if (!Opcije.robnomat && sifrak == 0) {
                if (sifrak == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Unesite šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                if (txtSifrakNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Unesite ispravnu šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }
            if (Opcije.komtpred) {
                this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            komtid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
            limitKupca = (rs.isEmpty() == false) ? rs.getDoubleAtCol("LIMITKUPCA") : 0;
            pdvkomt = (rs.isEmpty() == false) ? rs.getBoolEunAtCol("PDV") : false;
            entitet = (rs.isEmpty() == false) ? rs.getStringAtCol("ENTITET") : "";
            komtAkcijuPreskoci = (rs.isEmpty() == false) ? rs.getBoolIntAtCol("APR") : false;
            // Payment days come from komt.VALUTA when it is not zero, else from what is typed in
            // txtBrDana.
            int brojDana = ((rs.isEmpty() == false) && (rs.getIntAtCol("VALUTA") != 0)) ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
            String vrpromZab = ((rs.isEmpty() == false)) ? rs.getStringAtCol("VRPROM_ZAB") : "";
            // VRPROM_ZAB is matched as a substring: a value "IZ,PK" forbids both IZ and PK for
            // this customer.
            if ((vrpromZab.trim().length() > 0) && (vrpromZab.contains(vrprom))) {
                SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
            txtBrDana.setText(brojDana + "");
            txtValuta.setText(Util.formatDate(valuta));
            // Changing the customer of an existing document is confirmed and written to
            // PROMET.KOMTID, using the freshly read komtid.
            if (slogPronadjen && stari_komitent != sifrak) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " komitenta \"" + stari_komitent + " \"  na\"" + sifrak
                        + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtSifrak.setText(stari_komitent + "");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "PROMET", "KOMTID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                    stari_komitent = sifrak;
                }
            }

            // The branch browse is replaced by one showing only this customer's branches, with
            // place name and address.
            BrowseListener.razvezi(txtPoslovna);
            BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA", new String[]{"P.NAZIV", "M.NAZIV AS " + Nazivi.MJESTO(false), "ADRESA"},
                    new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid}, application, "registar.poslovne");

            return true;
        }
        // A branch with its own VALUTA days overrides the customer's payment days and recomputes
        // the due date. Without it the customer's days are used again.
        if (poslovna != 0) {
            int brojDana = 0;
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = readTab("poslovna");
            boolean result = !rs.isEmpty();
            txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
            poslovnaid = result ? rs.getIntAtCol("ID") : 0;
            int valuta_poslovna = ((rs.isEmpty() == false)) ? rs.getIntAtCol("VALUTA") : 0;
            if (valuta_poslovna != 0) {
                brojDana = valuta_poslovna;
                txtBrDana.setText(brojDana + "");
                SystemOut.println("valuta_poslovna " + " " + brojDana);
                valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
                txtValuta.setText(Util.formatDate(valuta));


            } else {
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);
                rs = readTab("komt");
                komtid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
                brojDana = ((rs.isEmpty() == false) && (rs.getIntAtCol("VALUTA") != 0)) ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                SystemOut.println("valuta_poslovna22 " + " " + brojDana);
                valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
                txtValuta.setText(Util.formatDate(valuta));

            }
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }

        }
        if ((komtid == 0) && (sifrak != 0) && !Opcije.robnomat) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // A changed branch id on an existing document is confirmed and written to
        // PROMET.POSLOVNAID. Both saved copies are then updated.
        if (slogPronadjen && stara_poslovnaid != poslovnaid) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " poslovne jedinice \"" + stara_poslovna + " \"  na\"" + poslovna + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtPoslovna.setText((stara_poslovna) + "");
                txtPoslovna.requestFocus();
                return false;
            }

            IzmjenaPoljaZaDokument.izmjeniPolje(poslovnaid, "PROMET", "POSLOVNAID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
            stara_poslovna = poslovna;
            stara_poslovnaid = poslovnaid;
        }
        if (opcija_multilevel) {
            if (aControl == this.txtSaradnik) {
                return true;
            }
            if (saradnik != 0 && txtSaradnikNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");
                SwingUtil.setFocusTo(txtSaradnik, true);
                return false;
            }
        }
        // Passing the vehicle field resolves the collaborator id, confirms and writes a changed
        // collaborator, and removes the discount amount from the tab order.
        if (aControl == this.txtVozilo) {
            if (poslovna == 0) {
                txtPoslovnaNatpis.setText("");
            }
            if (opcija_multilevel) {
                dodajUslov("SIFRA", saradnik);
                CursorTableModel rs = readTab("saradnici");
                saradnikid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
                if (stari_saradnik != 0 && (stari_saradnik != saradnik)) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " saradnika \"" + stari_saradnik + " \"  na\"" + saradnik
                            + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtSaradnik.setText(stari_saradnik + "");
                        txtSaradnik.requestFocus();
                        return false;
                    } else {
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(saradnikid, "PROMET", "SARADNIKID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                        stari_saradnik = saradnik;
                    }
                }
            }

            if (txtIznosrab.isFocusable()) {
                SystemOut.println("txtIznosrab" + " " + "+" + " " + "length:" + " " + txtIznosrab.getText().length());
                txtIznosrab.setFocusable(false);
                return true;
            }
            return true;
        }
        // A non-zero vehicle code must have a name; an unknown code is refused.
        if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
            SwingUtil.setFocusTo(txtVozilo, true);
            return false;
        }
        // Passing the advance field confirms and writes a changed vehicle. Outside fast entry it
        // lets the VAT flag take focus.
        if (aControl == this.txtAvans) {
            this.txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
            if (slogPronadjen && staro_vozilo != vozilo) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vozila \"" + staro_vozilo + " \"  na\"" + vozilo + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtVozilo.setText(staro_vozilo + "");
                    txtVozilo.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(vozilo, "PROMET", "VOZILO", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                staro_vozilo = vozilo;
            }
            return true;
        }
        // Passing the VAT flag confirms and writes a changed advance amount.
        if (aControl == txtPdvDN) {
            this.txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
            if (slogPronadjen && stari_avans != avans) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  avansa\"" + stari_avans + " \"  na\"" + avans + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtAvans.setText(stari_avans + "");
                    SwingUtil.setFocusTo(txtAvans, true);
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(avans, "PROMET", "AVANS", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                stari_avans = avans;
            }
            return true;
        }
        // The VAT flag must be D or N in either case before any later field is accepted.
        if (!("D".equalsIgnoreCase(txtPdvDN.getText()) || "N".equalsIgnoreCase(txtPdvDN.getText()))) {
            SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
            SwingUtil.setFocusTo(txtPdvDN, true);
            return false;
        }
        // In version S a new document gets the default POPDV code for IZLAZ, this movement type
        // and the customer's ENTITET.
        if (aControl == this.txtPdv_dod) {
            if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                dodajUslov("OBRAZAC", "IZLAZ");
                dodajUslov("VRPROM", vrprom);
                dodajUslov("ENTITET", entitet);
                CursorTableModel rs = readTab("obr_popdv_veza");
                pdv_dod = rs.isEmpty() == false ? rs.getStringAtCol("PDV_DOD") : "";
                txtPdv_dod.setText(pdv_dod + "");
                NazivPoKljucuListener.odreagujZa(txtPdv_dod);
            }
            this.txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
            return true;
        }
        // A changed POPDV code on an existing document is confirmed and written to PROMET.PDV_DOD.
        if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka \"" + stari_pdv_dod + " \"  na\"" + pdv_dod + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtPdv_dod.setText(stari_pdv_dod);
                txtPdv_dod.requestFocus();
                return false;
            }
            SystemOut.println("Izmjena DA>>>");
            IzmjenaPoljaZaDokument.izmjeniPolje(pdv_dod, "PROMET", "PDV_DOD", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
            stari_pdv_dod = pdv_dod;
        }
        if (opcija_putnik) {
            // For a new document the traveller defaults to the customer's PUTNIK when that is not
            // zero.
            if (aControl == txtPutnik) {
                if (!slogPronadjen) {
                    dodajUslov("SIFRA", sifrak);
                    CursorTableModel komitent = readTab("komt");
                    int sifraPutnika = (komitent.isEmpty() == false) ? komitent.getIntAtCol("PUTNIK") : 0;
                    if (sifraPutnika != 0) {
                        txtPutnik.setText(sifraPutnika + "");
                        txtPutnik.selectAll();
                    }
                }
                return true;
            }
            // The traveller code is optional, but when one is typed it must exist.
            if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                return false;
            }
            if (!opcija_putnik) {
                if (aControl == txtPutnik1) {
                    if (!slogPronadjen) {
                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel komitent = readTab("komt");
                        int sifraPutnika = (komitent.isEmpty() == false) ? komitent.getIntAtCol("PUTNIK1") : 0;
                        if (sifraPutnika != 0) {
                            txtPutnik1.setText(sifraPutnika + "");
                            txtPutnik1.selectAll();
                        }
                    }
                    return true;
                }
                if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis)) {
                    return false;
                }
            }
        }
        // Entering the item number confirms and writes traveller changes, then fills the first
        // free RBR for this header. odreaguj set to true lets the item read fill the code field.
        if (aControl == txtRbr) {
            potvrda.odreaguj = true;
            if (opcija_putnik) {
                if (slogPronadjen && stari_putnik != putnik) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " putnika \"" + stari_putnik + " \"  na\"" + putnik + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtPutnik.setText(stari_putnik + "");
                        txtPutnik.requestFocus();
                        return false;
                    } else {
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(putnik, "PROMET", "PUTNIK", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
                        stari_putnik = putnik;
                    }
                }
                if (slogPronadjen && stari_putnik1 != putnik1) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " putnika \"" + stari_putnik1 + " \"  na\"" + putnik1 + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                    if (!potvrda) {
                        txtPutnik1.setText(stari_putnik1 + "");
                        txtPutnik1.requestFocus();
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(putnik1, "PROMET", "PUTNIK1", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND VRPROM=? AND DOK=? AND PRSID=? ").toString(), paramsUpdate);
                    stari_putnik1 = putnik1;
                }
            }
              if (txtPsOpis.isFocusable()){
                 SwingUtil.setFocusTo(txtKol, true);
             }
            txtIznosrab.setFocusable(false);                            // TRUPCI
            SystemOut.println("txtIznosrab" + " " + "+" + " " + "length:" + " " + txtIznosrab.getText().length()); // TRUPCI

            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(prometid);
            SystemOut.println("rbr***********************pid" + prometid);
            // The free number is searched among the rows with this PROMETID only, so every
            // document numbers its items from its own sequence.
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);

            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            CursorTableModel rs = readTab("poslovna");
            poslovnaid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        // Every item field below requires a non-zero item number.
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Entering the item field clears the previous item id and the yellow contract-price
        // marking, and binds the browses again with the current warehouse and year.
        if (aControl == txtBar) {
            txtMalcen.setBackground(Color.WHITE);
            nomenid = 0;
            bio2 = false;
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina,potvrda);
            if (opcServisVozila) {
                KeyListeners.poveziBrowseServis(txtBar, application, sklaid, godina, potvrda);
            }
            return true;
        }
        // An item code is required, except in timber mode. In serial/butik mode a serial alone is
        // enough.
        if ((!opcija_trupci && (txtBar.getText().length() == 0)) || ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && txtBar.getText().length() == 0 && txtSerija.getText().length() == 0)) {
              SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
             return false;
        }
        // An R code with SERVIS_BELE_TEHNIKE imports the whole repair order instead of one item.
        if ((bar.startsWith("R") && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE))) {
           radniNalog();
             SwingUtil.setFocusTo(txtBar, true);
            return true;
        }
        // Any rbr already present in the list is refused. With items 1–3 listed, rbr 2 is rejected
        // and focus returns to the number.
        for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
            if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne možete " + Nazivi.mijenjati(false) + " slog "
                        + " \"" + rbr + " \"  koji već postoji u dokumentu !");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
        }
        // An S code with SERVIS_VOZILA imports the vehicle service order.
        if ((opcServisVozila && bar.startsWith("S"))) {
             radniNalogServis();
            SwingUtil.setFocusTo(txtBar, true);
            return true;
        }
        if (aControl == txtSerija) {
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid,potvrda);
            return true;
        }
        // When only a serial was typed, leaving the expiry field triggers the item read through
        // the serial field.
        if (aControl == txtRokTrajanja) {
            if (serija.length() != 0 && bar.equals("0")) {
                CitanjaPoTab2Listener.odreagujZa(txtSerija);
            }
            return true;
        }
        // A typed code that citanjeTab2 could not resolve leaves sifran at 0 and is rejected.
        if (!(opcija_trupci) && ((txtBar.getText().length() > 0) && sifran == 0)) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // Every item needs a tax tariff. In serial/butik mode, on the serial field itself, the
        // check applies only when a code was also typed.
        if ((!opcija_trupci && (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) && sifpor.length() == 0)
              || (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && (aControl == txtSerija ? (txtBar.getText().length() != 0 && sifpor.length() == 0) : sifpor.length() == 0)) {
            SystemOut.println("---------------------------------------DRUGO");
            SwingUtil.prikaziNeispravanUnos(this,
                    "Nemate poresku tarifu za ovaj artikal!");
             SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // In serial/butik mode an item read from the database cannot be edited; it must be deleted
        // and entered again.
        if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && stavkaPronadjena) {
             SwingUtil.prikaziNeispravanUnos(this,
                    "Ne možete " + Nazivi.mijenjati(false) + " postojeći slog!");
               SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (aControl == txtPsOpis) {
            return true;
        }
        // Size quantities are accepted as typed. Their sum replaces kol when txtKol is validated.
        if (opcija_velicina) {
            if (aControl == txtKol1) {
                return true;
            }
            if (aControl == txtKol2) {
                return true;
            }
            if (aControl == txtKol3) {
                return true;
            }
            if (aControl == txtKol4) {
                return true;
            }
            if (aControl == txtKol5) {
                return true;
            }
            if (aControl == txtKol6) {
                return true;
            }
            if (aControl == txtKol7) {
                return true;
            }
            if (aControl == txtKol8) {
                return true;
            }
            if (aControl == txtKol9) {
                return true;
            }
            if (aControl == txtKol10) {
                return true;
            }
            if (aControl == txtKol11) {
                return true;
            }
            if (aControl == txtKol12) {
                return true;
            }
            if (aControl == txtKol13) {
                return true;
            }
            if (aControl == txtKol14) {
                return true;
            }
            if (aControl == txtKol15) {
                return true;
            }
            if (aControl == txtKol16) {
                return true;
            }
            if (aControl == txtKol17) {
                return true;
            }
            if (aControl == txtKol18) {
                return true;
            }
            if (aControl == txtKol19) {
                return true;
            }
            if (aControl == txtKol20) {
                return true;
            }
        }
        if (opcija_trupci) {                                                //trupci
            if (aControl == txtKolobroj) {
                KeyListeners.browseKolobroj(txtKolobroj, nomenid, sklaid,godina, application);
                return true;
            }
            // A trunk warehouse requires a kolobroj before any measurement.
            if ((koloBroj.length() == 0) && (trupac == true)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite kolobroj.");
                SwingUtil.setFocusTo(txtKolobroj, true);
                return false;
            }
            SystemOut.println("--------aControl == txtRadiFokusa----bio---" + (aControl == txtRadiFokusa));
            if (aControl == txtBrojKomada) {
                bio2 = true;
                return true;
            }
            if ((bio2 == true) && (aControl == txtRadiFokusa)) {
                txtBar.setFocusable(true);
                SwingUtil.setFocusTo(txtBar, true);
                bio2 = false;
                return true;
            }
            // For a trunk, leaving the length checks whether the kolobroj is still in stock: 1
            // inbound and 1 outbound row means taken; 1 inbound and 0 outbound is free and shows
            // ordinal 1.
            if (aControl == txtDuzina) {
                bio2 = true;
                if (trupac) {
                    ArrayList<Object> paramsKoloBroj = new ArrayList<Object>();
                    paramsKoloBroj.add(koloBroj);
                    CursorTableModel koloBrojUlaz = DataCollector.vratiKursorZa("SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBUL FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM WHERE KOLOBROJ=? AND STRANA ='U'", paramsKoloBroj);
                    CursorTableModel koloBrojIzlaz = DataCollector.vratiKursorZa("SELECT COUNT(PS.KOLOBROJ) AS RBKOLOBIZ FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM WHERE KOLOBROJ=? AND STRANA ='I'", paramsKoloBroj);
                    ulazniKoloBroj = (koloBrojUlaz.isEmpty() == false) ? koloBrojUlaz.getIntAtCol("RBKOLOBUL") : 0;
                    izlazniKoloBroj = (koloBrojIzlaz.isEmpty() == false) ? koloBrojIzlaz.getIntAtCol("RBKOLOBIZ") : 0;
                    SystemOut.println("Ulazni kolobroj:--------------" + ulazniKoloBroj);
                    SystemOut.println("Izlazni kolobroj:--------------" + izlazniKoloBroj);
                    if (ulazniKoloBroj == izlazniKoloBroj) {
                        SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet.");
                        SwingUtil.setFocusTo(txtKolobroj, true);
                        return false;
                    }
                    txtRedniKoloBroj.setText(ulazniKoloBroj + "");

                    // When no item was typed, the item is taken from the first promets row
                    // carrying this kolobroj.
                    if (sifran == 0) {
                        CursorTableModel koloBrojArtikal = DataCollector.vratiKursorZa("SELECT NOMENID FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS v ON v.VRSTA = P.VRPROM WHERE KOLOBROJ=?", paramsKoloBroj);
                        nomenid = (koloBrojArtikal.isEmpty() == false) ? koloBrojArtikal.getIntAtCol("NOMENID") : 0;
                        dodajUslov("ID", nomenid);
                        CursorTableModel rs = findCol("nomen", "SIFRA");
                        sifran = (rs.isEmpty() == false) ? rs.getIntAtCol("SIFRA") : 0;
                        txtBar.setText(String.valueOf(sifran));
                    }
                }
                if (trupac) {
                    CitanjaPoTab2Listener.odreagujZa(txtKol);
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(sklaid);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(koloBroj);
                    // Sums inbound minus outbound length and quantity per item, kolobroj and
                    // ordinal, keeping only groups whose quantity is still not zero.
                    String SQL_KOLOBROJA = "SELECT PS.KOLOBROJ, PS.RBRKOLOB, SUM(IF(V.STRANA = 'U', PS.DUZINA, PS.DUZINA*-1)) AS DUZINA, PS.PRECNIK, SUM(IF(V.STRANA = 'U', PS.KOL, PS.KOL*-1)) AS KOLULIZ, PS.MALCEN AS CENA, PS.IZNMALD AS VREDNOST, DATE(MAX(IF(V.STRANA = 'U', P.DPO, '01.01.1001'))) AS DPO, PS.NOMENID FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA WHERE P.SKLAID = ? "
                            + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND PS.KOLOBROJ = ? GROUP BY PS.NOMENID, PS.KOLOBROJ, PS.RBRKOLOB HAVING KOLULIZ <> 0";
                    CursorTableModel rs = DataCollector.vratiKursorZa(SQL_KOLOBROJA, params);


                    // No remaining group means the trunk is fully issued.
                    if (rs.isEmpty()) {
                        SwingUtil.prikaziNeispravanUnos(this, "Izabrani kolobroj je zauzet!");
                        return false;
                    } else {
                        SystemOut.println("nabcen1" + "----" + nabcen);
                        // The remaining quantity is proposed and used as stock. The sale price is
                        // the stored CENA, and purchase price and cost are set equal to it, so the
                        // line shows no margin.
                        txtKol.setText((!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ")+"" : ""));
                        txtZalihe.setText((!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ")+"" : ""));
                        zalihe = (!rs.isEmpty() ? rs.getDoubleAtCol("KOLULIZ") : 0);
                        txtMalcen.setText((!rs.isEmpty() ? rs.getDoubleAtCol("CENA")+"" : ""));
                        malcen = rs.getDoubleAtCol("CENA");
                        SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
                        txtNabavnaCijena.setText((!rs.isEmpty() ? rs.getDoubleAtCol("CENA")+"" : ""));
                        txtProdcena.setText(String.valueOf(malcen));
                        prodiznos = NumberUtil.round((malcen * kol), 2);
                        nabcen = malcen;
                        nabiznos = prodiznos;
                        txtProdiznos.setText(String.valueOf(prodiznos));

                    }
                }
                return true;
            }
            if (trupac) {
                if (aControl == this.txtPrecnik) {
                    return true;
                }
                if (precnik != 0) {
                    // Diameter in cm / 200 is the radius in metres, and volume is r²·π·length.
                    // Diameter 40 and length 5 gives 0.2·0.2·3.1416·5 = 0.628, or 0.63 when the
                    // TRUPCI value is 2.
                    kol = NumberUtil.round((precnik / 200.0) * (precnik / 200.0) * 3.1416 * duzina, Opcija.vrednostInt(Opcija.TRUPCI)==2?2:3);
                    txtKol.setText(kol + "");
                    txtKol.selectAll();
                }
            }
            if (daska) {
                if (aControl == this.txtSirina) {
                    bio2 = true;
                    return true;
                }
                if (aControl == this.txtDebljina) {
                    bio2 = true;
                    return true;
                }

                if (debljina != 0) {
                    // Boards: count × width/100 × thickness/100 × length. 10 boards of 20 cm by 5
                    // cm, 4 m long, gives 10·0.2·0.05·4 = 0.4.
                    kol = NumberUtil.round((brojKomada * (sirina / 100.0) * (debljina / 100.0) * duzina), 3);
                    txtKol.setText(kol + "");
                    txtKol.selectAll();
                }
            }
        }
        // For serial/butik goods that are not services, stock is recomputed for item, serial and
        // (outside butik) expiry. Reserved quantity from RZ pre-invoices is subtracted.
        if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && ((serija != stara_serija) && !nomenProizvod.equalsIgnoreCase("U"))) {
            ArrayList<Object> paramsZalihe = new ArrayList<Object>();
            // The same values are added twice because the reservation subquery and the outer query
            // each have their own SKLAID, NOMENID, SERIJA and expiry marks.
            paramsZalihe.add(sklaid);
            paramsZalihe.add(nomenid);
            paramsZalihe.add(serija);
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                paramsZalihe.add((rok_trajanja == null) ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            paramsZalihe.add(sklaid);
            paramsZalihe.add(nomenid);
            paramsZalihe.add(serija);
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                paramsZalihe.add((rok_trajanja == null) ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            // Inbound rows add KOL*KOEF and outbound rows subtract it. Outside PK, a zero balance
            // yields no row and therefore stock 0.
            String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM "
                    + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                    + " COALESCE((SELECT SUM(PS2.KOL) "
                    + " FROM predrac AS P2 "
                    + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                    + " WHERE P2.SKLAID = ? "
                    + " AND PS2.NOMENID = ? "
                    + " AND P2.VRPROM = 'RZ' "
                    + " AND PS2.SERIJA = ? "
                    + (!Opcija.ukljuceno(Opcija.BUTIK) ? " AND PS2.ROK_TRAJANJA = ? " : "")
                    + (Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA " : " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ")
                    + " FROM promet AS P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + " AND  PS.NOMENID = ? "
                    + " AND  PS.SERIJA = ? "
                    + (!Opcija.ukljuceno(Opcija.BUTIK) ? " AND  PS.ROK_TRAJANJA = ? " : "")
                    + (Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS.SERIJA,PS.NOMENID " : " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                    + ") AS T"
                    + (vrprom.equalsIgnoreCase("PK") ? "" : " HAVING LAGER<>0");

            CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
            zalihe = NumberUtil.round((pom_zalihe.isEmpty() == false) ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3);
            txtZalihe.setText(zalihe + "");
            stara_serija = serija;
            dodajUslov("SERIJA", serija);
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                dodajUslov("ROK_TRAJANJA", (rok_trajanja == null) ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            dodajUslov("NOMENID", nomenid);
            // Besides the stock, at least one promets row must carry this serial, expiry and item.
            // Otherwise, except for PK, the serial is refused.
            CursorTableModel rs_provjera = findCol("promets", "PROMETID");
            if (!vrprom.equalsIgnoreCase("PK") && rs_provjera.isEmpty()) {
                serijaProvjera = false;
                SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                SwingUtil.setFocusTo(txtSerija, true);
                return false;
            }
        }
        if (aControl == this.txtEurcen) {
            return true;
        }
        // Passing the quantity picks the unit price. With the Fond box it comes from lijekovi
        // through the item's FAB_BROJ; otherwise it is the catalogue price left in
        // Procedure.pom_prodajna_cena by citanjeTab2.
        if (aControl == txtKol) {
            if (checkFondCena.isSelected()) {
                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                CursorTableModel rs = readTab("nomen");
                int fabBroj = (rs.isEmpty() == false) ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0;
                fondCena = false;
                if (fabBroj != 0) {
                    dodajUslov("SIFRA", (rs.isEmpty() == false) ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0);
                    rs = readTab("lijekovi");
                    malcen = (rs.isEmpty() == false) ? rs.getDoubleAtCol("CENA") : 0;
                    txtMalcen.setText(malcen + "");
                    fondCena = checkFondCena.isSelected();
                }
            } else {
                malcen = ((opcKasaFiskal)? ((opcKasaFiskalCarina)?Procedure.pom_prodajna_cena:NumberUtil.round(Procedure.pom_prodajna_cena, 2)):Procedure.pom_prodajna_cena);
                txtMalcen.setText(malcen + "");

                fondCena = false;
            }

            // With sizes, the quantity is the sum of the 20 slots: 2 + 3 + 1.5 gives 6.5.
            if (opcija_velicina) {
                kol = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10
                        + kol11 + kol12 + kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);
                txtKol.setText(kol + "");
                txtKol.selectAll();
            }
            // With a customer, the last non-PK sale of this item to them in this warehouse is
            // shown as reference price and discount.
            if (komtid != 0) {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                params.add(komtid);
                params.add(nomenid);
                String sql_cena = " ";
                sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                        + " WHERE P.SKLAID=? "
                        + "	AND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
                        + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);

                txtPoslCena.setText(((!c_cena.isEmpty()) ? +c_cena.getDoubleAtCol("MALCEN") : 0) + "");
                txtPoslRabat.setText(((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL") : 0) + "");

                // With RABAT_ZA_KOMITENTA the last discount becomes the proposal. When this
                // database has none, the database named by baza_stara in ./JSet.properties is
                // asked.
                if (Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0) {
                    double predhodni_rabvel = ((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL") : 0);

                    if ((new File("./JSet.properties").exists()) && (c_cena.isEmpty())) {        // Ako u sadasnoj godini jos uvijek nista nije uneseno za izabranog komitenta i arikla uradi ovo samo ako postoji properties fajl
                        try {
                            PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                            if (bundle.containsKey("baza_stara")) {                                             // ako je u properties fajlu upisana stara baza
                                String baza_stara = bundle.getString("baza_stara");
                                sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM " + baza_stara + ".promets AS PS "
                                        + " LEFT OUTER JOIN " + baza_stara + ".promet AS P ON PS.PROMETID=P.ID"
                                        + " WHERE P.SKLAID=? "
                                        + "	AND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
                                        + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                                c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                predhodni_rabvel = ((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL") : 0);

                            }
                        } catch (Exception e) {
                            System.err.println(e.getMessage());
                        }
                    }
                    txtRabvel.setText(predhodni_rabvel + "");
                    if (!komtAkcijuPreskoci) {
                        txtAkcRabat.setText(((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol("AKC_RABAT") : 0) + "");
                    }
                    // An item never sold to this customer needs confirmation, unless in fast entry
                    // or when the option value is 1.
                    if (c_cena.isEmpty() && !checkBrziUnos.isSelected() && Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA) != 1) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?");
                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtRbr);
                            return false;
                        }
                    }
                }
            }

            // With UGOVORENA_CIJENA the contract price and discounts from komt_rabat override the
            // history values.
            if (Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA) && komtid != 0 && nomenid != 0) {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(komtid);
                params.add(komtid);
                params.add(komtid);
                params.add(komtid);
                params.add(komtid);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(nomenid);
                // Price: the customer's item price when not zero, else the price list. Discount:
                // the most specific customer match first (item, then brand+group+subgroup+OPISN,
                // down to brand only), then the same cascade for KOMTID 0 as promotion. Five
                // komtid marks feed the five customer joins.
                String sql_uslovi = "SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE, COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, "
                        + " COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT "
                        + " FROM cenovnik C "
                        + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                        + " LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=? AND  N.ID=KA.NOMENID "
                        + " LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=?  AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=?   AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID "
                        + " LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 "
                        + " LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0 "
                        + " WHERE C.SKLAID=? " + (Opcije.viseGodina ? " and C.GODINA=? " : "") + " and N.ID=?";
                SystemOut.println(sql_uslovi + "-----------------------------------------");
                CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);
                if (!c_uslovi.isEmpty()) {
                    malcen = c_uslovi.getDoubleAtCol("MALCEN");
                }


                txtMalcen.setText(((!c_uslovi.isEmpty()) ? +c_uslovi.getDoubleAtCol("MALCEN") : 0) + "");
                // The contract discount is used only when it is above 0. Otherwise the customer's
                // RABAT1 default is proposed.
                txtRabvel.setText(((!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0) ? c_uslovi.getDoubleAtCol("REDRABAT") : komt_rabat) + "");
                if (!komtAkcijuPreskoci) {
                    txtAkcRabat.setText(((!c_uslovi.isEmpty()) ? c_uslovi.getDoubleAtCol("AKC_RABAT") : 0) + "");
                }
                // Yellow marks a price taken from the customer's own contract row, not from the
                // price list.
                if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE") != 0) {
                    txtMalcen.setBackground(Color.YELLOW);
                }
            }

            // With duplicate nomenclature on, an item already on the document needs confirmation
            // again on every match found.
            if (Opcije.duplinomen) {                                        // provjera za Duplinomenklaturu
                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                    if (sifran == ((Integer) mdlSpisak.getValueAt(i, 1)).intValue()) {

                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                                "Artikal  \""
                                + bar + " \"  već postoji u dokumentu na rednom broju: "
                                + mdlSpisak.getValueAt(i, 0) + "!");

                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                    }
                }
            }
            // Fast entry cannot go on without a price, because it skips the price field.
            if (checkBrziUnos.isSelected() && malcen == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            if (Procedure.ovlascenje == 4) {
                txtNabavnaCijena.setText(nabcen + "");
            }

            if (pakovanje != 0) {
                txtKol.setText(String.valueOf(NumberUtil.round((pakovanje * kompak), 2)));
                txtKol.selectAll();
            }
            return true;
        }
        // From here on an item must be resolved and a quantity entered.
        if (nomenid == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite količinu.");
            SwingUtil.setFocusTo(tblSpisak, true);
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        // Hard stock check with Opcije.zal_plus. Stock 5, quantity 8, minimum 0 gives 5-8 = -3 < 0
        // and 5 < 8, so the item is refused. Items marked "-", services, PK and SI are exempt.
        if ((oznakaArtikla.equals("-") == false) && ((zalihe - kol) < minzal) && (zalihe < kol) && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Nemate dovoljnu količinu na zalihama.");
            SwingUtil.setFocusTo(tblSpisak, true);
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (aControl == txtMalcen) {
            // Passing the price repeats the stock test as a No/Yes warning even without zal_plus.
            // Declining only moves focus back to the quantity.
            if ((oznakaArtikla.equals("-") == false) && ((zalihe - kol) < minzal) && (zalihe < kol) && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this,
                        "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe);
                if (!potvrda) {
                    SwingUtil.setFocusTo(tblSpisak, true);
                    SwingUtil.setFocusTo(txtKol, true);
                }
            }
            if (checkBrziUnos.isSelected()) {
                SwingUtil.setFocusTo(txtAkcRabat, true);
            }
            return true;
        }
        // A zero price is refused except in robnomat and pharmacy modes and when upis validates
        // with a null control.
        if ((malcen == 0) && (aControl != null) && !Opcije.robnomat && !Opcije.apoteka) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        // Passing the promotional discount shows the gross amount, rounded with roundGaussian for
        // MP printers. It warns when the price differs from the catalogue and automatic levelling
        // will run.
        if (aControl == txtAkcRabat
                ) {
            txtMalcen.setBackground(Color.WHITE);
            txtProdcena.setText(String.valueOf(malcen));
            prodiznos = fisk_mp ? NumberUtil.roundGaussian((malcen * kol), 2) : NumberUtil.round((malcen * kol), 2);
            txtProdiznos.setText(String.valueOf(prodiznos));

            if (Opcije.ni_izlaz && (malcen != Procedure.pom_prodajna_cena) && (!vrsta_skla.equalsIgnoreCase("P") && !nomenProizvod.equalsIgnoreCase("U")) && (!Opcije.apoteka || !fondCena)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\nObaviće se automatska nivelacija.");
            }
            if (checkBrziUnos.isSelected()) {
                SwingUtil.setFocusTo(txtRabvel, true);
            }

            // Credit check: current line plus VAT, plus unbooked outgoing amounts with VAT, plus
            // the total balance. A line of 100 at 17%, 500 unbooked and 1000 owed give 1617, so a
            // limit of 1500 asks for confirmation.
            if (limitKupca > 0) {
                String sqlNeproknjizeniSaldoKupca = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                params.add(vrprom);
                params.add(komtid);
                CursorTableModel rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);

                double neproknjizeniSaldoSaPDV = (!rs.isEmpty()) ? rs.getDoubleAtCol("IZNOS") : 0;
                double ukupniDug = NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText().trim(), 0);
                double trenutnaStavka = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
                trenutnaStavka += NumberUtil.round((trenutnaStavka * pdv / 100), 2);
                SystemOut.println("id kupca " + komtid);
                SystemOut.println("sifra kupca " + sifrak);
                SystemOut.println("limitKupca " + limitKupca);
                SystemOut.println("trenutnaStavka " + trenutnaStavka);
                SystemOut.println("neproknjizeniSaldoSaPDV " + neproknjizeniSaldoSaPDV);
                SystemOut.println("ukupniDug " + ukupniDug);
                SystemOut.println("pdv " + pdv);
                if ((limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + ukupniDug)) && (!vrprom.equalsIgnoreCase("PK")) && (!vrprom.equalsIgnoreCase("SI"))) {
                    boolean potvrda = false;
                    potvrda = SwingUtil.izmjenaPotvrdjena(this, "Kupac je prešao limitiran iznos!");
                    if (!potvrda) {
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                }
            }
            return true;
        }
        // A zero sale amount is refused except in robnomat and pharmacy modes.
        if ((prodiznos == 0) && !Opcije.robnomat && !Opcije.apoteka) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        // In fast entry, passing the percentage goes straight to the discount amount, which is
        // made focusable first.
        if (aControl == txtRabvel) {
            bio = false;
            if (checkBrziUnos.isSelected()) {
                if (!txtIznosrab.isFocusable()) {
                    txtIznosrab.setFocusable(true);
                }
                SwingUtil.setFocusTo(txtIznosrab, true);
            }
            return true;
        }
        SystemOut.println("--------rabvel1-------" + rabvel);
        // With stacked discounts and no amount typed, the amount comes from both rates. Price 10 ×
        // 3 = 30; regular 10% gives 3.00; promotional 5% of 27 gives 1.35; total 4.35.
        if (opcAkcRabat && (iznosrab == 0)
                ) {
            double iznosRedRabat = NumberUtil.round((((velcen != 0) ? velcen : malcen) * kol) * redRabat / 100, 2);
            double iznosAkcRabat = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
            stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
            iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
            txtIznosrab.setText(iznosrab + "");
        }

        SystemOut.println("--------rabvel2-------" + rabvel);
        SystemOut.println("% redRABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + redRabat);
        SystemOut.println("% akcRABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + akcRabat);
        SystemOut.println("% RABATA  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + rabvel);
        SystemOut.println("--------rabvel3-------" + rabvel);

        if (rabvel == 0) {

        }
        // Passing the discount amount recalculates it from the percentage (stacked when
        // AKCIJSKI_RABAT is on) and saves it as the new reference in stari_iznosrab.
        if (aControl == txtIznosrab) {
            bio2 = false;
            SystemOut.println("++++++++rabvel++++++" + rabvel);
            SystemOut.println("++++++++iznosrab++++++" + iznosrab);
            SystemOut.println("++++++++redRabat++++++" + redRabat);

            iznosrab = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) * rabvel) / 100, 2);
            txtIznosrab.setText(stari_iznosrab + "");
            iznosrab = NumberUtil.round((malcen * kol) * rabvel / 100, 2);
            stari_iznosrab = iznosrab;
            if (opcAkcRabat
                    ) {
                double iznosRedRabat = NumberUtil.round((((velcen != 0) ? velcen : malcen) * kol) * redRabat / 100, 2);
                double iznosAkcRabat = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
                stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
                iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
                txtIznosrab.setText(iznosrab + "");
            }
            txtIznosrab.setText(iznosrab + "");
            txtIznosrab.selectAll();
            SystemOut.println("++++++++iznosrab++++++" + iznosrab);
            bio = false;
            if (checkBrziUnos.isSelected()) {
                SwingUtil.setFocusTo(txtRadiFokusa, true);
            }
            return true;
        }
        // Passing the net price shows (gross - discount)/quantity: 30 - 4.35 over 3 gives 8.55. It
        // is rounded to 2 decimals in fiscal mode and to 3 otherwise.
        if (aControl == txtProdcena) {
            double prodiznossT = (fisk_mp ? NumberUtil.roundGaussian(((velcen != 0) ? velcen * kol : malcen * kol), 2) : NumberUtil.round(((velcen != 0) ? velcen * kol : malcen * kol), 2));
            txtProdcena.setText(String.valueOf(NumberUtil.round(((prodiznossT - iznosrab) / kol), opcKasaFiskal ? 2 : 3)));
            txtProdcena.selectAll();
            bio = false;
            return true;
        }
        // With IZLAZ_RABAT_IZ_PRODCENE the discount is whatever the typed net price leaves out.
        // Gross 30 with 9.00 typed for 3 pieces gives 30 - 27 = 3.00.
        if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)){
            double prodcenaPom = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(),0);
            double prodiznossT = (fisk_mp ? NumberUtil.roundGaussian(((velcen != 0) ? velcen * kol : malcen * kol), 2) : NumberUtil.round(((velcen != 0) ? velcen * kol : malcen * kol), 2));
            double prodiznosPom = NumberUtil.round(prodcenaPom*kol,2);
            iznosrab = NumberUtil.round(prodiznossT - prodiznosPom,2);
            txtIznosrab.setText(String.valueOf(iznosrab));
            SystemOut.println("175--------prodcenaPom-------" + prodcenaPom);
            SystemOut.println("175--------prodiznossT-------" + prodiznossT);
            SystemOut.println("175--------prodiznosPom-------" + prodiznosPom);
           
        }


        // An unchanged amount means the percentage rules, so the amount is recomputed from it
        // without stacking.
        if (iznosrab == stari_iznosrab && !opcAkcRabat
                ) {
            stari_iznosrab = (NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) * rabvel / 100), 2));
            txtIznosrab.setText(stari_iznosrab + "");
        }

        SystemOut.println("--------rabvel4-------" + rabvel);

        // A changed amount (or stacked mode) gives a new percentage: 4.35 × 100 / 30 = 14.5. With
        // a zero price the percentage is 0.
        if (iznosrab != stari_iznosrab || opcAkcRabat
                ) {
            rabvel = malcen != 0 ? NumberUtil.round((iznosrab * 100) / (((velcen != 0) ? velcen : malcen) * kol), 3) : 0;
            if (!opcAkcRabat) {

                txtRabvel.setText(rabvel + "");
            }
        }
        SystemOut.println("--------rabvel5-------" + rabvel);

        // The sale amount and net price are recomputed from price, quantity and discount, except
        // in customs mode, where the typed amount stays unless the amount field itself is being
        // validated.
        if (!opcKasaFiskalCarina || (aControl == txtProdiznos)) {
            prodiznos = fisk_mp ? NumberUtil.roundGaussian(((velcen != 0) ? velcen * kol : malcen * kol) - (iznosrab), 2) : NumberUtil.round(((velcen != 0) ? velcen * kol : malcen * kol) - (iznosrab), 2);
            prodcena = NumberUtil.round((prodiznos / kol), opcKasaFiskal ? 2 : 3);
            SystemOut.println("------999--opcKasaFiskal-------" + opcKasaFiskal);
            SystemOut.println("--------prodcena-------" + prodcena);
            txtProdiznos.setText(String.valueOf(prodiznos));
            txtProdcena.setText(String.valueOf(prodcena));
        }
        if (aControl == txtProdiznos) {
            bio = false;
            return true;
        }

        // In customs mode a typed sale amount back-computes the price: 27 typed with 3.00 discount
        // for 3 pieces gives malcen (27+3)/3 = 10.0 and net price 9.0.
        novi_prodiznos = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
        if (opcKasaFiskalCarina && novi_prodiznos != prodiznos) {
            malcen = NumberUtil.round((novi_prodiznos + (iznosrab)) / kol, (opcKasaFiskal) ? 3 : 3);
            prodcena = NumberUtil.round((novi_prodiznos / kol), opcKasaFiskal ? 2 : 3);
            SystemOut.println("--------malcen_novai-------" + prodcena);
            SystemOut.println("--------prodcena_nova-------" + prodcena);
            txtProdcena.setText(String.valueOf(prodcena));
            iznosrab = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) * rabvel) / 100, 2);
            txtIznosrab.setText(stari_iznosrab + "");
            iznosrab = NumberUtil.round((malcen * kol) * rabvel / 100, 2);
            stari_iznosrab = iznosrab;
            if (opcAkcRabat
                    ) {
                double iznosRedRabat = NumberUtil.round((((velcen != 0) ? velcen : malcen) * kol) * redRabat / 100, 2);
                double iznosAkcRabat = NumberUtil.round(((((velcen != 0) ? velcen : malcen) * kol) - iznosRedRabat) * akcRabat / 100, 2);
                stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
                iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat), 2);
                txtIznosrab.setText(iznosrab + "");
            }
            txtIznosrab.setText(iznosrab + "");
            txtIznosrab.selectAll();
            SystemOut.println("++++++++iznosrab++++++" + iznosrab);
            SystemOut.println("++++++++rabvel++++++" + rabvel);
            rabvel = malcen != 0 ? NumberUtil.round(((iznosrab * 100) / (((velcen != 0) ? velcen : malcen) * kol)), 3) : 0;
            SystemOut.println("++++++++rabvel++++++" + rabvel);
            prodiznos = novi_prodiznos;
        }

        // VAT only when the company is a VAT payer. Warehouses not of kind M/Q and without velcen
        // add it: 100 at 20% gives 20. Otherwise it is taken out: 120 at 20% gives 20, from the
        // gross when Opcije.rabat_cena is on.
        if (Procedure.pdv_preduzeca) {
            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText()) && velcen == 0) {
                izpdv = NumberUtil.round((prodiznos * pdv / 100), 4);
                SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
                SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
            } else {
                izpdv = (Opcije.rabat_cena ? NumberUtil.round((malcen * kol * pdv / (100 + pdv)), 2) : NumberUtil.round((prodiznos * pdv / (100 + pdv)), 2));
                SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
            }
        } else {
            izpdv = 0;
            pdv = 0;
        }
        SystemOut.println("MALPROM-update: izpdv ... " + izpdv);
        // A PDV flag of N removes VAT from this item even for a VAT-paying company.
        if (!pdvDN) {
            izpdv = 0;
            pdv = 0;
        }

        // Gross line amount: typed amount plus discount in customs mode, otherwise quantity ×
        // price.
        Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos + (iznosrab), 2) : (NumberUtil.round(novi_prodiznos + (iznosrab), 2))) : (fisk_mp ? NumberUtil.roundGaussian(kol * (malcen), 2) : NumberUtil.round(kol * (malcen), 2));

        // Margin for warehouses not of kind M/Q. With no purchase price the net sale price is used
        // as cost. Cost 8 × 3 = 24 and gross 30 give margin 6 (25%); after 4.35 discount the
        // remainder is 1.65, 6.875% of cost and 5.5% of gross.
        if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
            if (nabcen == 0) {
                nabcen = NumberUtil.round((prodiznos / kol), opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);

            iznrazd = malcen != 0 ? (ukupno - nabiznos) : 0;

            razcen = malcen != 0 ? iznrazd * 100 / nabiznos : 0;

            txtMarzaOstatak.setText(NumberUtil.round(iznrazd - iznosrab, 2) + "");
            txtMarzaOstatakProc.setText(NumberUtil.round(malcen != 0 ? (iznrazd - iznosrab) * 100 / nabiznos : 0, 3) + "");
            txtRabatOstatakProc.setText(NumberUtil.round(malcen != 0 ? (iznrazd - iznosrab) * 100 / ukupno : 0, 3) + "");
            SystemOut.println("MALPROM-update33-M: iznrazd ... " + iznrazd);
            SystemOut.println("MALPROM-update44-M: razcen ... " + razcen);
            SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
            SystemOut.println("nabcen2" + "----" + nabcen);
        } else {
            // M/Q warehouses work net of VAT: the default cost is (sale - VAT)/quantity and VAT is
            // taken off the margin as well.
            if (nabcen == 0) {
                nabcen = NumberUtil.round(((prodiznos - izpdv) / kol), opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);

            iznrazd = malcen != 0 ? (ukupno - nabiznos - izpdv) : 0;

            razcen = malcen != 0 ? iznrazd * 100 / nabiznos : 0;

            txtMarzaOstatak.setText(NumberUtil.round(iznrazd - iznosrab, 2) + "");
            txtMarzaOstatakProc.setText(NumberUtil.round(malcen != 0 ? (iznrazd - iznosrab) * 100 / nabiznos : 0, 3) + "");
            txtRabatOstatakProc.setText(NumberUtil.round((iznrazd - iznosrab) * 100 / ukupno, 3) + "");
            SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
        }

        // A negative remaining margin paints the field red.
        txtMarzaOstatak.setBackground(((NumberUtil.round(iznrazd - iznosrab, 2) < 0) ? Color.red : pozadina));
        SystemOut.println("--------rabvel6-------" + rabvel);
        // The focus sink is the end of the item. Fast entry saves through the first button and
        // starts the next item; otherwise the first pass goes to the first button and the next
        // returns to the discount amount.
        if ((aControl == txtRadiFokusa) && (!trupac)) {                                                             // TRUPCI
            SystemOut.println("--------txtRadiFokusa----bio---" + bio);
            if (checkBrziUnos.isSelected()) {
                savePressed(pnlButtons.getComponent(0));
                SwingUtil.setFocusTo(txtRbr, true);
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            }
            if (bio) {
                SwingUtil.setFocusTo(txtIznosrab, true);
                bio = false;
                return true;

            } else {
                SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
                bio = true;
                return true;
            }
        }
        // Outside fast entry and timber, any other field that reaches here sends focus through the
        // discount fields and returns false, so the item is finished only through the focus sink.
        if (!checkBrziUnos.isSelected() && !bio
                && !(trupac)) {

            SwingUtil.setFocusTo(txtRabvel, true);
            SwingUtil.setFocusTo(txtRabvel, true);
            SwingUtil.setFocusTo(txtIznosrab, true);
            return false;
        }

        return true;

    }

  /**
   * Reads the current item first. Nothing happens when it is not in the database or the user
   * declines; otherwise the frame's delete runs.
   */
  @Override
  public void deletePressed(Component aControl) {
    citanjeStavke();

    if (!stavkaPronadjena) {
      return;
    }

    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
    if (!potvrda) {
      return;
    }
    super.deletePressed(aControl);
  }

  /**
   * Books a levelling document (VRPROM NI) for the difference between this sale price and the
   * catalogue price. The NI number is shared by the whole source document through PROMET.NI_DOK.
   */
  protected boolean automatskaNivelacija() {

    Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
    double ni_stara = Procedure.pom_prodajna_cena;

    SystemOut.println("nivelacije--------1" + vrprom);
    // Normal sale at 12 against catalogue 10 for 5 pieces: difference 2, amount 10. For PK the
    // sign is reversed (10 - 12 = -2) and the catalogue price is written as cost.
    if (malcen != ni_stara && kol != 0) {
      boolean nivelacijaPovrata = vrprom.equalsIgnoreCase("PK");
      double ni_razlika = nivelacijaPovrata ? (ni_stara - malcen) : (malcen - ni_stara);
      double ni_kol = kol;
      double ni_nabcen = (nivelacijaPovrata ? ni_stara : malcen);
      String ni_tarifa = sifpor;

      // Fallback number from the type's hash: "IZ" hashes to 73·31 + 90 = 2353, so document 7
      // would be 2353007. It is used only when both lookups below find nothing.
      int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", vrprom);
      dodajUslov("DOK", dok);
      dodajUslov("PRSID", prsid);
      CursorTableModel rs = findCol("promet", "NI_DOK");
      int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

      // A source header that already points to an NI document reuses that number. Otherwise the
      // first free NI number in this warehouse is taken.
      if (ni_dok != 0) {
        ni_brojDokumenta = ni_dok;
      } else {
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(sklaid);
        if (Opcije.viseGodina) {
          paramsDok.add(godina);
        }
        paramsDok.add("NI");

        int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);

        if (ni_dok_prvi != 0) {
          ni_brojDokumenta = ni_dok_prvi;
        }
      }

      double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
      // VAT on the difference only for VAT payers with warehouse kind M, taken out as inclusive:
      // 10 at 20% gives 1.67.
      double ni_izpdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0d;
      double ni_pdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? pdv : 0d;

      SystemOut.println("nivelacije--------2" + vrprom);

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", prsid);
      // The NI header is written with the source invoice date, or the placeholder date when it is
      // missing.
      dodajUpis("DPO", dpo == null?Util.strToDate("01.01.0001"):dpo);

      boolean result = insertTab("promet"); // prepisana master tabela promet
      if (!result) {
        return false;
      }

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", prsid);

      // The NI header id is read back to key its item, which uses the same RBR as the source item.
      rs = findCol("promet", "ID");
      int promid_niv = rs.getIntAtCol("ID");

      dodajUslov("PROMETID", promid_niv);
      dodajUslov("RBR", rbr);

      dodajUpis("NOMENID", nomenid);
      dodajUpis("KOL", ni_kol);
      dodajUpis("STARA", nivelacijaPovrata ? malcen : ni_stara);
      dodajUpis("NABCEN", ni_nabcen);
      dodajUpis("MALCEN", ni_razlika);
      dodajUpis("IZNMALD", ni_iznos_razlike);
      dodajUpis("IZND", ni_iznos_razlike);
      dodajUpis("POREZID", ni_tarifa);
      dodajUpis("PDV", ni_pdv);
      dodajUpis("IZPDV", ni_izpdv);
      dodajUpis("SIFKOR", Procedure.sifra_korisnika);

      result = insertTab("promets"); // prepisana detail tabela promets
     
      // A newly assigned NI number is recorded on the source header, so later items and deletions
      // find the same NI document.
      if (ni_brojDokumenta != ni_dok){
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        dodajUpis("NI_DOK", ni_brojDokumenta);

        result = insertTab("promet"); // updatujemo promet sa podatkom NI_DOK
      }
    }

    return true;
  } //automatskaNivelacija

  /**
   * Opens the invoice report for this document and branch.
   */
  @Override
  public void printPressed(Component aControl) {
    IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom, dok, prs, poslovna);
    application.showFrame(form);
  }

  /**
   * Prints the fiscal receipt for the document. It runs only in fiscal mode and with a non-zero
   * amount to pay; sDugmeta is true when the button started it.
   */
  public void stampaPos(boolean sDugmeta) {

    if (!opcKasaFiskal) {
      return;
    } //ako je postavka u opcijama iskljucena izadjem

    boolean fisk_fm = false;
    boolean fisk_datecs = false;
    boolean fisk_tring_brcko = false;

    // Printer families that print the whole receipt as one line (FM, DA, TB) are guessed from the
    // option name prefix, then overridden by fis_lok.
    if (opcKasaFiskal && !fisk_galeb) {
      fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
      fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
      fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");

      dodajUslov("SKLAID", sklaid);
      dodajUslov("RACUNAR", Procedure.computername);
      CursorTableModel fis_lok = readTab("fis_lok");

      fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
      fisk_datecs = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
      fisk_tring_brcko = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
    }

    double ukSaldo = NumberUtil.strToDoubleDef(txtZaplacanje.getText().trim(), 0);

    if (ukSaldo == 0) {
      return;
    }

    // Returns (PK) are sent negative: 50 to pay becomes -50, which leads to the dialog that picks
    // the original receipt.
    int koef = "PK".equalsIgnoreCase(vrprom) ? -1 : 1;//znak - + za kolicinu, ako je povrat
    ukSaldo *= koef;

    // Warehouses not of kind M require the customer's JIB of exactly 13 characters, a place and an
    // address before printing.
    if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
      dodajUslov("ID", komtid);
      CursorTableModel c_komt = readTab("komt");
      String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : ""; //za jib provjera
      int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0; //za mesto provjera
      String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : ""; //za adresu provjera

      if (komtJib.length() != 13) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return;
      }

      if (komtMesto == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesto(false) + " komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return;
      }

      if (komtAdresa.length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
        SwingUtil.setFocusTo(txtSifrak, true);
        return;
      }
    }

    double fiskGotovina = 0.0;
    double fiskVirman = 0.0;
    double fiskCek = 0.0;
    double fiskKartica = 0.0;

    int brojRacuna = dok;
    int brojRacunaFisk = 1;
    boolean stampaj = false;

    // A positive amount opens the payment split dialog (cash, transfer, cheque, card). Cancelling
    // zeroes the amount to pay and prints nothing.
    if (ukSaldo > 0) {
      IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, vrsta_skla.equalsIgnoreCase("M"));

      if (id.execute()) {
        stampaj = true;
        fiskGotovina = id.izabraniIznosi(1);
        fiskVirman = id.izabraniIznosi(2);
        fiskCek = id.izabraniIznosi(3);
        fiskKartica = id.izabraniIznosi(4);
      } else {
        txtZaplacanje.setText("0");
      }
    } else {// ako je saldo po dokumentu manji od nule izaberi dokument za set record
      brojRacunaFisk = 1;
      IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo);

      if (id.execute()) {
        brojRacunaFisk = id.izabraniDokument();
        fiskGotovina = id.izabraniIznosi(1);
        fiskVirman = id.izabraniIznosi(2);
        fiskCek = id.izabraniIznosi(3);
        fiskKartica = id.izabraniIznosi(4);
        stampaj = true;
      }
    }

    // With SUMIRANJE_ARTIKALA lines are grouped by item code with averaged prices; otherwise they
    // are listed by RBR. Quantities carry the return sign.
    boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);

    String select =   sumiraj_artikle ? //ako je za ispis racuna ukljucena sumarizacija artikala
            ("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? ("SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB") : ("SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB"))
            : (opcKasaFiskalCarina ?
                                    ("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? ("(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB") : ("(PS.KOL* " + koef + ")KOL,ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"))
                    : ("M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? ("(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),(PS.MALCEN))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB") : ("(PS.KOL* " + koef + ")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB")));

    String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR "; //ako je za ispis racuna ukljucena sumarizacija artikala


    //citaj ID skladista
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();
    sklaid = result ? rs.getIntAtCol("ID") : 0;
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(prometid);
    String sql =
            "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO," + select +
            ",P.VALUTA," + "PS.RABVEL,POR.SIFRA  SIFPOR," +
            "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ," +
            "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID" +
            ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
            "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,P" +
            "O.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID" +
            " FROM promet as P " +
            " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID" +
            " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
            " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
            " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
            " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
            " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
            " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
            " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" +
            " where P.ID = ? " + order_group;
    //za ove fiskalne stampace racun ide kao jedna stavka sa saldom po racunu
    if (fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko) {

      // For FM, KI, DA and TB printers the receipt is one line, "SALDO PO RN.", whose price is the
      // total with VAT. A negative IZ total also gets quantity -1.
      if (vrprom.equalsIgnoreCase("IZ") && ukSaldo < 0) {
        koef = -1;
      }

      sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,((1 *" +
              " " + koef + "))KOL,ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA," +
              "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR," +
              "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ," +
              "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID" +
              ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
              "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,P" +
              "O.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID" +
              " FROM promet as P " +
              " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID" +
              " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
              " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
              " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
              " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
              " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
              " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
              " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" +
              " where P.ID = ? GROUP BY P.DOK";
    }
    CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

    if (data.getRowCount() > 0) {
      if (stampaj) {

        // When the printer call fails the user is told, the amount to pay is zeroed and the window
        // closes.
        if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid)) {
          SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
          txtZaplacanje.setText("0");
          dispose();
          return;
        }

        // After a print not started from the button the amount to pay is cleared and focus returns
        // to the document number.
        if (!sDugmeta) {
          txtZaplacanje.setText("0.0");
        }
      }
    }
    if (!sDugmeta) {
      SwingUtil.setFocusTo(txtDok, true);
      SwingUtil.setFocusTo(txtDpo, true);
    }
  }
    /**
     * Reads the header for the current key into the fields and into their saved copies. Booked
     * documents are refused when ZABRANJENE_IZMENE is on, unless the user's kor_javna equals the
     * option value.
     */
    @Override
    public boolean citanje() {
      saEkrana();
      boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
      int korisnik_za_izmjenu = (Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE)?(int) Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE):0);
      //-----------
      onShow();
      //-----------
      podesiSaldo();
      // Header lookup by the full key, which slogPronadjen then reports for every later decision.
      dodajUslov("SKLAID",sklaid);
      if (Opcije.viseGodina)
        dodajUslov("GODINA",godina);
      dodajUslov("VRPROM",vrprom);
      dodajUslov("PRSID",prsid);
      dodajUslov("DOK",dok);
      CursorTableModel rs = readTab("promet");
      slogPronadjen = !rs.isEmpty();
      boolean knjizeno_dok = ((!rs.isEmpty())?rs.getBoolEunAtCol("KNJIZENO"):false);
      if (knjizeno_dok && opc_zabrana_izmjene && (korisnik_za_izmjenu!=Procedure.kor_javna)) {
        SwingUtil.prikaziNeispravanUnos(this,"Dokument \"" + dok + "\" je već proknjižen, pa nije moguće ni "+Nazivi.mijenjati(false)+" taj dokument!");
        SystemOut.println("--------citanje1--------------");
        SwingUtil.setFocusTo(txtDok, true);
        return false;
      }
      stampano = slogPronadjen?rs.getBoolEunAtCol("STAMPANO"):false;
      valuta =  slogPronadjen?rs.getDateAtCol("VALUTA"):null;
      dpo = slogPronadjen?rs.getDateAtCol("DPO"):null;
      dpor = slogPronadjen?rs.getDateAtCol("DPOR"):null;
      racun = slogPronadjen?rs.getStringAtCol("RACUN"):"";
      komtid = slogPronadjen?rs.getIntAtCol("KOMTID"):0;
      if (opcija_multilevel)
        saradnikid = slogPronadjen?rs.getIntAtCol("SARADNIKID"):0;
      if (opcija_putnik)
        putnik = slogPronadjen?rs.getIntAtCol("PUTNIK"):0;
      prometid = slogPronadjen?rs.getIntAtCol("ID"):0;
      vozilo = slogPronadjen?rs.getIntAtCol("VOZILO"):0;
      avans = slogPronadjen?rs.getDoubleAtCol("AVANS"):0;
      stari_avans = slogPronadjen?rs.getDoubleAtCol("AVANS"):0;
      stara_poslovnaid = poslovnaid  = slogPronadjen?rs.getIntAtCol("POSLOVNAID"):0;
      pdv_dod = slogPronadjen?rs.getStringAtCol("PDV_DOD"):"";
      stari_pdv_dod = slogPronadjen?rs.getStringAtCol("PDV_DOD"):"";
      stari_dpo = slogPronadjen?rs.getDateAtCol("DPO"):null;
      stari_dpor = slogPronadjen?rs.getDateAtCol("DPOR"):null;
      stara_valuta = slogPronadjen?rs.getDateAtCol("VALUTA"):null;
      stari_racun = slogPronadjen?rs.getStringAtCol("RACUN"):"";
      staro_vozilo = slogPronadjen?rs.getIntAtCol("VOZILO"):0;
      // Codes are shown, but the header stores ids, so each id is turned back into its code.
      if (komtid!=0) {
        dodajUslov("ID", komtid);
        rs = findCol("komt","SIFRA");
        sifrak = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        stari_komitent = sifrak;
      }else {
        sifrak=0;
        stari_komitent=0;
      }
      if (opcija_putnik)
        stari_putnik=putnik;
      if (opcija_multilevel){
        dodajUslov("ID", saradnikid);
        rs = findCol("saradnici","SIFRA");
        saradnik = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        stari_saradnik = saradnik;
      }
      if (poslovnaid!=0) {
        dodajUslov("ID", poslovnaid);
        rs = readTab("poslovna");
        poslovna = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        stara_poslovna = !rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
        txtPoslovnaNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
      }else{
        poslovna=0;
        stara_poslovna=0;
        txtPoslovnaNatpis.setText("");
      }
      // A new robnomat document takes the invoice number from the warehouse TEL field and the
      // latest DPOR of this movement type.
      if (Opcije.robnomat && !slogPronadjen){
        dodajUslov("ID", sklaid);
        rs = findCol("skla","TEL");
        racun = !rs.isEmpty()?rs.getStringAtCol("TEL"):"";
      }
      //--------------------------
      if (Opcije.robnomat && !slogPronadjen){
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        rs = findCol("promet","MAX(DPOR)DPOR");
        dpor = !rs.isEmpty()?rs.getDateAtCol("DPOR"):null;
      }
      SystemOut.println("Citanje + pdvDN "+pdvDN);
      //-----------
      return slogPronadjen;
    }
    /**
     * Saves the current item, creating the header first when needed. Outside fast entry the whole
     * form is validated with a null control, and the demo limit is checked.
     */
    public boolean upis() {
      if (!checkBrziUnos.isSelected() && !unosIspravanDo(null))
        return false;

      // In the demo company more than 499 promets rows (counted per company when Opcije.demo is
      // on) stop any further save.
      if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
        CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets"+
                                                  (Opcije.demo?" INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID "+
                                                   		                         "WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca:""),null);
        int br_slogova = !slogovi.isEmpty()?slogovi.getIntAtCol("SLOGOVI"):0;
        if (br_slogova>=500){
          SwingUtil.prikaziNeispravanUnos(this,"Prešli ste limit za demo verziju!");
          return false;
        }
      }
      //-------------------------------
      razcen = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
      // Margin is taken from the displayed remaining-margin fields, so the stored margin already
      // has the discount deducted.
      iznrazd = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(), 0);
      //-------------------------------
      boolean opcija_sep = (Opcija.ukljuceno(Opcija.SEP));
      boolean result = false;
      Double ukupno = (opcKasaFiskalCarina ? (fisk_mp?NumberUtil.roundGaussian(novi_prodiznos+iznosrab, 2):NumberUtil.round(novi_prodiznos+iznosrab, 2)) : (fisk_mp?NumberUtil.roundGaussian(kol*malcen, 2):NumberUtil.round(kol*malcen, 2)));
      // Looks for the header by the full key; a missing one is created with the header fields and
      // read back for its id.
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina)
        dodajUslov("GODINA", godina);
      dodajUslov("VRPROM",vrprom);
      dodajUslov("DOK",dok);
      dodajUslov("PRSID", prsid);
      CursorTableModel rs = findCol("promet","ID");
      result = !rs.isEmpty();
      prometid = result?rs.getIntAtCol("ID"):0;
      if (prometid==0) {

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID", prsid);
        dodajUpis("DPO",dpo==null?Util.strToDate("01.01.0001"):dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA",valuta==null?Util.strToDate("01.01.0001"):valuta);
        dodajUpis("KOMTID",komtid);
        if (opcija_multilevel)
          dodajUpis("SARADNIKID", saradnikid);
        if (opcija_putnik)
          dodajUpis("PUTNIK", putnik);
        dodajUpis("POSLOVNAID", poslovnaid);
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
          dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("VOZILO" ,vozilo);
        dodajUpis("AVANS", avans);
        dodajUpis("RACUN", racun);
        result = insertTab("promet");
        if (!result)
          return false;
        //ponovo radi citanje da bi dobili ID prometa koji je streselio ODBC
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina)
          dodajUslov("GODINA", godina);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID", prsid);
        rs=findCol("promet","ID");
        result = !rs.isEmpty();
        if (!result)
          return false;
        prometid = result?rs.getIntAtCol("ID"):0;
      }
      SystemOut.println("******upis**********malcen*******"+malcen);
      // The item row is keyed by header id and item number; every value below goes into that row.
      dodajUslov("PROMETID",prometid);
      dodajUslov("RBR",rbr);
      if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)){
        dodajUpis("SERIJA" ,serija);
        if (Opcije.serija)
          dodajUpis("ROK_TRAJANJA" ,(rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja));
      }
      if (Opcije.apoteka)
        dodajUpis("FONDCENA" ,fondCena?"D":"N");
      dodajUpis("NOMENID" ,nomenid);
      dodajUpis("KOL",kol);
      // EUR unit price and its line amount, rounded to 2 decimals, are stored next to the
      // home-currency amounts.
      dodajUpis("EURCENA",eur_cena);
      dodajUpis("IZNMALD1",NumberUtil.round(eur_cena*kol, 2));
      if (opcija_multilevel)
        dodajUpis("BOD",bod);
      if (opcija_velicina) {
        dodajUpis("KOL1",kol1);
        dodajUpis("KOL2",kol2);
        dodajUpis("KOL3",kol3);
        dodajUpis("KOL4",kol4);
        dodajUpis("KOL5",kol5);
        dodajUpis("KOL6",kol6);
        dodajUpis("KOL7",kol7);
        dodajUpis("KOL8",kol8);
        dodajUpis("KOL9",kol9);
        dodajUpis("KOL10",kol10);
        dodajUpis("KOL11",kol11);
        dodajUpis("KOL12",kol12);
        dodajUpis("KOL13",kol13);
        dodajUpis("KOL14",kol14);
        dodajUpis("KOL15",kol15);
        dodajUpis("KOL16",kol16);
        dodajUpis("KOL17",kol17);
        dodajUpis("KOL18",kol18);
        dodajUpis("KOL19",kol19);
        dodajUpis("KOL20",kol20);
      }
      dodajUpis("FAKTCEN",nabcen);
      dodajUpis("IZNFAKT",nabiznos);
      dodajUpis("AKC_RABAT",akcRabat);
      dodajUpis("RABVEL",rabvel);
      dodajUpis("REDRABAT",redRabat);
      dodajUpis("IZNOSRAB",iznosrab);
      dodajUpis("RAZCEN",razcen);
      dodajUpis("IZNRAZD",iznrazd);
      dodajUpis("MALCEN",malcen);
      dodajUpis("VELCEN",velcen);
      dodajUpis("UKALKMARZA",ukalkmarza);
      // IZNMALD is the gross amount and IZNOSRAB the discount, so the net that onShow shows is
      // IZNMALD - IZNOSRAB.
      dodajUpis("IZNMALD",ukupno);
      dodajUpis("IZNVELD",NumberUtil.round(velcen*kol, 2));
      dodajUpis("NABCEN" ,nabcen);
      dodajUpis("IZND" ,nabiznos);
      dodajUpis("POREZID" ,porezid);
      dodajUpis("PDV" ,pdv);
      dodajUpis("IZPDV" ,izpdv);
      dodajUpis("AKCIZA" ,akciza);
      dodajUpis("SIFKOR" ,Procedure.sifra_korisnika);
      if (opcija_sep)
       dodajUpis("USL_CENA",usl_cena);
      // Trunks store kolobroj and ordinal; boards store count, length, width and thickness.
      if  (opcija_trupci) {
        if (trupac){
          dodajUpis("KOLOBROJ",koloBroj);
          dodajUpis("RBRKOLOB",redniKoloBroj);
        }else{
          dodajUpis("BRKOM",brojKomada);
          dodajUpis("DUZINA",duzina);
          dodajUpis("SIRINA",sirina);
          dodajUpis("DEBLJINA",debljina);
        }
      }
      // The return value of upis is the result of this item write.
      result = insertTab("promets");
      // The customer display shows name, quantity, net unit price and gross (not for KI).
      // Automatic levelling follows when ni_izlaz is on and the price differs from the catalogue;
      // cen_update writes the new price to the price list of M warehouses.
      if (opcKasaFiskal && !fisk_kimtek)
       Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round( (ukupno.doubleValue()-iznosrab )/kol, 2 ), ukupno.doubleValue(), false, sklaid, fisk_galeb, opcFiskalPutanja);
      //ukoliko je ukljucena opcija za automatsko nivelisanje uradi vise
      if (Opcije.ni_izlaz && !vrsta_skla.equalsIgnoreCase("P") && ( malcen!=Procedure.pom_prodajna_cena) && !nomenProizvod.equalsIgnoreCase("U"))
        automatskaNivelacija();
      //------------------------------------------------
      if (Opcije.cen_update && txtSifrasVrsta.getText().trim().equalsIgnoreCase("M"))
         Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla, 0, prodcena, nabcen);
      //------------------------------------------------
      if (opcija_psopis) {
        // The item text is written under the same header id and item number.
        dodajUslov("PROMETID",prometid);
        dodajUslov("RBR",rbr);
        dodajUpis("OPIS",psopis);
        insertTab("psopis");
      }
      //------
      return result;
    }

	/**
	 * Deletes the current item. It first passes lagerKontrola with mode B, then stamps SIFKOR with
	 * kor_javna, deletes, and deletes the linked ulaz_kupac row and the same-numbered item of the
	 * NI document.
	 */
	public boolean brisanje() {
		boolean result = false;
		int NI_dok = 0;
		if (Opcije.ni_izlaz) {
			dodajUslov("ID", prometid);
			CursorTableModel rs1 = findCol("promet", "NI_DOK");
			NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
		}

		// When the stock control fails, nothing is deleted and focus returns to the item.
		result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen,
				NumberUtil.round(malcen * kol, 2), "B");
		if (!result) {
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		} else {
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", rbr);
			dodajUpis("SIFKOR", Procedure.kor_javna);
			result = insertTab("promets");
		}

		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		result = deleteTab("promets");

		// Only for IZ documents in version S with TRIGEMA on is the matching ulaz_kupac row
		// removed.
		if ((result) && (vrprom.equalsIgnoreCase("IZ")) && (Opcije.verzija.equalsIgnoreCase("S"))
				&& (Opcija.ukljuceno(Opcija.TRIGEMA))) {
			dodajUslov("PROMETID_IZ", this.prometid);
			dodajUslov("RBR_IZ", this.rbr);
			deleteTab("ulaz_kupac");
		}

		// The levelling item with the same RBR on the linked NI document is stamped and removed
		// too.
		if ((Opcije.ni_izlaz) && (NI_dok != 0)) {
			dodajUslov("SKLAID", this.sklaid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", this.godina);
			}
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", NI_dok);
			dodajUslov("PRSID", this.prsid);
			CursorTableModel rs = readTab("promet");
			SystemOut.println("nivelacije--------5**************" + this.vrprom);
			int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			if (promIdNi != 0) {
				SystemOut.println("nivelacije--------6**************" + this.vrprom);
				dodajUslov("PROMETID", promIdNi);
				dodajUslov("RBR", this.rbr);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");
				SystemOut.println("nivelacije--------7**************" + this.vrprom);
				dodajUslov("PROMETID", promIdNi);
				dodajUslov("RBR", this.rbr);
				result = deleteTab("promets");
			}
		}
		return result;
	}

	/**
	 * After a save: reload list and totals, clear the item, then validate txtRbr to get the next
	 * free number, and put focus on the item code.
	 */
	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		podesiSaldo();
		potvrda.odreaguj = true;
		stavkaPronadjena = false;
		naEkranStavku();
		spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(this.txtRbr);
		SwingUtil.setFocusTo(this.txtRbr, true);
		SwingUtil.setFocusTo(this.txtBar, true);
	}

	/**
	 * A click on the item list puts its RBR in the number field. Edit mode jumps to the code
	 * field; otherwise the item is read into the form and the row stays selected.
	 */
	@Override
	public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
		SystemOut.println("aTablename----" + aTablename);

		if (aTablename.equals("tblSpisak")) {
			this.txtRbr.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
			if (aEditMode) {
				SwingUtil.setFocusTo(this.txtBar, true);
			} else {
				potvrda.odreaguj = true;
				CitanjaPoRbrListener.odreagujZa(this.txtBar);
				this.tblSpisak.addRowSelectionInterval(aRow, aRow);
				this.tblSpisak.addColumnSelectionInterval(0, this.tblSpisak.getColumnCount() - 1);
				SwingUtil.setFocusTo(this.tblSpisak, true);
			}
		}
	}

	/**
	 * Loads one item by header id and RBR into the fields. A new item defaults both rates to the
	 * customer's RABAT1. prodiznos is IZNMALD - IZNOSRAB; sifran is then read from nomen.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("PROMETID", this.prometid);
		dodajUslov("RBR", this.rbr);
		CursorTableModel rs = readTab("promets");
		this.stavkaPronadjena = !rs.isEmpty();

		this.nomenid = (this.stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0);
		if ((Opcije.serija) || (Opcija.ukljuceno(Opcija.BUTIK))) {
			this.serija = (this.stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "");
			this.stara_serija = this.serija;
			if (Opcije.serija) {
				this.rok_trajanja = (this.stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null);
			}
		}

		this.kol = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0.0D);
		this.eur_cena = (this.stavkaPronadjena ? rs.getDoubleAtCol("EURCENA") : 0.0D);

		if (this.opcija_multilevel) {
			this.bod = (this.stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0.0D);
		}

		if (this.opcija_velicina) {
			this.kol1 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL1") : 0.0D);
			this.kol2 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL2") : 0.0D);
			this.kol3 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL3") : 0.0D);
			this.kol4 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL4") : 0.0D);
			this.kol5 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL5") : 0.0D);
			this.kol6 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL6") : 0.0D);
			this.kol7 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL7") : 0.0D);
			this.kol8 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL8") : 0.0D);
			this.kol9 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL9") : 0.0D);
			this.kol10 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL10") : 0.0D);

			this.kol11 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL11") : 0.0D);
			this.kol12 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL12") : 0.0D);
			this.kol13 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL13") : 0.0D);
			this.kol14 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL14") : 0.0D);
			this.kol15 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL15") : 0.0D);
			this.kol16 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL16") : 0.0D);
			this.kol17 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL17") : 0.0D);
			this.kol18 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL18") : 0.0D);
			this.kol19 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL19") : 0.0D);
			this.kol20 = (this.stavkaPronadjena ? rs.getDoubleAtCol("KOL20") : 0.0D);
		}

		this.iznosrab = (this.stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0.0D);
		this.akcRabat = (this.stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0.0D);
		this.rabvel = (this.stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : this.komt_rabat);
		this.redRabat = (this.stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : this.komt_rabat);
		this.izpdv = (this.stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0.0D);
		this.pdv = (this.stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0.0D);
		this.malcen = (this.stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0.0D);

		this.razcen = (this.stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0.0D);
		this.iznrazd = (this.stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0.0D);
		this.prodiznos = (this.stavkaPronadjena
				? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2)
				: 0.0D);
		if (this.opcija_trupci) {
			this.kvalitet = (this.stavkaPronadjena ? rs.getStringAtCol("KVALITET") : "");
			this.brojKomada = (this.stavkaPronadjena ? rs.getDoubleAtCol("BRKOM") : 0.0D);
			this.duzina = (this.stavkaPronadjena ? rs.getDoubleAtCol("DUZINA") : 0.0D);
			this.sirina = (this.stavkaPronadjena ? rs.getDoubleAtCol("SIRINA") : 0.0D);
			this.debljina = (this.stavkaPronadjena ? rs.getDoubleAtCol("DEBLJINA") : 0.0D);
		}

		dodajUslov("ID", this.nomenid);
		rs = readTab("nomen");
		this.sifran = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

		return this.stavkaPronadjena;
	}
    
      /**
     * cita podatke o artiklu, porezu, zalihama, cenama i seriji za tekucu stavku
     */
    public boolean citanjeTab2() {
        // Reads everything the current item needs: catalogue data, serial, sizes, tax, stock,
        // prices and description. It returns false only when neither a code nor a serial was
        // entered.
        saEkrana();
        if (serija.length() == 0 && bar.equalsIgnoreCase("0")) {// jedna od ovih opcija se mora odabrati
            return false;
        }
        // parametri potrebni za citanje tabela iz baze podataka
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        // The customer PDV flag decides whether the weight (and so velcen) is used.
        CursorTableModel rs = findCol("komt", "PDV");
        boolean result = !rs.isEmpty();
        pdvkomt = result ? rs.getBoolEunAtCol("PDV") : false;
        // A loaded item is read by its stored id; a new one by the id Procedure.nadjiNomenId finds
        // for the typed code.
        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        if (opcija_multilevel) {
            bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }
        tezina = spoljnaPronadjena && !pdvkomt ? rs.getDoubleAtCol("TEZINA") : 0;
        oznakciza = spoljnaPronadjena ? (rs.getBoolEunAtCol("OZNAKCIZA")) : false;
        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        if (opcija_velicina) {
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
        }
        akciza = 0;
        if("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())){
         akciza = spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;
        }
        boolean opcija_nabcenaSerija = false;
        
        if(Opcije.serija) {
            opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }
        
        // A typed serial must match exactly one serial/expiry/item group; that group's item data
        // replaces what was read by code.
        if (serija.length() != 0
                && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            // dohvatanje informacija za rok trajanja i lager serije
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(serija);
            if (nomenid != 0) {
                params.add(nomenid);
            }
            String sql_serija = new StringBuilder("SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK ").
                    append((opcija_nabcenaSerija) ? ",PS.NABCEN " : "").append(" FROM promet AS P ")
                    .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ").append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
                    .append(" WHERE P.SKLAID = ? ").append((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                    .append("   AND PS.SERIJA = ? ")
                    .append((nomenid != 0) ? " AND NOMENID=? " : "")
                    .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID").toString();
            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                sql_serija = sql_serija.replaceAll(",PS.ROK_TRAJANJA", "");
            }
            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();
            // More than one group (several items or expiries) clears the serial and asks the user
            // to choose. It returns true without loading an item.
            if (result && t.getRowCount() > 1) {
                String poruka = new StringBuilder(Nazivi.Unijeli(false)).append(" ste serijski broj koji odgovara većem broju artikala, ili ima više rokova! Izaberite artikal!")
                                    .toString();
                SwingUtil.prikaziNeispravanUnos(this, poruka);
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;
            }
            // No group is an error, unless serijaProvjera was just cleared; then the message is
            // skipped once.
            if (!result || t.getRowCount() != 1) {
                if (serijaProvjera) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                } else {
                    serijaProvjera = true;
                }
                return false;
            }
            SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());
            jm = result ? t.getStringAtCol("JM") : "";
            porezid = result ? t.getIntAtCol("POREZID") : 0;
            nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
            nomenProizvod = "";
            sifran = result ? t.getIntAtCol("SIFRA") : 0;
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
            }
            nomenid = result ? t.getIntAtCol("ID") : 0;
            kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;
            ukalkmarza = spoljnaPronadjena? rs.getDoubleAtCol("UKALKMARZA") : 0;
            if (opcija_nabcenaSerija) {
                nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;
            }
        }
        // Size labels come from the velicina row named by the item's VELICINA.
        if (opcija_velicina) {
            dodajUslov("SIFRA", velicina);
            rs = readTab("velicina");
            result = !rs.isEmpty();
            vel1 = result ? rs.getStringAtCol("V1") : "";
            vel2 = result ? rs.getStringAtCol("V2") : "";
            vel3 = result ? rs.getStringAtCol("V3") : "";
            vel4 = result ? rs.getStringAtCol("V4") : "";
            vel5 = result ? rs.getStringAtCol("V5") : "";
            vel6 = result ? rs.getStringAtCol("V6") : "";
            vel7 = result ? rs.getStringAtCol("V7") : "";
            vel8 = result ? rs.getStringAtCol("V8") : "";
            vel9 = result ? rs.getStringAtCol("V9") : "";
            vel10 = result ? rs.getStringAtCol("V10") : "";

            vel11 = result ? rs.getStringAtCol("V11") : "";
            vel12 = result ? rs.getStringAtCol("V12") : "";
            vel13 = result ? rs.getStringAtCol("V13") : "";
            vel14 = result ? rs.getStringAtCol("V14") : "";
            vel15 = result ? rs.getStringAtCol("V15") : "";
            vel16 = result ? rs.getStringAtCol("V16") : "";
            vel17 = result ? rs.getStringAtCol("V17") : "";
            vel18 = result ? rs.getStringAtCol("V18") : "";
            vel19 = result ? rs.getStringAtCol("V19") : "";
            vel20 = result ? rs.getStringAtCol("V20") : "";
        }
        dodajUslov("ID", porezid);
        SystemOut.println("---------------------------------------nomenid="+nomenid);
        // Tax rate and tariff code come from the item's porez row; without one the rate is 0 and
        // the tariff empty.
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        
        SystemOut.println("---------------------------------------zalihe="+zalihe);
        SystemOut.println("---------------------------------------nomenid="+nomenid);
        SystemOut.println("---------------------------------------sklaid="+sklaid);
        
        // Stock is received minus issued minus reserved, rounded to 3 decimals: 20 - 12 - 3 gives
        // 5.
        zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;

        if (opcija_velicina) {
            // ako postoji zaliha u velicina
            v1_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL1") - rs.getDoubleAtCol("KOLIZ1") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v2_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL2") - rs.getDoubleAtCol("KOLIZ2") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v3_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL3") - rs.getDoubleAtCol("KOLIZ3") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v4_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL4") - rs.getDoubleAtCol("KOLIZ4") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v5_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL5") - rs.getDoubleAtCol("KOLIZ5") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v6_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL6") - rs.getDoubleAtCol("KOLIZ6") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v7_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL7") - rs.getDoubleAtCol("KOLIZ7") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v8_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL8") - rs.getDoubleAtCol("KOLIZ8") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v9_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL9") - rs.getDoubleAtCol("KOLIZ9") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v10_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL10") - rs.getDoubleAtCol("KOLIZ10") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;

            v11_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL11") - rs.getDoubleAtCol("KOLIZ11") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v12_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL12") - rs.getDoubleAtCol("KOLIZ12") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v13_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL13") - rs.getDoubleAtCol("KOLIZ13") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v14_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL14") - rs.getDoubleAtCol("KOLIZ14") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v15_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL15") - rs.getDoubleAtCol("KOLIZ15") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v16_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL16") - rs.getDoubleAtCol("KOLIZ16") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v17_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL17") - rs.getDoubleAtCol("KOLIZ17") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v18_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL18") - rs.getDoubleAtCol("KOLIZ18") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v19_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL19") - rs.getDoubleAtCol("KOLIZ19") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            v20_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL20") - rs.getDoubleAtCol("KOLIZ20") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
            // kraj provjere zaliha u velicina

        }
        // A linked warehouse's stock is added, so linked warehouses are sold from together.
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            zalihe += spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
        }
        // nabcen is taken from this warehouse before any second price lookup, so cost stays local
        // while the sale price may come from another warehouse.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        if (!(opcija_nabcenaSerija && serija.length() != 0 && Opcije.serija)) {
            nabcen = Procedure.pom_nabavna_cena;
        }
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        int pom_sklaid = Opcija.vrednostInt(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        // For V warehouses with the option on, the sale price comes from the option's warehouse,
        // else the linked warehouse, else this one.
        if (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("V")) {
            Procedure.cenaNomen(nomenid,pom_sklaid != 0 ? pom_sklaid : veznoid != 0 ? veznoid : sklaid, godina,vrsta_skla);
        }
        
        // Only a new item takes the catalogue price; a loaded item keeps its stored price.
        if (!stavkaPronadjena) {
            malcen = opcKasaFiskal ? opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
        }
        velcen = oznakciza && tezina != 0 ? tezina : 0;
        minzal = Procedure.pom_minzal;
        //Robnomat
        if (Opcije.robnomat && malcen == 0) {
            //promena cene uvrstavanjem poslednjeg malcen za sifru robe
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(nomenid);
            String sql_cena = " ";
            sql_cena = ("SELECT MALCEN FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC LIMIT 1");
            CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
            malcen = !c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0;
            nabcen = malcen;
        }
        //KRAJ ROBNOMAT

        //SEPOSEPO
        if (Opcija.ukljuceno(Opcija.SEP)) {
            Procedure.cenaNomen(nomenid, sklaid, godina, "V");
            usl_cena = Procedure.pom_prodajna_cena;
        }

        //SEPOSEPO
        if (komtid != 0) {
            // When the option description is not empty it lists warehouses as ".id."; otherwise
            // the global switch applies. When it holds, the last price sold to this customer
            // replaces the catalogue price.
            boolean opcIzlazMalcenKomt = Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length() > 0
                    ? Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).contains(new StringBuilder(".").append(sklaid).append(".").toString()) :
                    /* globalna opcija */ Opcija.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);
            if (opcIzlazMalcenKomt && nomenid != 0) {
                //promena cene uvrstavanjem poslednjeg malcen za sifru robe
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                params.add(komtid);
                params.add(nomenid);
                String sql_cena = "SELECT MALCEN FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC LIMIT 1";
                CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                txtPoslCena.setText(new StringBuilder().append(!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0).toString());
                if (!c_cena.isEmpty()) {
                    malcen = c_cena.getDoubleAtCol("MALCEN");
                }
                SystemOut.println("******malcen***1****"+malcen);
            }
        }

        SystemOut.println("----opcija_psopis---->"+opcija_psopis);
        SystemOut.println("----proizvod---->"+proizvod);
        SystemOut.println("----txtPsOpis.isFocusable()---->"+txtPsOpis.isFocusable());
        
        // Services (PROIZVOD U) open the description field and move focus there once. Otherwise it
        // is closed and the typed text is kept.
        if (opcija_psopis) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            rs = readTab("psopis");
            psopis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
            if (proizvod.equalsIgnoreCase("U") && txtPsOpis.isFocusable() == false) {
                txtPsOpis.setFocusable(true);
                SwingUtil.setFocusTo(txtPsOpis, true);
            } else {
                txtPsOpis.setFocusable(false);
                psopis = txtPsOpis.getText().trim();
            }
        }


        // serija nije unesena - trazi se serija artikla na lageru
        if (nomenid != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija.length() == 0) {
            // dohvatanje informacija za rok trajanja i lager serije
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(nomenid);
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(nomenid);
            String sql_serija = new StringBuilder("SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER ").append((opcija_nabcenaSerija) ? ",T.NABCEN  " : "")
                    .append("FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,").append((opcija_nabcenaSerija) ? "PS.NABCEN," : "")
                    .append(" SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,")
                    .append(" COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? ")
                    .append((Opcije.viseGodina) ? " AND P2.GODINA=? " : "")
                    .append(" AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA")
                    .append(" FROM promet AS P").append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID")
                    .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA").append(" WHERE P.SKLAID = ? ")
                    .append((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                    .append(" AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')")
                    .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ").append(") AS T")
                    .append(((!vrprom.equalsIgnoreCase("PK")) ? " HAVING LAGER<>0" : "")).toString();
            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();
            if (result && t.getRowCount() > 1) {
                // Artikal ima vise serija - korisnik bira seriju
                String selection = null;
                BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija, application,
                        sklaid, godina, nomenid, potvrda, !vrprom.equalsIgnoreCase("PK"));
                if (bd.execute()) {
                    selection = bd.vratiIzbor();
                }
                if (selection != null) {
                    for (int i = 0; i < t.getRowCount(); i++) {
                        if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                            serija = t.getStringAtCol(i, "SERIJA");
                            txtSerija.setText(serija);
                            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
                                txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                            }
                            zalihe = t.getDoubleAtCol(i, "LAGER");

                            if (opcija_nabcenaSerija) {
                                nabcen = result ? t.getDoubleAtCol(i, "NABCEN") : 0;
                            }
                            break;
                        }
                    }
                }
            } else if (result && t.getRowCount() == 1) {
                SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());
                                            
                serija = result ? t.getStringAtCol("SERIJA") : "";
                txtSerija.setText(serija);
                if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                    rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                    txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                }
                zalihe = t.getDoubleAtCol("LAGER");
                if (opcija_nabcenaSerija) {
                    nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;
                }
            }
        }

        // Reaching the end always reports the item as found, whatever the lookups returned.
        spoljnaPronadjena = true;

        return spoljnaPronadjena;
    }

	/**
	 * Prepisuje vrednosti tekuce stavke u polja na ekranu.
	 * */
	public void naEkranStavku(){

		// With RABAT_NE_CISTI a loaded item shows its stored percentage before the other fields.
		if(stavkaPronadjena && Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)){//Iako se ovde koristi posebna promenjiva, ipak osnova je da mora biti pokazan neocisceni rabat		
			txtRabvel.setText(stavkaPronadjena?(rabvel+""):(komt_rabat+""));
		}

		// Provere ukoliko ne postoji zadnja poznata stavka sa istom sifrom/barkodom
		txtSifran.setText(stavkaPronadjena?sifran+"":"");

		//Sifra i bar zajedno!
		if(potvrda.odreaguj) txtBar.setText(stavkaPronadjena?sifran+"":"");

		// Serial and expiry are shown only in the modes that have those fields.
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) txtSerija.setText(stavkaPronadjena?serija+"":"");
		if(Opcije.serija) txtRokTrajanja.setText(stavkaPronadjena?Util.formatDate(rok_trajanja):"");

		txtKol.setText(stavkaPronadjena?kol+"":"");
		txtEurcen.setText(stavkaPronadjena?eur_cena+"":"");
		
		if(opcija_velicina){
			txtKol1.setText(stavkaPronadjena?kol1+"":"");
			txtKol2.setText(stavkaPronadjena?kol2+"":"");
			txtKol3.setText(stavkaPronadjena?kol3+"":"");
			txtKol4.setText(stavkaPronadjena?kol4+"":"");
			txtKol5.setText(stavkaPronadjena?kol5+"":"");
			txtKol6.setText(stavkaPronadjena?kol6+"":"");
			txtKol7.setText(stavkaPronadjena?kol7+"":"");
			txtKol8.setText(stavkaPronadjena?kol8+"":"");
			txtKol9.setText(stavkaPronadjena?kol9+"":"");
			txtKol10.setText(stavkaPronadjena?kol10+"":"");
			txtKol11.setText(stavkaPronadjena?kol11+"":"");
			txtKol12.setText(stavkaPronadjena?kol12+"":"");
			txtKol13.setText(stavkaPronadjena?kol13+"":"");
			txtKol14.setText(stavkaPronadjena?kol14+"":"");
			txtKol15.setText(stavkaPronadjena?kol15+"":"");
			txtKol16.setText(stavkaPronadjena?kol16+"":"");
			txtKol17.setText(stavkaPronadjena?kol17+"":"");
			txtKol18.setText(stavkaPronadjena?kol18+"":"");
			txtKol19.setText(stavkaPronadjena?kol19+"":"");
			txtKol20.setText(stavkaPronadjena?kol20+"":"");
		}

		txtSifranAkcija.setBackground(pozadina);

		txtProdiznos.setText(stavkaPronadjena?prodiznos+"":"");
		if(opcija_multilevel){
			txtBod.setText(stavkaPronadjena?bod+"":"");
		}

		// Net unit price of a loaded item is IZNMALD - IZNOSRAB divided by quantity, with 5
		// decimals for DODATAKPOPREDUZECU 877 and 3 otherwise.
		txtProdcena.setText(stavkaPronadjena?NumberUtil.round(prodiznos/kol,(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==877?5:3))+"":"");//prodcen
		txtMalcen.setText(stavkaPronadjena?malcen+"":"");
		txtAkcRabat.setText(stavkaPronadjena?akcRabat+"":"");

		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==512){
			txtAvRabat.setText(stavkaPronadjena?avRabat+"":"");
		}

		// Without RABAT_NE_CISTI a loaded item shows its regular (stacked mode) or plain rate, and
		// a new item the customer default.
		if(Opcija.iskljuceno(Opcija.RABAT_NE_CISTI)){//ukoliko se ne koristi opcija 'RABAT_NE_CISTI', rabat NE SLUZI vise za manipulacije, samo za pokazivanje
			txtRabvel.setText(stavkaPronadjena?(opcAkcRabat?redRabat+"":rabvel+""):(komt_rabat+""));//ako na trenutnoj stavci ima rabata pokazuj ga, inace pokazi komercijalni rabat
		}

		txtIznosrab.setText(stavkaPronadjena?iznosrab+"":"");
		txtPdv.setText(stavkaPronadjena?pdv+"":"");
		txtIzPdv.setText(stavkaPronadjena?izpdv+"":"");

		txtPoslCena.setText("");
		txtPoslRabat.setText("");

		// A loaded item shows its stored margin amount and percent; a new one shows them empty.
		txtMarzaOstatak.setText(stavkaPronadjena?iznrazd+"":"");//iznos razcena
		txtMarzaOstatakProc.setText(stavkaPronadjena?razcen+"":"");//razcen
		txtRabatOstatakProc.setText("");

		if(opcija_trupci){

			txtKvalitet.setText(stavkaPronadjena?kvalitet:"");
			txtKolobroj.setText(stavkaPronadjena?koloBroj:"");
			txtRedniKoloBroj.setText(stavkaPronadjena?redniKoloBroj+"":"");
			txtBrojKomada.setText(stavkaPronadjena?NumberUtil.round(brojKomada, 2)+"":"");
			txtDuzina.setText(stavkaPronadjena?NumberUtil.round(duzina, 2)+"":"");
			txtPrecnik.setText(stavkaPronadjena?NumberUtil.round(precnik, 2)+"":"");
			
			txtSirina.setText(stavkaPronadjena?NumberUtil.round(sirina, 2)+"":"");
			txtDebljina.setText(stavkaPronadjena?NumberUtil.round(debljina, 2)+"":"");
		}

		//Na samom kraju...
		if (potvrda.odreaguj) {//SAMO u trenutku kada se podaci POSLE upisivanja sifre/barkoda prepisuju na ekran, tada da se reaguje
			if(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) CitanjaPoTab2Listener.odreagujZa(txtKol);
		} else {
			//da bi pri prvom posle ucitavanja radio kako treba...
			potvrda.odreaguj = true;
		}
	}

	// Fills the form fields from the loaded record and shows only the size rows that have a size.
	public void naEkranTab2() {
		
		// Size labels and size stock are shown only with sizes on. Each of the 20 slots with an
		// empty label is hidden together with its quantity and stock fields.
		if(opcija_velicina) {
			txtVel1.setText(spoljnaPronadjena==true ? vel1 : "");
			txtVel2.setText(spoljnaPronadjena==true ? vel2 : "");
			txtVel3.setText(spoljnaPronadjena==true ? vel3 : "");
			txtVel4.setText(spoljnaPronadjena==true ? vel4 : "");
			txtVel5.setText(spoljnaPronadjena==true ? vel5 : "");
			txtVel6.setText(spoljnaPronadjena==true ? vel6 : "");		
			txtVel7.setText(spoljnaPronadjena==true ? vel7 : "");
			txtVel8.setText(spoljnaPronadjena==true ? vel8 : "");
			txtVel9.setText(spoljnaPronadjena==true ? vel9 : "");
			txtVel10.setText(spoljnaPronadjena==true ? vel10 : "");
			txtVel11.setText(spoljnaPronadjena==true ? vel11 : "");
			txtVel12.setText(spoljnaPronadjena==true ? vel12 : "");		
			txtVel13.setText(spoljnaPronadjena==true ? vel13 : "");
			txtVel14.setText(spoljnaPronadjena==true ? vel14 : "");
			txtVel15.setText(spoljnaPronadjena==true ? vel15 : "");
			txtVel16.setText(spoljnaPronadjena==true ? vel16 : "");
			txtVel17.setText(spoljnaPronadjena==true ? vel17 : "");
			txtVel18.setText(spoljnaPronadjena==true ? vel18 : "");		
			txtVel19.setText(spoljnaPronadjena==true ? vel19 : "");
			txtVel20.setText(spoljnaPronadjena==true ? vel20 : "");

			txtV1_Zal.setText(spoljnaPronadjena==true ? v1_zal+ "":"" );
			txtV2_Zal.setText(spoljnaPronadjena==true ? v2_zal+ "":"" );
			txtV3_Zal.setText(spoljnaPronadjena==true ? v3_zal+ "":"" );
			txtV4_Zal.setText(spoljnaPronadjena==true ? v4_zal+ "":"" );
			txtV5_Zal.setText(spoljnaPronadjena==true ? v5_zal+ "":"" );
			txtV6_Zal.setText(spoljnaPronadjena==true ? v6_zal+ "":"" );	
			txtV7_Zal.setText(spoljnaPronadjena==true ? v7_zal+ "":"" );
			txtV8_Zal.setText(spoljnaPronadjena==true ? v8_zal+ "":"" );
			txtV9_Zal.setText(spoljnaPronadjena==true ? v9_zal+ "":"" );
			txtV10_Zal.setText(spoljnaPronadjena==true ? v10_zal+ "":"" );
			txtV11_Zal.setText(spoljnaPronadjena==true ? v11_zal+ "":"" );
			txtV12_Zal.setText(spoljnaPronadjena==true ? v12_zal+ "":"" );		
			txtV13_Zal.setText(spoljnaPronadjena==true ? v13_zal+ "":"" );
			txtV14_Zal.setText(spoljnaPronadjena==true ? v14_zal+ "":"" );
			txtV15_Zal.setText(spoljnaPronadjena==true ? v15_zal+ "":"" );
			txtV16_Zal.setText(spoljnaPronadjena==true ? v16_zal+ "":"" );
			txtV17_Zal.setText(spoljnaPronadjena==true ? v17_zal+ "":"" );
			txtV18_Zal.setText(spoljnaPronadjena==true ? v18_zal+ "":"" );	
			txtV19_Zal.setText(spoljnaPronadjena==true ? v19_zal+ "":"" );
			txtV20_Zal.setText(spoljnaPronadjena==true ? v20_zal+ "":"" );

	
			if(vel1.length()==0){
				txtVel1.setVisible(false);
				txtKol1.setVisible(false);
				txtV1_Zal.setVisible(false);
			} else {
				txtVel1.setVisible(true);
				txtKol1.setVisible(true);
				txtV1_Zal.setVisible(true);
			}
	
			if(vel2.length()==0){
				txtVel2.setVisible(false);
				txtKol2.setVisible(false);
				txtV2_Zal.setVisible(false);
			} else {
				txtVel2.setVisible(true);
				txtKol2.setVisible(true);
				txtV2_Zal.setVisible(true);
			}
	
			if(vel3.length()==0){
				txtVel3.setVisible(false);
				txtKol3.setVisible(false);
				txtV3_Zal.setVisible(false);
			} else {
				txtVel3.setVisible(true);
				txtKol3.setVisible(true);
				txtV3_Zal.setVisible(true);
			}
	
			if(vel4.length()==0){
				txtVel4.setVisible(false);
				txtKol4.setVisible(false);
				txtV4_Zal.setVisible(false);
			} else {
				txtVel4.setVisible(true);
				txtKol4.setVisible(true);
				txtV4_Zal.setVisible(true);
			}
	
			
		if(vel5.length()==0){
				txtVel5.setVisible(false);
				txtKol5.setVisible(false);
				txtV5_Zal.setVisible(false);
			} else {
				txtVel5.setVisible(true);
				txtKol5.setVisible(true);
				txtV5_Zal.setVisible(true);
			}

		if(vel6.length()==0){
				txtVel6.setVisible(false);
				txtKol6.setVisible(false);
				txtV6_Zal.setVisible(false);
			} else {
				txtVel6.setVisible(true);
				txtKol6.setVisible(true);
				txtV6_Zal.setVisible(true);
			}
		
		if(vel7.length()==0){
				txtVel7.setVisible(false);
				txtKol7.setVisible(false);
				txtV7_Zal.setVisible(false);
			} else {
				txtVel7.setVisible(true);
				txtKol7.setVisible(true);
				txtV7_Zal.setVisible(true);
			}
		
		if(vel8.length()==0){
				txtVel8.setVisible(false);
				txtKol8.setVisible(false);
				txtV8_Zal.setVisible(false);
			} else {
				txtVel8.setVisible(true);
				txtKol8.setVisible(true);
				txtV8_Zal.setVisible(true);
			}
		
		if(vel9.length()==0){
				txtVel9.setVisible(false);
				txtKol9.setVisible(false);
				txtV9_Zal.setVisible(false);
			} else {
				txtVel9.setVisible(true);
				txtKol9.setVisible(true);
				txtV9_Zal.setVisible(true);
			}

			if(vel10.length()==0){
				txtVel10.setVisible(false);
				txtKol10.setVisible(false);
				txtV10_Zal.setVisible(false);
			} else {
				txtVel10.setVisible(true);
				txtKol10.setVisible(true);
				txtV10_Zal.setVisible(true);
			}
		
			if(vel11.length()==0){
				txtVel11.setVisible(false);
				txtKol11.setVisible(false);
				txtV11_Zal.setVisible(false);
			} else {
				txtVel11.setVisible(true);
				txtKol11.setVisible(true);
				txtV11_Zal.setVisible(true);
			}
		
			if(vel12.length()==0){
				txtVel12.setVisible(false);
				txtKol12.setVisible(false);
				txtV12_Zal.setVisible(false);
			} else {
				txtVel12.setVisible(true);
				txtKol12.setVisible(true);
				txtV12_Zal.setVisible(true);
			}
	
			if(vel13.length()==0){
				txtVel13.setVisible(false);
				txtKol13.setVisible(false);
				txtV13_Zal.setVisible(false);
			} else {
				txtVel13.setVisible(true);
				txtKol13.setVisible(true);
				txtV13_Zal.setVisible(true);
			}
	
			if(vel14.length()==0){
				txtVel14.setVisible(false);
				txtKol14.setVisible(false);
				txtV14_Zal.setVisible(false);
			} else {
				txtVel14.setVisible(true);
				txtKol14.setVisible(true);
				txtV14_Zal.setVisible(true);
			}
	
			
		if(vel15.length()==0){
				txtVel15.setVisible(false);
				txtKol15.setVisible(false);
				txtV15_Zal.setVisible(false);
			} else {
				txtVel15.setVisible(true);
				txtKol15.setVisible(true);
				txtV15_Zal.setVisible(true);
			}

		if(vel16.length()==0){
				txtVel16.setVisible(false);
				txtKol16.setVisible(false);
				txtV16_Zal.setVisible(false);
			} else {
				txtVel16.setVisible(true);
				txtKol16.setVisible(true);
				txtV16_Zal.setVisible(true);
			}
		
		if(vel17.length()==0){
				txtVel17.setVisible(false);
				txtKol17.setVisible(false);
				txtV17_Zal.setVisible(false);
			} else {
				txtVel17.setVisible(true);
				txtKol17.setVisible(true);
				txtV17_Zal.setVisible(true);
			}
		
		if(vel18.length()==0){
				txtVel18.setVisible(false);
				txtKol18.setVisible(false);
				txtV18_Zal.setVisible(false);
			} else {
				txtVel18.setVisible(true);
				txtKol18.setVisible(true);
				txtV18_Zal.setVisible(true);
			}
		
		if(vel19.length()==0){
				txtVel19.setVisible(false);
				txtKol19.setVisible(false);
				txtV19_Zal.setVisible(false);
			} else {
				txtVel19.setVisible(true);
				txtKol19.setVisible(true);
				txtV19_Zal.setVisible(true);
			}
		
			if(vel20.length()==0){
				txtVel20.setVisible(false);
				txtKol20.setVisible(false);
				txtV20_Zal.setVisible(false);
			} else {
				txtVel20.setVisible(true);
				txtKol20.setVisible(true);
				txtV20_Zal.setVisible(true);
			}
		}

    	// With a serial found, the item code and expiry it resolved are written back to the
    	// screen.
    	if(!(serija.length()==0) && Opcije.serija) {
    		txtBar.setText(sifran!=0 ? sifran+"" : "");
    		txtRokTrajanja.setText(rok_trajanja!=null ? Util.formatDate(rok_trajanja) : "");
    	}
		
    	txtMalcen.setText(spoljnaPronadjena==true ? malcen+"" : "");
    	txtSifranNatpis.setText(spoljnaPronadjena==true ? nomenNaziv+"" : "");
        txtSifranKompak.setText(spoljnaPronadjena==true ? kompak+"" : "");
        txtSifranJedMj.setText(spoljnaPronadjena==true ? jm+"" : "");
        
		if(opcija_multilevel) {
			 txtBod.setText(spoljnaPronadjena==true ? bod+"" : "");
		}		
		
		txtPdv.setText(spoljnaPronadjena==true ? pdv+"" : "");
		txtZalihe.setText(spoljnaPronadjena==true ? zalihe+"": "");
		txtSifranAkcija.setBackground(oznakciza==true && spoljnaPronadjena==true ? Color.red : pozadina);
		
		// For a trunk the whole remaining stock is proposed, and it becomes the quantity when none
		// was entered.
		if(trupac) {

			txtKol.setText(spoljnaPronadjena==true ? zalihe+"" : "");
			if(kol==0) kol=zalihe;

		}
		
		txtSifran.setText(spoljnaPronadjena==true ? sifran+"" : "");  // setuj sifru u promet ekran
		SystemOut.println("--naEkranTab2--txtPsOpis.isFocusable()--------->"+txtPsOpis.isFocusable());
		txtPsOpis.setText(spoljnaPronadjena==true ? psopis+"" : "");

		// With DODATAKPOPREDUZECU 1320 the next item display will not overwrite the code field or
		// trigger the item read.
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320) {
			potvrda.odreaguj=false;
		}
	  
		// List and totals are reloaded after every item display.
		onShow();
		podesiSaldo();
	}
        
    
    /**
     * Deletes every item of the document that passes lagerKontrola, then every item of the linked
     * NI document. Items that fail stay, and the result is that of the last operation.
     */
    public boolean brisanjeDok() {
        
       int NI_dok = 0;
       
        if (Opcije.ni_izlaz){
        
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        
        int rbrW = 0; 
        double iznmaldW = 0.00D;
        int sifranW = 0;
        double nabcenW = 0.00D;
        double izndW = 0.00D;
        double kolW = 0.00D;
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();
        
        if (!result) {
            return false;
        }
        
        Vector kolone = new Vector();
        kolone.add("RBR");        
        kolone.add("NABCEN");
        
        CursorTableModel pom_brisi = new CursorTableModel(kolone);
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
            
                        
            // Stock control in mode B per item, using the stored cost and gross amounts.
            result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");
            if (result) {
                  
                Vector red = new Vector();
                red.add(rbrW);
                red.add(nabcenW);

                pom_brisi.addRow(red);

                // Each removed item is stamped with kor_javna in SIFKOR before it is deleted, as
                // in brisanje.
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna); 
                result = insertTab("promets");
                
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");
                
                if (result) {
                    if (vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {                        
                        dodajUslov("PROMETID_IZ", prometid);
                        dodajUslov("RBR_IZ", rbrW);
                        deleteTab("ulaz_kupac");
                    }
                }
                
            }

        }
        
        // Levelling items are removed only when the header points to an NI document that still has
        // rows.
        if ( Opcije.ni_izlaz && NI_dok != 0) {  // Brisanje stavki pripadajuce nivelacije
            
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            
            SystemOut.println("nivelacije--------5**************" + vrprom);
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                
               dodajUslov("PROMETID", promIdNi);
               CursorTableModel rs1 = readTab("promets");
               int j = 0;
            
            
            boolean resultAt = !rs1.isEmpty();
            
        if (promIdNi != 0 && resultAt) {
            
            for (j = 0; j < rs1.getRowCount(); j++) {
                 
               SystemOut.println("nivelacije--------6**************" + vrprom);
               dodajUslov("PROMETID", promIdNi);
               dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
               dodajUpis("SIFKOR", Procedure.kor_javna); 
               result = insertTab("promets");
               SystemOut.println("nivelacije--------7**************" + vrprom);
               dodajUslov("PROMETID", promIdNi);
               dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
               result = deleteTab("promets");
                    
            }
            
            return result;
            
        }
        
        }
        
         return result; 
            
        
        
    }

    /**
     * Reads the header first, so only an existing document can be deleted, and only after
     * confirmation.
     */
    public void deleteDokPressed(Component control) {
       
        citanje();
        if(!slogPronadjen){
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
        
    }

    
    /**
     * Totals from the hidden list columns. For M/Q: SALDO 117, RABAT 10, PDV 17 gives value 100,
     * base 90 and 107 to pay. For other kinds VAT is added on top of the base.
     */
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"SALDO", "RABAT", "AKC_RABAT","PDV", "MARZA"});
        saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
        saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
        double akcijskiRabat = NumberUtil.round(saldaKolona.get("AKC_RABAT"),2);
        saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
        saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);
        
        // Any promotional discount on the document hides the discount entry button.
        if(akcijskiRabat != 0.0){
            btnRabat.setVisible(false);
        } else {
            btnRabat.setVisible(true);
        }
        
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
            saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
        }

        saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);
        zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);
        txtSaldomarza.setBackground(saldomarza < 0.00D ? Color.red : pozadina);
        txtSaldomarza.setText(saldomarza + "");
        txtSaldovrednost.setText(saldovrednost + "");
        txtSaldorabat.setText(saldorabat + "");
        txtSaldopdv.setText(saldopdv + "");
        txtSaldoosnovica.setText(saldoosnovica + "");
        txtZaplacanje.setText(zaplacanje + "");
        // In robnomat mode VAT is shown as zero and the base is the amount to pay.
        if (Opcije.robnomat) {
            txtZaplacanje.setText(saldoosnovica + "");
            saldopdv = 0.00D;
            txtSaldopdv.setText(saldopdv + "");
        }
        
        super.podesiSaldo();
    }

    /**
     * Handles every named button: export marking, report windows, the NBS lookup, fiscal printing,
     * RBR renumbering, the description and the discount form.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
                
        saEkrana();
       
        // Export marks the header RAZMENA = P and asks first when it was already marked.
        if (aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Zab. prenos MP")) {
            ArrayList params = new ArrayList();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            
            if(!rs_provjera.getStringAtCol("RAZMENA").equals("")){
                if(!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?"))
                return;
            }
            
            boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P'  WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if(result){
                SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
            }else{
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
           
            return;
        }
       
         if (aName.equalsIgnoreCase("Istorija")) {
           application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
           return;
        }
       
        if (aName.equalsIgnoreCase("Analitika komitenta")) {
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application,godina, sifrak));
            return;
        }
        
        if (aName.equalsIgnoreCase("Kartica")) {
            application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
            return;
        }

        if (aName.equalsIgnoreCase("Zalihe")) {
            application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
            return;
        }
        
        if (aName.equalsIgnoreCase("Artikal za kupca")) {
         application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application,  sifras, godina, sifrak, sifran, vrprom));
            return;
        }
        if (aName.equalsIgnoreCase("Promet kupca")) {
         application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application,  sifras, godina, sifrak, 0, vrprom));
            return;
        }
        
        if (aName.equalsIgnoreCase("Pregled dugovanja")) {         
         application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak,txtSifrakNatpis.getText().trim(),godina, dpo));
            return;
        }
        
        // NBS opens the system browser on the NBS public registry for Serbian customers (ENTITET
        // SRB) with an identification number. The number is URL-encoded.
        if (aName.equalsIgnoreCase("NBS")) {
            if (komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
                return;
            }
            dodajUslov("ID", komtid);
            CursorTableModel rsKomt = readTab("komt");
            String identbroj = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("IDENTBROJ") : "" ;
            String entitet = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("ENTITET") : "" ;
            if (aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB"))  {
                try {
                    Desktop.getDesktop().browse(new URI(("http://www.nbs.rs//rir_pn/pn_rir.html.jsp?type=rir_results&amp;lang=SER_CIR&amp;konverzija=no&pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8"))));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return;
            }    
        }
        
        // Fiscal printing checks STAMPANO first. Declining a reprint treats the screen as a new
        // document and clears the amount to pay.
        if (aReport.equalsIgnoreCase("fiskalni")) { // Stampa dokumenata za POS 
			
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            CursorTableModel rs = findCol("promet", "STAMPANO");
            stampano = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false;
            
            if(stampano){
               boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je VEĆ ODŠTAMPAN, da li ste sigurni da želite ponovo da ga štampate?");
                if (!potvrda) {                    
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtZaplacanje.setText("0.0");
                    SwingUtil.setFocusTo(txtDok, true);
                    return;
                } 
            }
            
            stampaPos(true);
            return;
        }
       

        // Renumbers the items 1, 2, 3… in the order readTab returns them: RBR 2, 5 and 9 become 1,
        // 2 and 3. Each row is updated by header id and its old RBR.
        if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {
            
      //---------------------------------------DODJELA NOVIH REDNIH BROJEVA      
            
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            
            ArrayList<Object> paramsUpdate;

            dodajUslov("PROMETID", prometid);
            CursorTableModel rs = readTab("promets");
                       
            for (int i = 0; i < rs.getRowCount(); i++) {
                paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(prometid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
            }
                      
            //ispravka rednih brojeva PI za povrat PU
            if (vrprom.equalsIgnoreCase("PU")) {
                
                // For PU documents the PI document with the same number is renumbered the same
                // way.
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                rs = findCol("promet", "ID");  // ID DOKUMENTA
                boolean result = !rs.isEmpty();
                int prometid1 = result ? rs.getIntAtCol("ID") : 0;
                
                dodajUslov("PROMETID", prometid1);
                
                rs = readTab("promets");
                
                for (int i = 0; i < rs.getRowCount(); i++) {
                    paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(prometid1);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
                }

            }
            onShow();
            podesiSaldo();
        }
        
        if (aName.equalsIgnoreCase("Opis")) {
            PromIzlOpis form = new PromIzlOpis(application, prometid);
            application.showFrame(form);
        }
        
        if (aName.equalsIgnoreCase("Rabat upis")) {
            Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr, dok, prs, prometid, txtRbr, txtDpo);
            application.showFrame(form);
        }
        
    }
    
    

    /**
     * With DODATAKPOPREDUZECU 401 the document is marked for export (RAZMENA P) unless it is
     * already Z. The printer poll is stopped, and this computer's kontrola rows for the movement
     * type (DOK not 0) are cleared.
     */
    public void onClose() {
        
        
        if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ){
            saEkrana();
            ArrayList params = new ArrayList();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if(!rs_provjera.isEmpty()){
                if(!rs_provjera.getStringAtCol("RAZMENA").equals("Z")){
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
                }
            }
        }
        
        // The timer is stopped whenever it was created.
        if(timer != null){
                timer.stop();  
        }
        dodajUslov("SKLAID", sklaid);
        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);        
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");

    }

    /**
     * F6 handler: opens the VAT edit frame for the current item, with warehouse, type, document,
     * item, serial and expiry (placeholder date when empty), and the current VAT amount.
     */
    protected void pozoviPdv() {
        saEkrana();
        Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application,
        sifras, txtSifrasNatpis.getText().trim(),
        txtSifrasVrsta.getText().trim(), vrprom,
        txtVrpromNatpis.getText().trim(),
        0, " ", " ", dok, rbr, sifran, txtSifranNatpis.getText().trim(), serija, (rok_trajanja == null) ? Util.strToDate("01.01.0001") : rok_trajanja, 0, 0, izpdv, prometid);
        
        application.showFrame(frame);
    }

    // Skriva polja i labele reda za trupce
    private void trupciRedSetUnvisible() {
        // Hides every timber label and field; txtDok shows them again for trunk or board
        // warehouses.
        lblKolobroj.setVisible(false);
        lblBrojKomada.setVisible(false);
        lblDuzina.setVisible(false);
        lblPrecnik.setVisible(false);
        lblSirina.setVisible(false);
        lblDebljina.setVisible(false);
        txtKolobroj.setVisible(false);
        txtRedniKoloBroj.setVisible(false);
        txtBrojKomada.setVisible(false);
        txtDuzina.setVisible(false);
        txtPrecnik.setVisible(false);
        txtSirina.setVisible(false);
        txtDebljina.setVisible(false);
    }
  
  /**
   * Trunks enable kolobroj, length and diameter. Boards enable count, length, width and thickness.
   * The other fields stay visible but disabled and transparent.
   */
  private void trupciRedSetVisible(){
    if (trupac){
      lblKolobroj.setVisible(true);
      lblBrojKomada.setVisible(true);
      lblDuzina.setVisible(true);
      lblPrecnik.setVisible(true);
      lblSirina.setVisible(true);
      lblDebljina.setVisible(true);
    
      txtKolobroj.setVisible(true);txtKolobroj.setEnabled(true);txtKolobroj.setOpaque(true);
      txtRedniKoloBroj.setVisible(true);
      txtBrojKomada.setVisible(true);txtBrojKomada.setEnabled(false);txtBrojKomada.setOpaque(false);
      txtDuzina.setVisible(true);txtDuzina.setEnabled(true);txtDuzina.setOpaque(true);
      txtPrecnik.setVisible(true);txtPrecnik.setEnabled(true);txtPrecnik.setOpaque(true);
    
      txtSirina.setVisible(true);txtSirina.setEnabled(false);txtSirina.setOpaque(false);
      txtDebljina.setVisible(true);txtDebljina.setEnabled(false);txtDebljina.setOpaque(false);
   }
    
    if (daska){
      lblKolobroj.setVisible(true);
      lblBrojKomada.setVisible(true);
      lblDuzina.setVisible(true);
      lblPrecnik.setVisible(true);
      lblSirina.setVisible(true);
      lblDebljina.setVisible(true);
    
      txtKolobroj.setVisible(true);txtKolobroj.setEnabled(false);txtKolobroj.setOpaque(false);
      txtRedniKoloBroj.setVisible(true);
      txtBrojKomada.setVisible(true);txtBrojKomada.setEnabled(true);txtBrojKomada.setOpaque(true);
      txtDuzina.setVisible(true);txtDuzina.setEnabled(true);txtDuzina.setOpaque(true);
      txtPrecnik.setVisible(true);txtPrecnik.setEnabled(false);txtPrecnik.setOpaque(false);
    
      txtSirina.setVisible(true);txtSirina.setEnabled(true);txtSirina.setOpaque(true);
      txtDebljina.setVisible(true);txtDebljina.setEnabled(true);txtDebljina.setOpaque(true);
   }
  }
  /**
   * Left empty. pratilacFokusa calls it on each focus gain of the fields it watches.
   */
  protected void gotFocus(Component aControl, Component aPrevControl)
   {
   }


  /**
   * Steers focus through the size grid and the timber fields. Moves between watched fields are
   * redirected here, and some end by validating txtKol directly.
   */
  protected void lostFocus(Component aControl, Component aNextControl)
  {

          if (opcija_velicina){
          // From the item code to the quantity, focus goes to size slot 1 instead, and slots 2–9
          // and 12–19 become focusable.
          if ((aControl==txtBar)&&(aNextControl==txtKol)){
              SystemOut.println("velllllllllllllllllll1"+txtVel1.getText());
              txtVel2.setFocusable(true);
              txtVel3.setFocusable(true);
              txtVel4.setFocusable(true);
              txtVel5.setFocusable(true);
              txtVel6.setFocusable(true);
              txtVel7.setFocusable(true);
              txtVel8.setFocusable(true);
              txtVel9.setFocusable(true);

              txtKol2.setFocusable(true);
              txtKol3.setFocusable(true);
              txtKol4.setFocusable(true);
              txtKol5.setFocusable(true);
              txtKol6.setFocusable(true);
              txtKol7.setFocusable(true);
              txtKol8.setFocusable(true);
              txtKol9.setFocusable(true);

              txtVel12.setFocusable(true);
              txtVel13.setFocusable(true);
              txtVel14.setFocusable(true);
              txtVel15.setFocusable(true);
              txtVel16.setFocusable(true);
              txtVel17.setFocusable(true);
              txtVel18.setFocusable(true);
              txtVel19.setFocusable(true);

              txtKol12.setFocusable(true);
              txtKol13.setFocusable(true);
              txtKol14.setFocusable(true);
              txtKol15.setFocusable(true);
              txtKol16.setFocusable(true);
              txtKol17.setFocusable(true);
              txtKol18.setFocusable(true);
              txtKol19.setFocusable(true);
              
              SwingUtil.setFocusTo(txtKol1,true);
              return;

          }else if ((aControl==txtKol20)&&(aNextControl!=txtKol19)){
              // Leaving the last visible size slot forward (not back to the slot before it)
              // returns to txtKol and validates it, which sums the sizes. With slots 1–4 visible,
              // leaving slot 4 forward lands on txtKol.
              SwingUtil.setFocusTo(txtKol,true);
              unosIspravanDo(txtKol);
              return;
          }else if ((aControl==txtKol19)&&(aNextControl!=txtKol18)){
            if (!txtKol20.isVisible())
            {SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol18)&& (aNextControl!=txtKol17)){
              if ((!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol17)&& (aNextControl!=txtKol16)){
              if ((!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol16)&& (aNextControl!=txtKol15)){
              if ((!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol15)&& (aNextControl!=txtKol14)){
              if ((!txtKol16.isVisible())  && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol14)&& (aNextControl!=txtKol13)){
              if ((!txtKol15.isVisible())  && (!txtKol16.isVisible())  && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol13)&& (aNextControl!=txtKol12)){
              if ((!txtKol14.isVisible())  && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol12)&& (aNextControl!=txtKol11)){
              if ((!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol11)&& (aNextControl!=txtKol10)){
              if ((!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible()) && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol10)&& (aNextControl!=txtKol9)){
              if ((!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol9)&& (aNextControl!=txtKol8)){
              if ((!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol8)&& (aNextControl!=txtKol7)){
              if ((!txtKol9.isVisible()) && (!txtKol10.isVisible()) &&(!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol7)&& (aNextControl!=txtKol6)){
             if ((!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol6)&& (aNextControl!=txtKol5)){
             if ((!txtKol7.isVisible()) && (!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol5)&& (aNextControl!=txtKol4)){
              if ((!txtKol6.isVisible()) && (!txtKol7.isVisible()) && (!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible())  && (!txtKol16.isVisible()) && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol4)&& (aNextControl!=txtKol3)){
             if ((!txtKol5.isVisible()) && (!txtKol6.isVisible()) && (!txtKol7.isVisible()) && (!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible())  && (!txtKol16.isVisible()) && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol3)&& (aNextControl!=txtKol2)){
            if ((!txtKol4.isVisible()) && (!txtKol5.isVisible()) && (!txtKol6.isVisible()) && (!txtKol7.isVisible()) && (!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible())  && (!txtKol16.isVisible()) && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible()))
              {SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }

       }

      if (opcija_trupci){
        // For trunks, going from the code to the quantity goes to kolobroj first and validates the
        // quantity.
        if (trupac){

           if ((aControl==txtBar)&&(aNextControl==txtKol)){
                  
                 txtKolobroj.setFocusable(true);
                 SwingUtil.setFocusTo(txtKolobroj,true);
                 ProveraUnosaListener.odreagujZa(txtKol);
                 return;
               }
         
         }else if ((aControl==txtDebljina)&&(aNextControl==super.pnlButtons.getComponent(0))){
              // For a board, Tab from thickness to the first button re-enables the price fields,
              // closes the timber fields and validates the quantity.
              txtKol.setFocusable(true);
              txtMalcen.setFocusable(true);
              txtAkcRabat.setFocusable(true);
              txtRabvel.setFocusable(true);
              txtIznosrab.setFocusable(true);
              txtRadiFokusa.setFocusable(true);
              
              txtKolobroj.setFocusable(false);
              txtDuzina.setFocusable(false);
              txtPrecnik.setFocusable(false);
              txtBrojKomada.setFocusable(false);
              txtSirina.setFocusable(false);
              txtDebljina.setFocusable(false);
              SwingUtil.setFocusTo(txtKol,true);
              ProveraUnosaListener.odreagujZa(txtKol);
              return;
         }
         // For a board, Tab from the quantity back to the code goes to thickness instead, with all
         // board measures made focusable.
         if ((aControl==txtKol)&&(aNextControl==txtBar)&&(daska)){
              txtBar.setFocusable(false);
              txtDebljina.setFocusable(true);
              txtSirina.setFocusable(true);
              txtDuzina.setFocusable(true);
              txtBrojKomada.setFocusable(true);
              SwingUtil.setFocusTo(txtDebljina,true);
              return;
         }

      }

 }


    /**
     * Mirrors the item when this warehouse is the inbound side of an ulaz_veza link. It writes an
     * outgoing row in the other database (prefix BAZA_IZLAZA) under the same type, and an incoming
     * UL (PD for PK) row here, both under one day-based number.
     */
    public boolean automatskiUlaz() {

        boolean kraj = true;

        dodajUslov("SKLAID_ULAZA", sklaid);
        CursorTableModel rs = readTab("ulaz_veza");
        kraj = !rs.isEmpty();

        if (!kraj) {
            return kraj;
        }

        int sklaidIzlaza = kraj ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
        int komtidIzlaza = kraj ? rs.getIntAtCol("KOMTID_IZLAZA") : 0;
        int komtidUlaza = kraj ? rs.getIntAtCol("KOMTID_ULAZA") : 0;
        double odnos = kraj ? rs.getIntAtCol("ODNOS") : 0;
        String BazaSerija = kraj ? rs.getStringAtCol("BAZA_IZLAZA") : "";

        // The conversion ratio comes from Procedure.odnos_preduzeca. The incoming cost is the
        // other side's sale price divided by it: 12 / 2 = 6.00.
        odnos =Procedure.odnos_preduzeca;
        // The price list row for this item code in the outgoing warehouse supplies the prices and
        // VAT data of the outgoing side; without it nothing is written.
        String sql =  new StringBuilder().append("SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV ")
                .append(" FROM ").append(BazaSerija).append("cenovnik").append(" AS C ")
                .append("LEFT OUTER JOIN ").append(BazaSerija).append("nomen").append(" AS N ").append("ON C.NOMENID=N.ID ")
                .append("LEFT OUTER JOIN ").append(BazaSerija).append("porez").append(" AS PO ").append("ON N.POREZID=PO.ID ")
                .append("LEFT OUTER JOIN ").append(BazaSerija).append("skla").append(" AS S ").append("ON C.SKLAID=S.ID ")
                .append("LEFT OUTER JOIN ").append(BazaSerija).append("pred").append(" AS PR ").append("ON S.SIFRAP=PR.SIFRA ")
                .append(" WHERE N.SIFRA=").append(sifran).append(" AND C.SKLAID=").append(sklaidIzlaza).toString();
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
        kraj = !ctm.isEmpty();
        if (!kraj) {
            return kraj;
        }

        //IZLAZ PROMET
        int nomenidIzlaza = kraj ? ctm.getIntAtCol("NOMENID") : 0;
        int porezidIzlaza = kraj ? ctm.getIntAtCol("POREZID") : 0;
        boolean pdv_preduzecaIzlaza = kraj ? ctm.getBoolEunAtCol("PDV").booleanValue() : false;
        double pdv_Izlaza = kraj ? ctm.getDoubleAtCol("PROCENAT") : 0.0;
        double izpdv_Izlaza = 0.0;
        double kolIzlaza = kol;
        double prodcena_Izlaza = kraj ? ctm.getDoubleAtCol("PRODCENA") : 0.0;
        double iznmaldIzlaza = prodcena_Izlaza * kolIzlaza;
             iznmaldIzlaza = NumberUtil.round(iznmaldIzlaza, 2);

        double nabcena_Izlaza = kraj ? ctm.getDoubleAtCol("NABCENA") : 0.0;
        double iznfaktIzlaza = nabcena_Izlaza * kolIzlaza;
             iznfaktIzlaza = NumberUtil.round(iznfaktIzlaza, 2);
             // A zero cost is replaced by the sale amount, so margin is 0. Otherwise, price 12 and
             // cost 10 for 5 pieces give 60, 50, margin 10 and 20%.
             iznfaktIzlaza = iznfaktIzlaza == 0.0 ? iznmaldIzlaza : iznfaktIzlaza;
        double iznrazdIzlaza = iznmaldIzlaza - iznfaktIzlaza;
              iznrazdIzlaza = NumberUtil.round(iznrazdIzlaza, 2);
        double razcenIzlaza = iznrazdIzlaza * 100 / iznfaktIzlaza;
               razcenIzlaza = NumberUtil.round(razcenIzlaza, 3);

        //UPIS U PROMET
        // Document number: "999" + two-digit year + zero-padded month + day
        StringBuilder brojDokumentaBf = new StringBuilder();

        // getYear() counts from 1900, so subtracting 100 leaves the year within the century. The
        // month is padded to two digits; the day is not, so days 1–9 add one digit and 10–31 add
        // two.
        Integer brojDokumentaIzlazaUlaza = Integer.valueOf(brojDokumentaBf.
                append("999").
                append(dpo.getYear() - 100).
                append(TextUtil.padLeft(String.valueOf(dpo.getMonth() + 1), 2, "0")).
                append(dpo.getDate()).toString());

        dodajUslov("SKLAID", sklaidIzlaza);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        //IZLAZ
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        dodajUpis("KOMTID", komtidIzlaza);
        kraj = insertTab(BazaSerija + "promet");
        int prometidIzlaza = 0;
        if (!kraj) {
            return kraj;
        }

        dodajUslov("SKLAID", sklaidIzlaza);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = findCol(BazaSerija + "promet", "ID");
        kraj = !rs.isEmpty();
        if (!kraj) {
            return kraj;
        }
        prometidIzlaza = kraj ? rs.getIntAtCol("ID") : 0;


        dodajUslov("PROMETID", prometidIzlaza);
        dodajUslov("NOMENID", nomenidIzlaza);

        if (Opcije.serija) {
            dodajUslov("SERIJA", serija);
            dodajUslov("ROK_TRAJANJA", rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        rs = readTab(BazaSerija + "promets");
        kraj = !rs.isEmpty();
        int redniBrojIzlaza = kraj ? rs.getIntAtCol("RBR") : 0;

        // A row for the same item (and serial) on that day's document is increased rather than
        // duplicated: 2 already there plus 3 now writes 5. Amounts add up the same way and the
        // margin percent is recomputed.
        if (redniBrojIzlaza == 0) {
            dodajUslov("PROMETID", prometidIzlaza);

            CursorTableModel c_maxrbr = findCol(BazaSerija + "promets", "MAX(RBR)" + "AS REDBROJ");

            redniBrojIzlaza = !c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0;
            redniBrojIzlaza++;
        } else {
            iznfaktIzlaza = kraj ? iznfaktIzlaza + rs.getDoubleAtCol("IZNFAKT") : iznfaktIzlaza;
                iznfaktIzlaza = NumberUtil.round(iznfaktIzlaza, 2);

            iznmaldIzlaza = kraj ? iznmaldIzlaza + rs.getDoubleAtCol("IZNMALD") : iznmaldIzlaza;
                iznmaldIzlaza = NumberUtil.round(iznmaldIzlaza, 2);

            kolIzlaza = kraj ? kolIzlaza + rs.getDoubleAtCol("KOL") : kolIzlaza;
               kolIzlaza = NumberUtil.round(kolIzlaza, 2);

            iznrazdIzlaza = kraj ? iznrazdIzlaza + rs.getDoubleAtCol("IZNRAZD") : iznrazdIzlaza;
                iznrazdIzlaza = NumberUtil.round(iznrazdIzlaza, 2);

            razcenIzlaza = iznrazdIzlaza * 100 / iznfaktIzlaza;
               razcenIzlaza = NumberUtil.round(razcenIzlaza, 3);
        }


        // Outgoing VAT uses the other company's PDV flag and rate, and this screen's warehouse
        // kind to choose inclusive or added.
        if (pdv_preduzecaIzlaza) {
                 if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    izpdv_Izlaza = iznmaldIzlaza * pdv_Izlaza / (100 + pdv_Izlaza);
                    izpdv_Izlaza = NumberUtil.round(izpdv_Izlaza, 4);
                } else {
                    izpdv_Izlaza = iznmaldIzlaza * pdv_Izlaza / 100;
                    izpdv_Izlaza = NumberUtil.round(izpdv_Izlaza, 4);
                }
        }

         dodajUslov("PROMETID", prometidIzlaza);
         dodajUslov("RBR", redniBrojIzlaza);

         dodajUpis("NOMENID", nomenidIzlaza);

        if (Opcije.serija) {
            dodajUpis("SERIJA", serija);
            dodajUpis("ROK_TRAJANJA", rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        dodajUpis("KOL", kolIzlaza);
        dodajUpis("FAKTCEN", nabcena_Izlaza);
        dodajUpis("IZNFAKT", iznfaktIzlaza);
        dodajUpis("RAZCEN", razcenIzlaza);
        dodajUpis("IZNRAZD", iznrazdIzlaza);
        dodajUpis("MALCEN", prodcena_Izlaza);
        dodajUpis("IZNMALD", iznmaldIzlaza);
        dodajUpis("NABCEN", nabcena_Izlaza);
        dodajUpis("IZND", iznfaktIzlaza);
        dodajUpis("POREZID", porezidIzlaza);
        dodajUpis("PDV", pdv_Izlaza);
        dodajUpis("IZPDV", izpdv_Izlaza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        kraj = insertTab(BazaSerija + "promets");

        //ULAZ

        double izpdv_Ulaza = 0.0;
        double kolUlaza = kol;

        double nabcena_Ulaza = NumberUtil.round(prodcena_Izlaza / odnos,2);

        // The incoming sale value is this item's net unit price times the quantity; the price
        // column keeps malcen.
        double iznmaldUlaza = prodcena * kolUlaza;
        iznmaldUlaza = NumberUtil.round(iznmaldUlaza, 2);

        double iznfaktUlaza = nabcena_Ulaza * kolUlaza;
        iznfaktUlaza = NumberUtil.round(iznfaktUlaza, 2);
        iznfaktUlaza = iznfaktUlaza == 0.0  ? iznmaldUlaza : iznfaktUlaza;

        double iznrazdUlaza = iznmaldUlaza - iznfaktUlaza;
        iznrazdUlaza = NumberUtil.round(iznrazdUlaza, 2);

        double razcenUlaza = iznrazdUlaza * 100 / iznfaktUlaza;
        razcenUlaza = NumberUtil.round(razcenUlaza, 3);

        dodajUslov("SKLAID", sklaid);


        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        // Returns use PD on the incoming side, everything else UL.
        String vp = vrprom.equalsIgnoreCase("PK") ? "PD" : "UL";

        dodajUslov("VRPROM", vp);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        dodajUpis("RACUN", brojDokumentaIzlazaUlaza);
        dodajUpis("KOMTID", komtidUlaza);
        kraj = insertTab("promet");
        int prometidUlaza = 0;

        if (!kraj) {
            return kraj;
        }

        dodajUslov("SKLAID", sklaid);

        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vp);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = findCol("promet", "ID");
        kraj = !rs.isEmpty();
        if (!kraj) {
            return kraj;
        }
        prometidUlaza = kraj ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidUlaza);
        dodajUslov("NOMENID", nomenid);

        if (Opcije.serija) {
            dodajUslov("SERIJA", serija);
            dodajUslov("ROK_TRAJANJA", rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        rs = readTab("promets");
        kraj = !rs.isEmpty();
        int redniBrojUlaza = kraj ? rs.getIntAtCol("RBR") : 0;

        if (redniBrojUlaza == 0) {
            dodajUslov("PROMETID", prometidUlaza);

            CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)" + "AS REDBROJ");

            redniBrojUlaza = !c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0;
            redniBrojUlaza++;
        } else {
            iznfaktUlaza = kraj ? iznfaktUlaza + rs.getDoubleAtCol("IZNFAKT") : iznfaktUlaza;
                iznfaktUlaza = NumberUtil.round(iznfaktUlaza, 2);

            iznmaldUlaza = kraj ? iznmaldUlaza + rs.getDoubleAtCol("IZNMALD") : iznmaldUlaza;
                iznmaldUlaza = NumberUtil.round(iznmaldUlaza, 2);

            kolUlaza = kraj ? kolUlaza + rs.getDoubleAtCol("KOL") : kolUlaza;
                kolUlaza = NumberUtil.round(kolUlaza, 3);

            iznrazdUlaza = kraj ? iznrazdUlaza + rs.getDoubleAtCol("IZNRAZD") : iznrazdUlaza;
               iznrazdUlaza = NumberUtil.round(iznrazdUlaza, 2);

            razcenUlaza = iznrazdUlaza * 100 / iznfaktUlaza;
                razcenUlaza = NumberUtil.round(razcenUlaza, 3);
        }

        if (Procedure.pdv_preduzeca) {
                 if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    izpdv_Ulaza = iznmaldUlaza * pdv / (100 + pdv);
                    izpdv_Ulaza = NumberUtil.round(izpdv_Ulaza, 4);
                } else {
                    izpdv_Ulaza = iznmaldUlaza * pdv / 100;
                    izpdv_Ulaza = NumberUtil.round(izpdv_Ulaza, 4);
                }
        }

        double ulpdv = 0.0;

        dodajUslov("PROMETID", prometidUlaza);
        dodajUslov("RBR", redniBrojUlaza);

        dodajUpis("NOMENID", nomenid);

        if (Opcije.serija) {
            dodajUpis("SERIJA", serija);
            dodajUpis("ROK_TRAJANJA", rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        dodajUpis("KOL", kolUlaza);
        dodajUpis("FAKTCEN", nabcena_Ulaza);
        dodajUpis("IZNFAKT", iznfaktUlaza);
        dodajUpis("RAZCEN", razcenUlaza);
        dodajUpis("IZNRAZD", iznrazdUlaza);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", iznmaldUlaza);
        dodajUpis("NABCEN", nabcena_Ulaza);
        dodajUpis("IZND", iznfaktUlaza);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("IZPDV", izpdv_Ulaza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        kraj = insertTab("promets");

        return kraj;
    }

     /**
      * Finds the item code for an item id and passes it on with the rest, since the mirror lookup
      * goes by code.
      */
     public void automatskiUlazBrisanje(int nomenid, double kol,String serija,Date rok_trajanja) {

        dodajUslov("ID", nomenid);

        CursorTableModel rs = readTab("nomen");

        int sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);

    }

	/**
	 * Undoes a mirrored item on both sides, found by the same day-based number, item, and
	 * serial/expiry when serials are on. A larger mirrored quantity is reduced; otherwise the row
	 * is stamped with kor_javna and removed.
	 */
	public void automatskiUlazBrisanje(int sifran, int nomenid, double kol, String serija, Date rok_trajanja){
		// tabela promet
		CursorTableModel rs=null;

		Integer brojDokumentaIzlazaUlaza=Integer.valueOf(999+""+(dpo.getYear()-100)+""+TextUtil.padLeft((dpo.getMonth()+1)+"", 2, "0")+""+dpo.getDate());

		dodajUslov("SKLAID",sklaid);
		if(Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM",vrprom.equalsIgnoreCase("PK")?"PD":"UL");
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);

		rs=readTab("promet");

		boolean result=rs.isEmpty()?false:true;

		int prometidUlaza=result?rs.getIntAtCol("ID"):0;		

		// tabela promets
		if(prometidUlaza!=0){
			dodajUslov("PROMETID",prometidUlaza);
			dodajUslov("NOMENID", nomenid);
			if(Opcije.serija) {
				dodajUslov("SERIJA",serija);
				dodajUslov("ROK_TRAJANJA",rok_trajanja==null ? Util.strToDate("01.01.0001"):rok_trajanja);
			}
			rs=readTab("promets");

			result=rs.isEmpty()?false:true;

			int redniBrojUlaza=result?rs.getIntAtCol("RBR"):0;
			double kolUl=result?rs.getDoubleAtCol("KOL"):0;
			if(redniBrojUlaza!=0){
				if(kolUl > kol){

					// The reduced row keeps its unit values: quantity 10, remove 4 leaves 6, and
					// IZNFAKT 50 becomes 50/10·6 = 30.
					double kolUlaza=result?kolUl-kol:kol;
					double iznfaktUlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNFAKT")/kolUl*kolUlaza,2):0;
					double iznmaldUlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNMALD")/kolUl*kolUlaza,2):0;
					double iznrazdUlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNRAZD")/kolUl*kolUlaza,2):0;
					double ulpdv=result?NumberUtil.round(rs.getDoubleAtCol("ULPDV")/kolUl*kolUlaza,2):0;

					double razcenUlaza=NumberUtil.round((iznrazdUlaza*100)/iznfaktUlaza,3);

                                         double izpdv_Ulaza=0;
                                        if(Procedure.pdv_preduzeca){
                                            if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
                                                izpdv_Ulaza=NumberUtil.round(iznmaldUlaza*pdv/(pdv+100),4);
                                            else
                                                izpdv_Ulaza=NumberUtil.round(iznmaldUlaza*pdv/100,4);
                                            }

					dodajUslov("PROMETID", prometidUlaza);
					dodajUslov("RBR", redniBrojUlaza);					
					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kolUlaza);
					dodajUpis("IZNFAKT", iznfaktUlaza);
					dodajUpis("RAZCEN", razcenUlaza);
					dodajUpis("IZNRAZD", iznrazdUlaza);
					dodajUpis("IZNMALD", iznmaldUlaza);
					dodajUpis("IZND", iznfaktUlaza);
					dodajUpis("ULPDV", ulpdv);
					dodajUpis("IZPDV", izpdv_Ulaza);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					insertTab("promets");

				}else {					
					dodajUslov("PROMETID", prometidUlaza);
					dodajUslov("RBR", redniBrojUlaza);
					dodajUpis("SIFKOR", Procedure.kor_javna);
					
					insertTab("promets");

					dodajUslov("PROMETID", prometidUlaza);
					dodajUslov("RBR", redniBrojUlaza);

					deleteTab("promets");
				}
			}
		}

		// tabela promet izlaz

		dodajUslov("SKLAID_ULAZA", sklaid);

		// The outgoing side is reached only through the ulaz_veza row of this warehouse and that
		// side's price list entry for the item code.
		rs=readTab("ulaz_veza");

		result=rs.isEmpty()?false:true;
		if(!result){
			return;
		}

		int sklaid_izlaza=result?rs.getIntAtCol("SKLAID_IZLAZA"):0;
                String bazaSerija=result?rs.getStringAtCol("BAZA_IZLAZA"):"";

                String sql="SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV " +
                                " FROM "+bazaSerija+"cenovnik AS C " +
                                "LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON C.NOMENID=N.ID " +
                                "LEFT OUTER JOIN "+bazaSerija+"porez AS PO ON N.POREZID=PO.ID " +
                                "LEFT OUTER JOIN "+bazaSerija+"skla AS S ON C.SKLAID=S.ID " +
                                "LEFT OUTER JOIN "+bazaSerija+"pred AS PR ON S.SIFRAP=PR.SIFRA " +
                                "WHERE N.SIFRA="+sifran+" AND C.SKLAID="+sklaid_izlaza;

                CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
                result = ctm.isEmpty()?false:true;
                if(!result) return;

                int nomenid_izlaza=result?ctm.getIntAtCol("NOMENID"):0;
                boolean pdv_preduzeca_izlaza = result?ctm.getBoolEunAtCol("PDV").booleanValue():false;
                double pdv_Izlaza=result?ctm.getDoubleAtCol("PROCENAT"):0;

		dodajUslov("SKLAID",sklaid_izlaza);
		if(Opcije.viseGodina) {
			dodajUslov("GODINA",godina);
		}
		dodajUslov("VRPROM",vrprom);
		dodajUslov("DOK",brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID",0);

		rs=readTab(bazaSerija+"promet");

		int prometidIzlaza=rs.isEmpty()?0:rs.getIntAtCol("ID");

        	if(prometidIzlaza!=0){
			dodajUslov("PROMETID",prometidIzlaza);
			dodajUslov("NOMENID", nomenid_izlaza);
                        if(Opcije.serija) {
                            dodajUslov("SERIJA",serija);
                            dodajUslov("ROK_TRAJANJA",rok_trajanja==null ? Util.strToDate("01.01.0001"):rok_trajanja);
                        }
			rs=readTab(bazaSerija+"promets");

			result=rs.isEmpty()?false:true;

			int redniBrojIzlaza=result?rs.getIntAtCol("RBR"):0;
			double kolIz=result?rs.getDoubleAtCol("KOL"):0;
			if(redniBrojIzlaza!=0){
				// The outgoing row is reduced or removed by the same rule, with VAT recomputed
				// from the other side's rate and VAT-payer flag.
				if(kolIz > kol){

					double kolIzlaza=result?kolIz-kol:kol;
					double iznfaktIzlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNFAKT")/kolIz*kolIzlaza,2):0;
					double iznmaldIzlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNMALD")/kolIz*kolIzlaza,2):0;
					double iznrazdIzlaza=result?NumberUtil.round(rs.getDoubleAtCol("IZNRAZD")/kolIz*kolIzlaza,2):0;
					double razcenIzlaza=NumberUtil.round((iznrazdIzlaza*100)/iznfaktIzlaza,3);

                                        double izpdv_Izlaza=0;
                                        if(pdv_preduzeca_izlaza){
                                            if("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
                                                izpdv_Izlaza=NumberUtil.round(iznmaldIzlaza*pdv_Izlaza/(pdv_Izlaza+100),4);
                                            else
                                                izpdv_Izlaza=NumberUtil.round(iznmaldIzlaza*pdv_Izlaza/100,4);
                                            }

					dodajUslov("PROMETID", prometidIzlaza);
					dodajUslov("RBR", redniBrojIzlaza);					
					dodajUpis("NOMENID", nomenid_izlaza);
					dodajUpis("KOL", kolIzlaza);
					dodajUpis("IZNFAKT", iznfaktIzlaza);
					dodajUpis("RAZCEN", razcenIzlaza);
					dodajUpis("IZNRAZD", iznrazdIzlaza);
					dodajUpis("IZNMALD", iznmaldIzlaza);
					dodajUpis("IZND", iznfaktIzlaza);
					dodajUpis("PDV", pdv_Izlaza);
					dodajUpis("IZPDV", izpdv_Izlaza);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					insertTab(bazaSerija+"promets");

				}else {
					dodajUslov("PROMETID", prometidIzlaza);
					dodajUslov("RBR", redniBrojIzlaza);
					dodajUpis("SIFKOR", Procedure.kor_javna);
					result=insertTab(bazaSerija+"promets");
					dodajUslov("PROMETID", prometidIzlaza);
					dodajUslov("RBR", redniBrojIzlaza);
					result=deleteTab(bazaSerija+"promets");

				}
			}
		}
        }
}
