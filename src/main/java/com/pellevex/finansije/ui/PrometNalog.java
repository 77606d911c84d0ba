/*
 * Runs a Swing entry form for the stavke of one nalog. The user picks a nalog and its datn in the
 * header, then enters or edits rows keyed by RED, which are stored in the nal table; the rows
 * already stored are listed below with running sums. Validation runs through unosIspravanDo, which
 * re-parses the whole screen with saEkrana and then checks the fields in screen order up to the
 * given control. citanje and citanjeStavke load the header and the stavka, naEkranStavku shows
 * them, upis writes them through dodajUslov/dodajUpis, and brisanje deletes them along with linked
 * rows. posleUspeleAkcije refreshes the list, the sums and the next free Rbr after each save or
 * delete.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeRacuna;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The current nalog header and stavka are kept twice: as text in the fields, and as typed values
 * in the fields declared below. saEkrana copies text into the typed values, while naEkran and
 * naEkranStavku copy them back. Any new input therefore needs a field, a parse step in saEkrana
 * and a display step in naEkranStavku.
 */
public class PrometNalog extends PrometFrame
{
    //<editor-fold defaultstate="collapsed" desc="Fields">
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Set once from Procedure.godina_preduzeca in each constructor. It is added as a GODINA
     * condition or parameter wherever nal is read or written, but only when Opcije.viseGodina is
     * on.
     */
    private int godina = 0;
    /**
     * Reassigned in printPressed and in onItemSelect, so it only reflects the last file opened or
     * checked.
     */
    File file = null;
    /**
     * Plays the same role as file, but for lokacija_ugovora and the pregledUgovora action.
     */
    File file1 = null;

    // field-i razlicitih namena    
    private String lokacija_fakture = "";
    /**
     * Together with lokacija_fakture, this holds a PDF path chosen through
     * importUgovora/importFakture, or read from LOKACIJA_UGOVORA/LOKACIJA_FAKTURE by
     * citanjeStavke. An empty value hides the matching view button in unosIspravanDo. upis writes
     * both paths only when the option that adds these buttons is on.
     */
    private String lokacija_ugovora = "";

    // header
    private int nalog = 0;
    private Date datn = null;
    /**
     * Holds the DATN last read by citanje, or last confirmed. When txtOdnos is validated and datn
     * differs from it, unosIspravanDo asks the user. On yes it writes the new DATN to every row of
     * the nalog; on no it puts this value back into txtDatn.
     */
    private Date stari_datn = null;
    private double ulpdv_ne = 0.0;
    private double potrazv = 0.0;
    private double dugujev = 0.0;
    /**
     * Used only under CARINA_DEVIZE. When a valutaNaziv is given it is filled from the KURS column
     * of the valuta table. It links the amounts as duguje = round(dugujev * val, 2).
     */
    private double val = 0.0;
    private String valutaNaziv = "";
    private Date datumRacuna = null;
    private int kupac = 0;
    private int kupacid = 0;
    /**
     * DEVIZE_DA from the kont row, loaded when txtOrg is validated. "D" turns on the currency
     * fields and the duguje/potraz recalculation in unosIspravanDo.
     */
    private String devizeDa = "";
    /**
     * TROSAK_DA from the same kont row. "D" makes mjestoTroska mandatory once txtDuguje is
     * validated.
     */
    private String trosakDa = "";
    /**
     * Holds KOMPENZACIJA as read by citanjeStavke. For a stored stavka, a different kompenzacija
     * triggers a confirm-and-update of that single row.
     */
    private String stara_kompenzacija = "";
    private boolean kamateOpcija = false;
    private boolean opcijaSklaNal = false;
    private Date datd = null;
    private Date valuta = null;
    /**
     * Parsed from txtOdnos. When it is nonzero and the Dodatak flag that adds the amount focus
     * listeners is on, a changed Duguje or Potražuje is multiplied by it when the field loses
     * focus.
     */
    private double odnos = 0.0;
    private double saldoduguje = 0.0;
    private double saldopotraz = 0.0;
    /**
     * saldoduguje, saldopotraz and saldo are rounded to 2 decimals by podesiSaldo. The Knjiženje
     * action refuses to post while saldo is nonzero.
     */
    private double saldo = 0.0;
    private String kompenzacija = "";
    private boolean kamateDaNe = false;
    /**
     * Folder taken from the text of the PRIJEM_IZ_TRANSPORTA option. UNOS.TXT inside it is read by
     * Prijem iz TXT and emptied by Brisanje TXT.
     */
    private String lokacija = "";
    /**
     * STATUS of the mesec entered. unosIspravanDo rejects a mesec whose status is "D".
     */
    private String status = "";
    /**
     * Integer value of the PRIJEM_IZ_TRANSPORTA option. Prijem iz TXT looks it up as a skla SIFRA
     * to get the SKLAID for imported rows.
     */
    private int skladisteTransport = 0;
    private boolean opcija_carina_devize = false;
    /**
     * True only when KASA_KUPAC is on and its value is exactly 2. It adds txtKupac to the form and
     * KUPACID to the stored row, and lets the komitent be filled from the kupac.
     */
    private boolean kupac_u_nalogu = false;

    // stavka
    private int rbr = 0;
    private int vrsta = 0;
    private int komt = 0;
    private int komtid = 0;
    private int ugovor = 0;
    private int ugovorid = 0;
    private int org = 0;
    private int orgid = 0;
    private int rj = 0;
    private int rjid = 0;
    private int nabavka = 0;
    private int skla = 0;
    private int sklaid = 0;
    private int mesec = 0;
    private int mesecid = 0;
    private String mjestoTroska = "";
    /**
     * Unlike the other codes, mjestoTroska is a text SIFRA. mjestoTroskaId is its resolved ID,
     * which is what gets stored in MJESTOTROSKAID.
     */
    private int mjestoTroskaId = 0;
    private String opis = "";
    private String konto = "";
    private String racun = "";
    private double potraz = 0.0;
    private double duguje = 0.0;
    /**
     * Like komtid, orgid, rjid, sklaid and mesecid, this holds the ID behind a code the user
     * types. upis resolves the codes to IDs, and citanjeStavke maps stored IDs back to codes.
     */
    private int kontid = 0;
    private String ufif = "";
    private String pdv_dod = "";
    //</editor-fold>
    
    private DBTableModel mdlSpisak;

    private JTextField txtKupac;
    private JTextField txtKupacNatpis;
    private JButton btnPregledFakture;
    private JLabel lblPF;
    private JButton btnPregledUgovora;
    private JLabel lblPU;
    private JTextField txtNalog;
    private JTextField txtRbr;
    private JTextField txtVrsta;
    private JTextField txtDatn;
    private JTextField txtBrojDana;
    private JTextField txtValuta;
    private JTextField txtDatd;
    private JTextField txtKomt;
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtDuguje;
    private JTextField txtPotraz;
    private JTextField txtOpis;
    private JTextField txtRacun;
    private JTextField txtKonto;
    private JTextField txtVrstaNatpis;
    private JTextField txtKomtNatpis;
    private JTextField txtMjestoTroska;
    private JTextField txtMjestoTroskaNatpis;
    private JTextField txtOrgNatpis;
    private JTextField txtRjNatpis;
    private JTextField txtSklaNatpis;
    private JTextField txtKontoNatpis;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;
    private JTextField txtSaldo;
    private JTextField txtKamate;
    private JTextField txtSkla;
    private JTextField txtUfif;
    private JTextField txtMesec;
    private JTextField txtOdnos;
    private JTextField txtMesecNatpis;
    private JTextField txtPdv_dod;
    private JLabel labelKamate;
    private JLabel labelSkla;
    private JLabel labelUlPdv_ne;
    private JTextField txtUlpdvNe;
    private JTextField txtVal;
    private JTextField txtDugujev;
    private JTextField txtPotrazv;
    private JTextField txtPdvDaNe;
    private JTextField txtEntitetKomt;
    private JTextField txtKompenzacija;
    private JTextField txtValutaNaziv;
    private JTextField txtNabavka;
    private JTextField txtNabavkaNatpis;
    private JTextField txtDatumRacuna;
    private JTextField txtUgovor;
    private JTextField txtUgovorNatpis;
    /**
     * Read again in initComponents, in both constructors and in each build*Panel method. When
     * true, it adds txtNabavka, the NABAVKA column and narrower neighbouring fields.
     */
    private boolean tenderiOpcija = false;

    /**
     * Opens an empty form. The final unosIspravanDo(txtNalog) call proposes the first free NALOG
     * number and binds the nalog browser to txtNalog, with focus left there.
     */
    public PrometNalog(Application aApp)
    {
        // The superclass receives 330 when CARINA_DEVIZE is on and 370 otherwise.
        super(aApp, Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? 330 : 370);
        setTitle("Nalog");
        this.godina = Procedure.godina_preduzeca;

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        // Font sizes are Procedure.fh times 15 for cells and times 14 for headers, truncated and
        // never below 9. For example, fh 0.5 gives 7 for cells, which is raised to 9, and stays
        // plain. fh 1.2 gives bold sizes 18 and 16.
        if (Procedure.fh < 1)
        {
            getTable().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 15), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 14), 9)));
        }
        else
        {
            getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 15), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 14), 9)));
            // Gives a row height of 30 at fh 1.2. configureTable later sets 20 * fh whenever the
            // list has columns, so this value lasts only until then.
            getTable().setRowHeight((int) (25 * Procedure.fh));

        }

        // If initComponents runs from the superclass constructor, the field initializers above run
        // after it and reset these flags to false. That is why they are read again here before
        // they are used.
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);
        // Verzija S always hides the kamate and UlPdv_ne inputs. Other verzije hide kamate only
        // when the KAMATE option is off.
        if (!Opcije.verzija.equalsIgnoreCase("S"))
        {
            if (!kamateOpcija)
            {
                // labelKamate, labelSkla and labelUlPdv_ne are created in buildStavkePanel, so the
                // layout must already have been built when this code runs, or these calls would
                // fail on null.
                labelKamate.setVisible(false);
                txtKamate.setVisible(false);
            }
            opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);

            // This condition reduces to finkuf && opcijaSklaNal: the skla inputs are shown only
            // when both are on.
            if (Opcije.finkuf && (!Opcije.finkuf || opcijaSklaNal))
            {
                labelSkla.setVisible(true);
                txtSkla.setVisible(true);
                txtSklaNatpis.setVisible(true);
            }
            else
            {
                labelSkla.setVisible(false);
                txtSkla.setVisible(false);
                txtSklaNatpis.setVisible(false);
            }
        }
        else
        {
            labelKamate.setVisible(false);
            txtKamate.setVisible(false);
            labelUlPdv_ne.setVisible(false);
            txtUlpdvNe.setVisible(false);
        }

        this.kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        this.opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        // The kupac field appears only when KASA_KUPAC is enabled with value 2, for example. Any
        // other value leaves kupac_u_nalogu false.
        this.kupac_u_nalogu = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2 ? true : false;

        // pack runs after the visibility changes, so the hidden fields take no space in the window
        // size.
        pack();
        SwingUtil.setFocusTo(txtNalog, true);
        // Validating up to txtNalog does no checks. It only fills the first free number and
        // attaches the browse key, then returns true.
        unosIspravanDo(txtNalog);
    }
    
    // aNalog & aRed jedinstveno identifikuju jednu stavku tabele nalog
    public PrometNalog(Application aApp, int aNalog, int aRed)
    {
        // The setup up to pack() repeats the first constructor. Only the tail differs: it opens
        // directly on the stavka given by aNalog and aRed.
        super(aApp, Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? 330 : 370);
        setTitle("Nalog");
        this.godina = Procedure.godina_preduzeca;

        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        if (Procedure.fh < 1)
        {
            getTable().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 15), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 14), 9)));
        }
        else
        {
            getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 15), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 14), 9)));
            getTable().setRowHeight((int) (25 * Procedure.fh));
        }

        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);
        if (!Opcije.verzija.equalsIgnoreCase("S"))
        {
            if (!kamateOpcija)
            {
                labelKamate.setVisible(false);
                txtKamate.setVisible(false);
            }
            opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);

            if (Opcije.finkuf && (!Opcije.finkuf || opcijaSklaNal))
            {
                labelSkla.setVisible(true);
                txtSkla.setVisible(true);
                txtSklaNatpis.setVisible(true);
            }
            else
            {
                labelSkla.setVisible(false);
                txtSkla.setVisible(false);
                txtSklaNatpis.setVisible(false);
            }
        }
        else
        {
            labelKamate.setVisible(false);
            txtKamate.setVisible(false);
            labelUlPdv_ne.setVisible(false);
            txtUlpdvNe.setVisible(false);
        }

        this.kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        this.opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        this.kupac_u_nalogu = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2 ? true : false;

        pack();
        // The nalog number is put on screen first, so the listener fired for txtDatn reads that
        // nalog's header before the stavka is looked up.
        nalog = aNalog;
        txtNalog.setText(nalog+"");
        // od poziva za nalog trebalo bi da pokupi i datn        
        SviPodaciZaSifruListener.odreagujZa(txtDatn);
        // rbr is set only after the header load, so CitanjaPoRbrListener on txtVrsta reads the
        // stavka aRed of nalog aNalog and focus lands on txtVrsta for editing.
        rbr = aRed;
        txtRbr.setText(rbr+"");
        CitanjaPoRbrListener.odreagujZa(txtVrsta);
        SwingUtil.setFocusTo(txtVrsta, true);        
    }

    /**
     * Creates and wires every input. Each code field gets a NazivPoKljucuListener that fills a
     * read-only name field from a lookup table. unosIspravanDo treats an empty name field as an
     * unknown code. Widths depend on the same option flags that decide which fields the panels
     * add.
     */
    protected void initComponents()
    {
        // These flags are read here because the field widths below depend on them, and this method
        // may run before the constructor body reads them.
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);
        kupac_u_nalogu = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2 ? true : false;

        // F9 on the amount and detail fields opens BrowseRacuni for the current komitent and
        // konto. It passes the ID resolved from each code, or 0 when the code is not found, plus
        // the komitent name as shown.
        KeyListener racuni = new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
            }

            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_F9)
                {
                    // With Opcije.komtpred, the komt lookup is also limited to the current
                    // sifra_preduzeca. kontpred below does the same for the kont lookup.
                    if (Opcije.komtpred)
                    {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", komt);
                    CursorTableModel rs = findCol("komt", "ID");
                    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if (Opcije.kontpred)
                    {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("KONTO", konto);
                    rs = findCol("kont", "ID");
                    kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    // komt and konto are the values last parsed by saEkrana, not necessarily the
                    // text currently typed, because this listener does not parse the screen
                    // itself.
                    BrowseRacuni form = new BrowseRacuni(application, godina, komtid, kontid, e.getComponent(), txtKomtNatpis.getText().trim());
                    application.showFrame(form);
                }
            }

            public void keyReleased(KeyEvent e)
            {
            }
        };

        // F10 opens IzvZatvaranja for the current vrsta and nalog. The boolean tells it whether
        // the listed Duguje sum, rounded to 2 decimals, is below the Potrazuje sum.
        KeyListener pregledZatvaranja = new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
            }

            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_F10)
                {
                    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Duguje", "Potrazuje"}, "Komit");
                    // For example, listed sums of 1200.00 Duguje and 1500.00 Potrazuje pass true,
                    // while equal sums pass false.
                    application.showFrame(new IzvZatvaranja(application, vrsta, nalog, NumberUtil.round(saldaKolona.get("Duguje"), 2) < NumberUtil.round(saldaKolona.get("Potrazuje"), 2)));
                }
            }

            public void keyReleased(KeyEvent e)
            {
            }
        };

        this.opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        this.opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);

        // The nalog number accepts up to 9 digits. Its ProveraUnosaListener takes this form as the
        // validating owner.
        txtNalog = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT, 16);
        txtNalog.setDocument(new NumberDocument(9));
        txtNalog.addFocusListener(new ProveraUnosaListener(this));
        txtDatn = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT, 16);
        txtDatn.setDocument(new DateDocument());
        txtDatn.addFocusListener(new ProveraUnosaListener(this));
        // A second listener on txtDatn loads the header for the entered nalog. The second
        // constructor fires it directly for the same purpose.
        txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatn.addKeyListener(pregledZatvaranja);
        // Without the Dodatak flag this field is only 1 wide and the header shows a blank spacer
        // instead of its label. It is still parsed into odnos in every case.
        txtOdnos = SwingUtil.createSelectAllTextField(Dodatak.uniontrans() ? 75 : 1, true, SwingConstants.RIGHT, 16);
        txtOdnos.setDocument(new NumberDocument(4, 5));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));
        txtOdnos.addKeyListener(pregledZatvaranja);
        txtRbr = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT, 16);
        txtRbr.setDocument(new NumberDocument(5));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.addKeyListener(pregledZatvaranja);
        txtVrsta = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtVrsta.setDocument(new NumberDocument(3));
        // Leaving txtVrsta fires CitanjaPoRbrListener. onItemSelect and the second constructor
        // trigger the same listener to load the stavka for the current Rbr.
        txtVrsta.addFocusListener(new CitanjaPoRbrListener(this));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrsta.addKeyListener(pregledZatvaranja);
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(140, Color.black, 16);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
        txtDatd = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 16);
        txtDatd.setDocument(new DateDocument());
        txtDatd.addFocusListener(new ProveraUnosaListener(this));
        txtDatd.addKeyListener(pregledZatvaranja);
        // F4 on the document date runs pozoviUnosDokumenta. That method returns at once unless the
        // vrsta has a non-empty IZNOS1 and both amounts are 0.
        txtDatd.addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent keyEvent)
            {
            }

            public void keyPressed(KeyEvent keyEvent)
            {
                if (keyEvent.getKeyCode() == KeyEvent.VK_F4)
                {
                    pozoviUnosDokumenta();
                }
            }

            public void keyReleased(KeyEvent e)
            {
            }
        });

        // The komitent field is 60 wide with both kupac_u_nalogu and tenderi (or under one Dodatak
        // flag), 70 with tenderi alone, and 75 otherwise.
        txtKomt = SwingUtil.createSelectAllTextField(kupac_u_nalogu && tenderiOpcija || Dodatak.termonova() ? 60 : tenderiOpcija ? 70 : 75, true, SwingConstants.RIGHT, 16);
        txtKomt.setDocument(new NumberDocument(11));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomt.addKeyListener(pregledZatvaranja);
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(313, Color.black, 16);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));

        txtPdvDaNe = SwingUtil.createReadOnlyTextField(25, Color.black, 16);
        // Leaving txtKomt also fills txtPdvDaNe from the komt PDV column and, below,
        // txtEntitetKomt from ENTITET. Under verzija B, the txtOrg step compares ENTITET with the
        // konto's ENTITET.
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtPdvDaNe, "KOMT", "SIFRA", "PDV"));

        txtEntitetKomt = SwingUtil.createReadOnlyTextField(35, Color.black, 16);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtEntitetKomt, "KOMT", "SIFRA", "ENTITET"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        //---ugovor                
        txtUgovor = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT, 16);
        txtUgovor.setDocument(new NumberDocument(3));
        txtUgovor.addFocusListener(new ProveraUnosaListener(this));
        txtUgovorNatpis = SwingUtil.createReadOnlyTextField(90, Color.black, 16);
        // komtid is passed by value, so this first binding uses whatever komtid holds now. The
        // txtUgovor step of unosIspravanDo unbinds it and rebinds it with the komtid of the
        // entered komitent.
        txtUgovor.addFocusListener(new NazivPoKljucuListener(txtUgovor, txtUgovorNatpis, "komt_ugovor", "SIFRA", "NAZIV", "KOMTID", komtid));
        txtUgovor.addKeyListener(KeyListeners.browseUgovor(txtUgovor, application));
        txtKupac = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT, 16);
        txtKupac.setDocument(new NumberDocument(6));
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        // The kupac name field shrinks from 184 to 143 when kupac_u_nalogu is on together with
        // CARINA_DEVIZE or tenderi.
        txtKupacNatpis = SwingUtil.createReadOnlyTextField(kupac_u_nalogu && (opcija_carina_devize || tenderiOpcija) ? 143 : 184, Color.black, 16);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));
        // Each optional column takes 66 from Opis. With tenderi, CARINA_DEVIZE and kupac_u_nalogu
        // all on, 274 − 3·66 = 76.
        int poljeOpisSirina = 274;
        if (tenderiOpcija)
        {
            poljeOpisSirina -= 66;
        }
        if (opcija_carina_devize)
        {
            poljeOpisSirina -= 66;
        }
        if (kupac_u_nalogu)
        {
            poljeOpisSirina -= 66;
        }
        txtOpis = SwingUtil.createSelectAllTextField(poljeOpisSirina, true, SwingConstants.LEFT, 16);
        txtOpis.setDocument(new StringDocument(100));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtKonto = SwingUtil.createSelectAllTextField(kupac_u_nalogu && tenderiOpcija ? 60 : 70, true, SwingConstants.LEFT, 16);
        // Konto accepts 7 characters under one Dodatak flag and 8 otherwise.
        txtKonto.setDocument(new StringDocument(Dodatak.sigma() ? 7 : 8));
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.addKeyListener(pregledZatvaranja);
        // The konto name field loses 108 for the skla column and 106 for the kupac column. With
        // both, 285 − 108 − 106 = 71.
        int poljeKontoNatpisSirina = 285;
        if (Opcije.finkuf && opcijaSklaNal)
        {
            poljeKontoNatpisSirina -= 110 - 2;
        }
        if (kupac_u_nalogu)
        {
            poljeKontoNatpisSirina -= 106;
        }
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(poljeKontoNatpisSirina, Color.black, 16);
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
        txtOrg = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT, 16);
        txtOrg.setDocument(new NumberDocument(6));
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        // The same racuni and pregledZatvaranja listeners are shared by many fields, so F9 and F10
        // work from most inputs in the stavka rows.
        txtOrg.addKeyListener(racuni);
        txtOrg.addKeyListener(pregledZatvaranja);
        txtOrgNatpis = SwingUtil.createReadOnlyTextField((!Dodatak.izgradnja() && !tenderiOpcija ? 189 : 130), Color.black, 16);
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
        txtRj = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT, 16);
        txtRj.setDocument(new NumberDocument(6));
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.addKeyListener(racuni);
        txtRj.addKeyListener(pregledZatvaranja);
        txtRjNatpis = SwingUtil.createReadOnlyTextField(tenderiOpcija ? 110 : 189, Color.black, 16);
        // Like the ugovor binding, orgid is taken by value here. The txtRj step of unosIspravanDo
        // rebinds the rj lookup and its browser to the orgid of the entered org.
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV", "ORGID", orgid));
        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
        
        txtMjestoTroska = SwingUtil.createSelectAllTextField(75, true, SwingConstants.LEFT, 16);
        txtMjestoTroska.setDocument(new StringDocument(16));
        txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
        txtMjestoTroska.addKeyListener(pregledZatvaranja);
        // The mjesto troška name field narrows to 100 with kupac_u_nalogu or under a Dodatak flag,
        // and is 179 otherwise.
        txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField((kupac_u_nalogu || Dodatak.termonova()) ? 100 : 179, Color.black, 16);
        txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
        txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));
        txtValutaNaziv = SwingUtil.createSelectAllTextField(65, true, SwingConstants.LEFT, 16);
        txtValutaNaziv.setDocument(new StringDocument(3));
        txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application));
        txtValutaNaziv.addKeyListener(pregledZatvaranja);
        txtValutaNaziv.addKeyListener(racuni);
        txtDuguje = SwingUtil.createSelectAllTextField(kupac_u_nalogu && tenderiOpcija ? 100 : 115, true, SwingConstants.RIGHT, 16);
        txtDuguje.setDocument(new NumberDocument(16, 2));
        txtDuguje.addFocusListener(new ProveraUnosaListener(this));
        txtDuguje.addKeyListener(racuni);
        txtDuguje.addKeyListener(pregledZatvaranja);
        // Under this Dodatak flag, a Duguje that changed while the field had focus is multiplied
        // by odnos when focus leaves. For example, typing 100 with odnos 2 shows 200.0.
        if (Dodatak.uniontrans())
        {
            txtDuguje.addFocusListener(new FocusAdapter()
            {
                // Holds the value when focus was gained. Leaving without an edit therefore does
                // not multiply again, even though the shown value is already converted.
                private double staraDuguje = 0.0;

                @Override
                public void focusLost(FocusEvent e)
                {
                    // A zero odnos, or an unchanged value, leaves the field as typed.
                    if (odnos != 0 && staraDuguje != NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0.0))
                    {
                        duguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0.0);
                        duguje = duguje * odnos;
                        txtDuguje.setText(NumberUtil.round(duguje, 2) + "");
                    }
                }

                @Override
                public void focusGained(FocusEvent e)
                {
                    staraDuguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0.0);
                }
            });
        }
        // Potražuje follows the same rules as Duguje: a changed value is multiplied by odnos on
        // focus loss, when odnos is nonzero.
        txtPotraz = SwingUtil.createSelectAllTextField(kupac_u_nalogu && tenderiOpcija ? 100 : 115, true, SwingConstants.RIGHT, 16);
        txtPotraz.setDocument(new NumberDocument(16, 2));
        txtPotraz.addFocusListener(new ProveraUnosaListener(this));
        txtPotraz.addKeyListener(racuni);
        txtPotraz.addKeyListener(pregledZatvaranja);
        if (Dodatak.uniontrans())
        {
            txtPotraz.addFocusListener(new FocusAdapter()
            {
                private double staraPotraz = 0.0;

                @Override
                public void focusLost(FocusEvent e)
                {
                    if (odnos != 0 && staraPotraz != NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0.0))
                    {
                        potraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0.0);
                        potraz = potraz * odnos;
                        txtPotraz.setText(NumberUtil.round(potraz, 2) + "");
                    }
                }

                @Override
                public void focusGained(FocusEvent e)
                {
                    staraPotraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0.0);
                }
            });
        }
        //------------------------DRUGI RED
        //kamate
        txtKamate = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT, 16);
        // Kamate takes a DaNeDocument. saEkrana treats only an exact "D" as kamateDaNe, and upis
        // stores that as KNJIGA "K".
        txtKamate.setDocument(new DaNeDocument());
        txtKamate.addFocusListener(new ProveraUnosaListener(this));
        txtKamate.addKeyListener(racuni);
        txtSkla = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
        txtSkla.setDocument(new NumberDocument(3));
        txtSkla.addFocusListener(new ProveraUnosaListener(this));
        txtSkla.addKeyListener(racuni);
        txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
        txtSklaNatpis = SwingUtil.createReadOnlyTextField(107, Color.black, 16);
        txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
        //ulpdv_ne
        txtUlpdvNe = SwingUtil.createSelectAllTextField(52, true, SwingConstants.RIGHT, 16);
        txtUlpdvNe.setDocument(new NumberDocument(16, 2));
        txtUlpdvNe.addFocusListener(new ProveraUnosaListener(this));
        txtUlpdvNe.addKeyListener(racuni);
        txtUfif = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT, 16);
        txtUfif.setDocument(new StringDocument(2));
        txtUfif.addFocusListener(new ProveraUnosaListener(this));
        txtUfif.addKeyListener(racuni);
        // Verzija B restricts PDV D to one of 1–10 or X. Verzija S allows 5 free characters with
        // an obr_popdv lookup and browser. Other verzije keep the field's default document.
        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT);
        if (Opcije.verzija.equalsIgnoreCase("B"))
        {
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]
            {
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"
            }, true));
        }
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, null, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        txtPdv_dod.addKeyListener(racuni);

        txtMesec = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT, 16);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.addKeyListener(racuni);
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(85, Color.black, 16);
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
        txtBrojDana = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT, 16);
        // Number of days added to Datum dok to give Valuta in the txtValuta step, and computed
        // back from the two dates in the txtRacun step.
        txtBrojDana.setDocument(new NumberDocument(3, 0, true));
        txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 16);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.addKeyListener(racuni);
        txtRacun = SwingUtil.createSelectAllTextField(110, true, SwingConstants.LEFT, 16);
        txtRacun.setDocument(new StringDocument(50));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtRacun.addKeyListener(racuni);
        // Focus order ends at the first button: from txtRacun when CARINA_DEVIZE is off, or from
        // txtPotrazv when it is on.
        if (!opcija_carina_devize)
        {
            txtRacun.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        //val
        txtVal = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT, 16);
        txtVal.setDocument(new NumberDocument(3, 6));
        txtVal.addFocusListener(new ProveraUnosaListener(this));
        txtVal.addKeyListener(racuni);
        //dugujev
        txtDugujev = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
        txtDugujev.setDocument(new NumberDocument(16, 2));
        txtDugujev.addFocusListener(new ProveraUnosaListener(this));
        txtDugujev.addKeyListener(racuni);
        //potrazv
        txtPotrazv = SwingUtil.createSelectAllTextField(145, true, SwingConstants.RIGHT, 16);
        txtPotrazv.setDocument(new NumberDocument(16, 2));
        txtPotrazv.addFocusListener(new ProveraUnosaListener(this));
        txtPotrazv.addKeyListener(racuni);
        if (opcija_carina_devize)
        {
            txtPotrazv.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        // The three saldo fields are read-only and written only by podesiSaldo.
        txtSaldo = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
        txtSaldoPotraz = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
        txtKompenzacija = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT, 16);
        txtKompenzacija.setDocument(new StringDocument(1));
        txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));
        txtKompenzacija.addKeyListener(racuni);

        // The nabavka field is 70 wide unless kupac_u_nalogu or a Dodatak flag is on, in which
        // case it is 60.
        txtNabavka = SwingUtil.createSelectAllTextField((!kupac_u_nalogu && !Dodatak.vodovod_bijeljina()) ? 70 : 60, true, SwingConstants.RIGHT, 16);
        txtNabavka.addFocusListener(new ProveraUnosaListener(this));
        txtNabavka.setDocument(new NumberDocument(6));
        txtNabavkaNatpis = SwingUtil.createReadOnlyTextField(136, Color.black, 16);
        txtNabavka.addFocusListener(new NazivPoKljucuListener(txtNabavka, txtNabavkaNatpis, "NABAVKA", "SIFRA", "NAZIV"));
        txtNabavka.addKeyListener(KeyListeners.browseNabavka(txtNabavka, application));
        txtDatumRacuna = SwingUtil.createSelectAllTextField(85, true, SwingConstants.LEFT, 16);
        txtDatumRacuna.setDocument(new DateDocument());
        txtDatumRacuna.addFocusListener(new ProveraUnosaListener(this));
        // The report names given to IconDoAction ("pregledFakture", "pregledUgovora", and the
        // import names in buildDugmadPanel) are what printPressed matches as aReport.
        btnPregledFakture = createButton(new IconDoAction(this, "", "pregledFakture", "osnova/open16.png"));
        btnPregledUgovora = createButton(new IconDoAction(this, "", "pregledUgovora", "osnova/open16.png"));
    }

    /**
     * Stacks the header panel, the stavka rows and a bottom strip. The bottom strip has the file
     * buttons on the west, only with the option that adds them, and the currency row on the east.
     */
    protected void layoutComponentsUnos(Container aContainer)
    {
        JPanel content1 = createBorderPane();
        JPanel row1 = createFlowPane();
        JPanel content = createBorderPane();
        JPanel content2 = createBorderPane();

        row1.add(buildStavkePanel());
        content.add(row1, BorderLayout.NORTH);

        content1.add(buildNalogPanel(), BorderLayout.NORTH);
        content1.add(content, BorderLayout.CENTER);
        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
        {
            content2.add(buildDugmadPanel(), BorderLayout.WEST);

        }
        content2.add(buildZadnjiPanel(), BorderLayout.EAST);

        content1.add(content2, BorderLayout.SOUTH);

        aContainer.add(content1);
    }

    /**
     * Has content only under CARINA_DEVIZE: one row of Kurs/D(valuta)/P(valuta) labels and one row
     * of the matching fields. Otherwise it returns an empty grid.
     */
    private JPanel buildZadnjiPanel()
    {
        JPanel content = createGridPane(0, 1);
        JPanel row;
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);

        row = createFlowPane();
        if (opcija_carina_devize)
        {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("", 300));
            row.add(SwingUtil.createJLabel("Kurs", txtVal, SwingConstants.RIGHT, 16));
            row.add(SwingUtil.createJLabel("D(valuta)", txtDugujev, SwingConstants.RIGHT, 16));
            row.add(SwingUtil.createJLabel("P(valuta)", txtPotrazv, SwingConstants.RIGHT, 16));
            content.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("", 300, 16));
            row.add(txtVal);
            row.add(txtDugujev);
            row.add(txtPotrazv);
            content.add(row);
        }

        return content;
    }

    /**
     * Builds two columns of buttons for choosing and viewing the PDF files. The view buttons start
     * visible, and unosIspravanDo and onItemSelect toggle them together with lblPF and lblPU.
     */
    private JPanel buildDugmadPanel()
    {
        JPanel row;
        JPanel border;
        JPanel content = createGridPane(0, 1);
        JPanel content1 = createGridPane(0, 1);
        border = createBorderPane();
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Browse Fakture:", 100));
        row.add(createButton(new IconDoAction(this, "", "importFakture", "osnova/open16.png")));
        content.add(row);

        row = createFlowPane();
        lblPF = SwingUtil.createJLabel("Pregled Fakture:", 100);
        row.add(lblPF);
        row.add(btnPregledFakture);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Browse Ugovora:", 100));
        row.add(createButton(new IconDoAction(this, "", "importUgovora", "osnova/open16.png")));
        content1.add(row);

        row = createFlowPane();
        lblPU = SwingUtil.createJLabel("Pregled Ugovora:", 100);
        row.add(lblPU);
        row.add(btnPregledUgovora);
        content1.add(row);
        border.add(content, BorderLayout.WEST);
        border.add(content1, BorderLayout.EAST);
        return border;
    }

    /**
     * The header shows nalog, datn and odnos, followed by the read-only name fields of the stavka
     * codes. The name fields sit in the header rather than beside their inputs, and each option
     * flag adds or omits the matching one.
     */
    private JPanel buildNalogPanel()
    {
        JPanel row;
        JPanel content = createGridPane(0, 1);
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Nalog:", 62, 16));
        row.add(txtNalog);
        row.add(SwingUtil.createJLabel("Dat. naloga:", 122, 16));
        row.add(txtDatn);
        if (Dodatak.uniontrans())
        {
            // The odnos label text depends on verzija S, H, C or another, and it is 104 wide when
            // skla is in the nalog (90 otherwise). Without the Dodatak flag a 151-wide blank label
            // takes its place.
            row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Odnos Din/\u20AC:" : Opcije.verzija.equalsIgnoreCase("H") ? "Odnos HRK/\u20AC" : Opcije.verzija.equalsIgnoreCase("C") ? "Odnos EUR/\u20AC" : "Odnos KM/\u20AC:", Opcije.finkuf && opcijaSklaNal ? 104 : 90, 16));
        }
        else
        {
            row.add(SwingUtil.createJLabel(" ", 151, 16));
        }
        row.add(txtOdnos);
        row.add(txtOrgNatpis);
        row.add(txtRjNatpis);
        // The nabavka name field goes in the first header row without kupac_u_nalogu, and in the
        // second row (further down) with it, so it is never added twice.
        if (tenderiOpcija && !kupac_u_nalogu)
        {
            row.add(txtNabavkaNatpis);
        }
        row.add(txtSklaNatpis);
        row.add(txtMesecNatpis);

        content.add(row);
        row = createFlowPane();
        row.add(txtVrstaNatpis);
        row.add(txtKomtNatpis);
        if (Opcije.verzija.equalsIgnoreCase("B"))
        {
            row.add(txtEntitetKomt);
        }
        if (Dodatak.termonova())
        {
            row.add(txtUgovorNatpis);
        }
        row.add(txtPdvDaNe);
        if (kupac_u_nalogu)
        {
            row.add(txtKupacNatpis);
        }
        row.add(txtKontoNatpis);
        row.add(txtMjestoTroskaNatpis);
        if (Opcije.verzija.equalsIgnoreCase("B") && Opcije.finkuf && opcijaSklaNal)
        {
            row.add(txtSklaNatpis);
        }
        if (tenderiOpcija && kupac_u_nalogu)
        {
            row.add(txtNabavkaNatpis);
        }
        content.add(row);
        return content;
    }

    /**
     * Builds the stavka rows. The first row holds labels, each bound to its field, and the second
     * holds the fields in the same order. Any optional field must be added to both rows under the
     * same condition, or the labels drift.
     */
    private JPanel buildStavkePanel()
    {
        JPanel row;
        JPanel content = createGridPane(0, 1);
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        tenderiOpcija = Opcija.ukljuceno(Opcija.TENDERI);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Red", txtRbr, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("VK", txtVrsta, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Datum dok", txtDatd, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Komitent", txtKomt, SwingConstants.RIGHT, 16));
        if (Dodatak.termonova())
        {
            row.add(SwingUtil.createJLabel("Ug.K", txtUgovor, SwingConstants.RIGHT, 16));
        }
        if (kupac_u_nalogu)
        {
            row.add(SwingUtil.createJLabel("Kupac", txtKupac, SwingConstants.LEFT, 16));
        }
        row.add(SwingUtil.createJLabel("Opis", txtOpis, SwingConstants.LEFT, 16));
        row.add(SwingUtil.createJLabel("Konto", txtKonto, SwingConstants.LEFT, 16));
        row.add(SwingUtil.createJLabel("Org", txtOrg, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Rj", txtRj, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("M.troška", txtMjestoTroska, SwingConstants.LEFT, 16));
        if (tenderiOpcija)
        {
            row.add(SwingUtil.createJLabel("Nabavka", txtNabavka, SwingConstants.RIGHT, 16));
        }
        if (opcija_carina_devize)
        {
            row.add(SwingUtil.createJLabel("Val/kurs", txtValutaNaziv, SwingConstants.LEFT, 16));
        }
        row.add(SwingUtil.createJLabel("Duguje", txtDuguje, SwingConstants.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Potražuje", txtPotraz, SwingConstants.RIGHT, 16));
        content.add(row);
        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtVrsta);
        row.add(txtDatd);
        row.add(txtKomt);
        if (Dodatak.termonova())
        {
            row.add(txtUgovor);
        }
        if (kupac_u_nalogu)
        {
            row.add(txtKupac);
        }
        row.add(txtOpis);
        row.add(txtKonto);
        row.add(txtOrg);
        row.add(txtRj);
        row.add(txtMjestoTroska);
        if (tenderiOpcija)
        {
            row.add(txtNabavka);
        }
        if (opcija_carina_devize)
        {
            row.add(txtValutaNaziv);
        }
        row.add(txtDuguje);
        row.add(txtPotraz);
        content.add(row);
        //drugi red
        row = createFlowPane();
        // The three labels created here are the ones the constructors later hide. Creating them
        // anywhere else would break those setVisible calls.
        labelKamate = SwingUtil.createJLabel("Kamate:", 65, 16);
        row.add(labelKamate);
        row.add(txtKamate);
        labelSkla = SwingUtil.createJLabel("Skla:", 45, 16);
        row.add(labelSkla);
        row.add(txtSkla);
        labelUlPdv_ne = SwingUtil.createJLabel("UlPdv_ne:", 84, 16);
        row.add(labelUlPdv_ne);
        row.add(txtUlpdvNe);
        row.add(SwingUtil.createJLabel("UF/IF:", 53, 16));
        row.add(txtUfif);
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
        {
            row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "PDV D:", 65, 16));
            row.add(txtPdv_dod);
        }
        if (Opcija.ukljuceno(Opcija.ICM))
        {
            row.add(SwingUtil.createJLabel("Komp.:", 60, 16));
            row.add(txtKompenzacija);
        }

        // The mjesec label shrinks for each extra field in the row: 19 for kamate, 15 for skla or
        // verzija S, and 17 for ICM. With kamate only, 85 − 19 = 66.
        int sirinaLabelaMjeseca = 85;
        if (kamateOpcija)
        {
            sirinaLabelaMjeseca -= 19;
        }
        if ((Opcije.finkuf && opcijaSklaNal) || Opcije.verzija.equalsIgnoreCase("S"))
        {
            sirinaLabelaMjeseca -= 15;
        }
        if (Opcija.ukljuceno(Opcija.ICM))
        {
            sirinaLabelaMjeseca -= 17;
        }
        // With skla, kamate and finkuf all on, the label is cut to "Mj:" for verzija B or "Me:"
        // otherwise. Otherwise the full name comes from Nazivi.Mjesec(true).
        row.add(SwingUtil.createJLabel((Opcije.finkuf && opcijaSklaNal && kamateOpcija) ? Opcije.verzija.equalsIgnoreCase("B") ? "Mj:" : "Me:" : Nazivi.Mjesec(true), sirinaLabelaMjeseca, 16));
        row.add(txtMesec);

        int sirinaLabelaValute = 96;
        if (kamateOpcija)
        {
            sirinaLabelaValute -= 30;
        }
        if ((Opcije.finkuf && opcijaSklaNal) || Opcije.verzija.equalsIgnoreCase("S"))
        {
            sirinaLabelaValute -= 36;
        }
        if (Opcija.ukljuceno(Opcija.ICM))
        {
            sirinaLabelaValute -= 32;
        }
        row.add(SwingUtil.createJLabel((Opcije.finkuf && kamateOpcija && opcijaSklaNal) ? "Val:" : "Valuta:", sirinaLabelaValute, 16));
        row.add(txtBrojDana);
        row.add(txtValuta);

        if (Opcije.verzija.equalsIgnoreCase("B"))
        {
            row.add(SwingUtil.createJLabel("Dat r:", 50, 16));
            row.add(txtDatumRacuna);
        }

        // For a verzija other than S or B with kamate only, the račun label is 105 − 38 + 78 = 145
        // wide.
        int sirinaLabelaRacuna = 105;
        if (kamateOpcija)
        {
            sirinaLabelaRacuna -= 38;
        }
        if ((Opcije.finkuf && opcijaSklaNal) || Opcije.verzija.equalsIgnoreCase("S"))
        {
            sirinaLabelaRacuna -= 25;
        }
        if (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.verzija.equalsIgnoreCase("B"))
        {
            sirinaLabelaRacuna += 78;
        }
        if (Opcija.ukljuceno(Opcija.ICM))
        {
            sirinaLabelaRacuna -= 38;
        }
        row.add(SwingUtil.createJLabel("Račun:", sirinaLabelaRacuna, 16));
        row.add(txtRacun);
        content.add(row);
        return content;
    }

    /**
     * Builds the bottom row. Optional buttons are added first, and their widths come out of the
     * SALDO label, so the saldo fields stay in place. With both options, the label is 540 − 80 −
     * 160 = 300.
     */
    protected void layoutComponentsSaldo(Container aContainer)
    {
        JPanel row = createFlowPane();
        int razmak = 0;
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

        if (opcijaBezBrisanja)
        {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Knji\u017eenje", "")));
            razmak += 80;
        }
        boolean opcijaPrijemTransport = Opcija.ukljuceno(Opcija.PRIJEM_IZ_TRANSPORTA);
        lokacija = Opcija.opis(Opcija.PRIJEM_IZ_TRANSPORTA);
        skladisteTransport = Opcija.vrednostInt(Opcija.PRIJEM_IZ_TRANSPORTA);
        SystemOut.println(lokacija);
        if (opcijaPrijemTransport)
        {
            // The button captions "Prijem iz TXT" and "Brisanje TXT" here, and "Knjiženje" above,
            // are matched as aName in printPressed, so a caption must not be changed alone.
            row.add(createButton(new IzvStampaPodatakaAction(this, "Prijem iz TXT", "")));
            row.add(createButton(new IzvStampaPodatakaAction(this, "Brisanje TXT", "")));
            razmak += 160;
        }

        row.add(SwingUtil.createJLabel("SALDO:", 540 - razmak, 16));
        row.add(txtSaldo);
        row.add(txtSaldoDuguje);
        row.add(txtSaldoPotraz);

        aContainer.add(row);
    }

    /**
     * Reloads the stored rows of the current nalog into the list. The parameters must follow the
     * SQL_LIST placeholders: SIFRA, then GODINA only with viseGodina, then NALOG.
     */
    public void onShow()
    {
    	ArrayList<Object> params = new ArrayList<Object>();
    	
        params.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            params.add(godina);
        }
        params.add(nalog);
        
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    /**
     * Built once when the class is loaded. Flags switched on later do not add the Ug.K or
     * file-path columns. Rows come sorted by RED descending, so row 0 holds the highest Rbr, which
     * the next-Rbr logic relies on.
     */
    public static final String SQL_LIST = "select N.RED as 'Rbr',N.VRSTA as 'VK',N.DATD as 'Dat.dok',K.SIFRA as 'Komit',"
            + (Dodatak.termonova() ? "UG.SIFRA as 'Ug.K'," : "")
            + (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK) ? "N.LOKACIJA_FAKTURE, N.LOKACIJA_UGOVORA," : "")
            + " N.OPIS as 'Opis',KO.KONTO as 'Konto',O.SIFRA as 'Org',RJ.SIFRA as 'Rj', MT.SIFRA as Mjesto_troska,"
            + "N.UFIF as 'UFIF',M.SIFRA as 'Mesec',N.RACUN as 'Racun',N.DUGUJE as 'Duguje',N.POTRAZ as 'Potrazuje' "
            + "from nal as N "
            + " left outer join komt as K on N.KOMTID=K.ID "
            + " left outer join kont as KO on N.KONTID=KO.ID "
            + (Dodatak.termonova() ? " left outer join komt_ugovor as UG on N.UGOVORID=UG.ID " : "")
            + " left outer join org as O on N.ORGID=O.ID "
            + " left outer join rj as RJ on N.RJID=RJ.ID "
            + " left outer join mesec as M on N.MESECID=M.ID "
            + " left outer join mjesto_troska as MT on N.MJESTOTROSKAID=MT.ID "
            + " where N.SIFRA=?  "
            + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
            + " and N.NALOG=? order by N.RED desc ";

    /**
     * Sets column widths by name. Each column's trio of numbers is passed to SwingUtil.setColumn
     * as given, and some columns also get a display heading.
     */
    @Override
    protected void configureTable()
    {
        // Returns before any column is touched when the query has produced no columns.
        if (mdlSpisak.getColumnCount() == 0)
        {
            return;
        }
        tblSpisak.setRowHeight((int) (20 * Procedure.fh));
        SwingUtil.setColumn(tblSpisak, "Rbr", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "VK", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Dat.dok", 75, 80, 90);
        SwingUtil.setColumn(tblSpisak, "Komit", 40, 60, 70);
        if (Dodatak.termonova())
        {
            SwingUtil.setColumn(tblSpisak, "Ug.K", 40, 60, 70);
        }
        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
        {
            // Widths of 0 keep the two path columns in the model, where onItemSelect reads them,
            // while hiding them from view.
            SwingUtil.setColumn(tblSpisak, "LOKACIJA_FAKTURE", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "LOKACIJA_UGOVORA", 0, 0, 0);
        }
        SwingUtil.setColumn(tblSpisak, "Opis", 100, 180, 200);
        SwingUtil.setColumn(tblSpisak, "Konto", 40, 50, 170);
        SwingUtil.setColumn(tblSpisak, "Org", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Rj", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Mjesto_troska", "M.troška", 35, 50, 80);
        SwingUtil.setColumn(tblSpisak, "UFIF", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Mesec", Nazivi.Mjesec(false), 25, 60, 80);
        SwingUtil.setColumn(tblSpisak, "Racun", "Račun", 60, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Duguje", 70, 80, 180);
        SwingUtil.setColumn(tblSpisak, "Potrazuje", "Potražuje", 70, 80, 180);
        super.configureTable();
    }

    // konverzia iz txt polja u tipova polja
    public void saEkrana()
    {
        // Every numeric field falls back to 0 and every date to what Util.strToDate gives for the
        // text. An empty Rbr, for example, gives rbr 0, which unosIspravanDo then rejects.
        nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
        datn = Util.strToDate(txtDatn.getText().trim());
        datd = Util.strToDate(txtDatd.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        if (Dodatak.termonova())
        {
            ugovor = NumberUtil.strToIntDef(txtUgovor.getText().trim(), 0);
        }
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        mjestoTroska = txtMjestoTroska.getText().trim();
        nabavka = NumberUtil.strToIntDef(txtNabavka.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        konto = txtKonto.getText().trim();
        racun = txtRacun.getText().trim();
        duguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0.0);
        potraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0.0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        ulpdv_ne = NumberUtil.strToDoubleDef(txtUlpdvNe.getText().trim(), 0.0);
        ufif = txtUfif.getText().trim();
        pdv_dod = txtPdv_dod.getText().trim();
        skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
        // Unlike the other inputs, the text is not trimmed here, so only an exact "D" sets
        // kamateDaNe.
        kamateDaNe = ("D".equals(txtKamate.getText())) ? true : false;
        val = NumberUtil.strToDoubleDef(txtVal.getText().trim(), 0.0);
        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        dugujev = NumberUtil.strToDoubleDef(txtDugujev.getText().trim(), 0.0);
        potrazv = NumberUtil.strToDoubleDef(txtPotrazv.getText().trim(), 0.0);
        datumRacuna = Util.strToDate(txtDatumRacuna.getText().trim());
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);

        // With kupac_u_nalogu, kupacid is resolved on every parse, and is 0 when the kupac code is
        // not found for this sifra_preduzeca.
        if (kupac_u_nalogu)
        {
            kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", kupac);
            CursorTableModel rs = findCol("kupac", "ID");
            kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }

        // The ugovor lookup uses komtid as last resolved elsewhere. saEkrana does not resolve komt
        // itself.
        if (Dodatak.termonova())
        {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", ugovor);
            CursorTableModel rs_ugovor = findCol("komt_ugovor", "ID");
            ugovorid = !rs_ugovor.isEmpty() ? rs_ugovor.getIntAtCol("ID") : 0;
        }

        if (Opcija.ukljuceno(Opcija.ICM))
        {
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();
        }
    }

    // konverzia iz tipova polja u txt polja
    public void naEkran()
    {
        // Only datn is shown by naEkran. Stavka values go to the screen through naEkranStavku.
        txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
    }

    // validacija forme, vraca true, ako su podaci ispravni do datog control-a
    public boolean unosIspravanDo(Component aControl)
    {
        // Checks run in screen order. Each step either returns true when aControl is the field
        // just reached, or rejects with a message and moves focus to the faulty field. Some steps
        // also fill or recompute other fields when reached, such as the next Rbr, mesec, valuta
        // and UF/IF. Calling it with the last control checks the whole stavka.
        int brojkuf = 0;
        String kufkif = "";
        boolean mesec_iz_datd = false;
        // Every validation starts by re-parsing the whole screen, so checks always see the current
        // text of all fields, not just aControl.
        saEkrana();

        // The file view buttons are hidden at the start of each check and shown again only after
        // the Rbr check passes, according to whether a path is set.
        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
        {
            btnPregledFakture.setVisible(false);
            lblPF.setVisible(false);
            btnPregledUgovora.setVisible(false);
            lblPU.setVisible(false);
        }

        // Holds the nalog key (SIFRA, optional GODINA, NALOG) for the DATN update. The
        // kompenzacija update appends RED to it.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(nalog);

        if (aControl == txtNalog)
        {
            ArrayList<Object> paramsNal = new ArrayList<Object>();
            paramsNal.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina)
            {
                paramsNal.add(godina);
            }
            // Proposes the first free NALOG for this sifra_preduzeca (and year) in txtNalog.
            PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG", " where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : ""), paramsNal);
            SystemOut.println("txtNalog----------vrsta---" + vrsta);
            KeyListeners.poveziBrowseNal(txtNalog, application, godina, potvrda);
            return true;
        }
        if (nalog == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
            SwingUtil.setFocusTo(txtNalog, true);
            return false;
        }

        if (aControl == txtDatn)
        {
            return true;
        }
        if (datn == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
            SwingUtil.setFocusTo(txtDatn, true);
            return false;
        }

        // Reaching txtOdnos ends the header part. A changed datn is confirmed here, and then the
        // next Rbr is proposed.
        if (aControl == txtOdnos)
        {
            if (stari_datn != null && stari_datn.compareTo(datn) != 0)
            {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " datuma otpreme\"" + Util.formatDate(stari_datn) + " \"  na\"" + Util.formatDate(datn)
                        + " \" za " + Nazivi.cijeli(false) + " dokument ?");

                if (!potvrda)
                {
                    SystemOut.println("Izmjena NE>>>");
                    txtDatn.setText(Util.formatDate(stari_datn));
                    txtDatn.requestFocus();
                    return false;
                }
                else
                {

                    SystemOut.println("Izmjena DA>>>");
                    // The confirmed date is written to DATN of every row of this nalog. stari_datn
                    // then takes the new value, so the question is not asked again.
                    IzmjenaPoljaZaDokument.izmjeniPolje(datn, "NAL", "DATN", " where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  NALOG=? ", paramsUpdate);
                    stari_datn = datn;
                }
            }

            // The list is sorted by RED descending, so row 0 holds the highest Rbr. A highest
            // value of 7 proposes 8, and an empty list proposes 1.
            if (mdlSpisak.getRowCount() != 0)
            {
                txtRbr.setText((Integer.valueOf(mdlSpisak.getValueAt(0, 0).toString()) + 1) + "");
            }
            else
            {
                txtRbr.setText("1");
            }

            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            return true;
        }

        // Focusing Rbr proposes the next number in the same way, and selects it so typing replaces
        // it.
        if (aControl == txtRbr)
        {
            if (mdlSpisak.getRowCount() != 0)
            {
                txtRbr.setText((Integer.valueOf(mdlSpisak.getValueAt(0, 0).toString()) + 1) + "");
            }
            else
            {
                txtRbr.setText("1");
            }

            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();
            return true;
        }

        if (rbr == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Redni broj dokumenta.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        // A path read for the current stavka shows its view button. An empty path keeps the button
        // hidden.
        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
        {
            if (lokacija_fakture.length() != 0)
            {
                btnPregledFakture.setVisible(true);
                lblPF.setVisible(true);
            }
            else
            {
                btnPregledFakture.setVisible(false);
                lblPF.setVisible(false);
            }
            if (lokacija_ugovora.length() != 0)
            {
                btnPregledUgovora.setVisible(true);
                lblPU.setVisible(true);
            }
            else
            {
                btnPregledUgovora.setVisible(false);
                lblPU.setVisible(false);
            }
        }

        if (aControl == txtVrsta)
        {
            return true;
        }
        if (vrsta == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        // A vrsta that the DOK lookup could not name leaves txtVrstaNatpis empty, and this is
        // treated as an invalid code.
        if (txtVrstaNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        if (aControl == txtDatd)
        {
            return true;
        }
        if (datd == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum dokumenta.");
            SwingUtil.setFocusTo(txtDatd, true);
            return false;
        }

        if (aControl == txtKomt)
        {
            return true;
        }
        // Komitent is optional here. Only a nonzero code with no name found is rejected; a
        // required komitent is enforced later at txtOrg by the konto's oznaka.
        if (komt != 0 && txtKomtNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }

        // Under the Dodatak flag that adds Ug.K, reaching txtUgovor rebinds its lookup and browser
        // to the current komitent's ID before the ugovor name is resolved again.
        if (Dodatak.termonova())
        {
            if (aControl == txtUgovor)
            {
                if (komt != 0)
                {
                    if (Opcije.komtpred)
                    {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", komt);
                    CursorTableModel rs = findCol("komt", "ID");
                    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    KeyListeners.poveziBrowseUgovor(txtUgovor, application, komtid);
                    NazivPoKljucuListener.razvezi(txtUgovor);
                    NazivPoKljucuListener.povezi(txtUgovor, txtUgovorNatpis, "komt_ugovor", "SIFRA", "NAZIV", "KOMTID", komtid);
                    NazivPoKljucuListener.odreagujZa(txtUgovor);
                }
                return true;
            }
            if (ugovor != 0 && txtUgovorNatpis.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan ugovor.");
                SwingUtil.setFocusTo(txtUgovor, true);
                return false;
            }
        }

        // When no kupac is given, kupacid ends up as whatever the lookup for code 0 returns,
        // usually 0 if none exists.
        if (kupac_u_nalogu)
        {
            if (aControl == txtKupac)
            {
                return true;
            }
            if (kupac != 0 && txtKupacNatpis.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
                SwingUtil.setFocusTo(txtKupac, true);
                return false;
            }

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", kupac);
            CursorTableModel rs = findCol("kupac", "ID");
            kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }

        // With a kupac, leaving Opis fills the komitent from it: kupac SIFRA → KOMTID → komt
        // SIFRA. txtKomt and txtKupac are then rewritten and their names refreshed.
        if (aControl == txtOpis)
        {
            if (kupac_u_nalogu && kupac != 0)
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", kupac);
                CursorTableModel rs = findCol("kupac", "KOMTID");
                komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;
                dodajUslov("ID", komtid);
                rs = findCol("komt", "SIFRA");
                komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                txtKomt.setText(komt + "");
                NazivPoKljucuListener.odreagujZa(txtKomt);
                txtKupac.setText(kupac + "");
                NazivPoKljucuListener.odreagujZa(txtKupac);
            }
            return true;
        }

        if (aControl == txtKonto)
        {
            return true;
        }
        if (konto.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Konto.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }

        // The minimum konto length is 3 under verzija H or one Dodatak flag, and 4 otherwise. So
        // "201" passes only in those cases.
        if (konto.length() < ((Opcije.verzija.equalsIgnoreCase("H") || Dodatak.profi_nova()) ? 3 : 4))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Analitički Konto.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        // Skla is checked together with konto: a nonzero skla code with no name is rejected.
        if (txtKontoNatpis.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru konta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
        else if (skla != 0 && txtSklaNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSkla, true);
            return false;
        }

        // Reaching txtOrg loads the kont row once. That row gives oznaka (requires a komitent),
        // ENTITET (verzija B), DEVIZE_DA and TROSAK_DA for the later steps.
        if (aControl == txtOrg)
        {
            if (Opcije.kontpred)
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");
            String oznaka = !rs.isEmpty() ? rs.getStringAtCol("oznaka") : "";
            String entitetKont = Opcije.verzija.equalsIgnoreCase("B") ? (!rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "") : "";
            if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE))
            {
                devizeDa = !rs.isEmpty() ? rs.getStringAtCol("DEVIZE_DA") : "";
            }
            trosakDa = !rs.isEmpty() ? rs.getStringAtCol("TROSAK_DA") : "";

            if (oznaka.equalsIgnoreCase("D") && komt == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtKomt, true);
                return false;
            }

            // Under verzija B, a konto reserved for one ENTITET and a komitent of another only
            // warns. Focus moves to txtKonto, but the step still returns true.
            if (Opcije.verzija.equalsIgnoreCase("B") && komt != 0 && entitetKont.length() > 0)
            {
                String entitetKomt = txtEntitetKomt.getText().trim();

                if (!entitetKomt.equalsIgnoreCase(entitetKont))
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ova šifra konta je rezervisana za entitet '" + entitetKont + "', a entitet komitenta je '" + entitetKomt + "'!");
                    SwingUtil.setFocusTo(txtKonto, true);
                }
            }

            // The currency fields look editable only for a konto with DEVIZE_DA "D". The rate
            // field stays editable only when no valuta code is entered, since a code fills the
            // rate.
            if (opcija_carina_devize)
            {
                txtVal.setBackground(devizeDa.equalsIgnoreCase("D") ? Color.WHITE : bojaReadOnlyPolja);
                txtDugujev.setBackground(devizeDa.equalsIgnoreCase("D") ? Color.WHITE : bojaReadOnlyPolja);
                txtPotrazv.setBackground(devizeDa.equalsIgnoreCase("D") ? Color.WHITE : bojaReadOnlyPolja);
                txtVal.setEditable(valutaNaziv.length() == 0);
                txtVal.setFocusable(valutaNaziv.length() == 0);
            }
            return true;
        }


        // Users whose kor_ovlascenje1 is 9 must give an org on every stavka.
        if (Procedure.kor_ovlascenje1 == 9)
        {
            if (org == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite organizacionu jedinicu.");
                SwingUtil.setFocusTo(txtOrg, true);
                return false;
            }
        }

        if (org != 0 && txtOrgNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        }

        // Reaching txtRj checks the konto's OZNAKAORG (a "D" requires an org). It then resolves
        // orgid and rebinds the rj lookup and browser to it, so only rj codes of that org are
        // named.
        if (aControl == txtRj)
        {
            if (Opcije.kontpred)
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs_org = findCol("kont", "OZNAKAORG");
            String oznakaOrg = !rs_org.isEmpty() ? rs_org.getStringAtCol("OZNAKAORG") : "";
            if (oznakaOrg.equalsIgnoreCase("D") && org == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru org.jedinice!");
                SwingUtil.setFocusTo(txtOrg, true);
                return false;
            }

            if (Opcije.orgpred)
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", org);
            CursorTableModel rs = findCol("org", "ID");
            orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            KeyListeners.poveziBrowseRj(txtRj, application, orgid);
            NazivPoKljucuListener.razvezi(txtRj);
            NazivPoKljucuListener.povezi(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
            NazivPoKljucuListener.odreagujZa(txtRj);
            return true;
        }
        else if (rj != 0 && txtRjNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radne.");
            SwingUtil.setFocusTo(txtRj, true);
            return false;
        }

        if (aControl == txtMjestoTroska)
        {
            return true;
        }
        else if (mjestoTroska.length() != 0 && txtMjestoTroskaNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesto(false) + " troška pod tom šifrom.");
            SwingUtil.setFocusTo(txtMjestoTroska, true);
            return false;
        }

        if (aControl == txtNabavka)
        {
            return true;
        }
        else if (nabavka != 0 && txtNabavkaNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji nabavka pod tom šifrom.");
            SwingUtil.setFocusTo(txtNabavka, true);
            return false;
        }

        if (aControl == txtValutaNaziv)
        {
            return true;
        }
        else if (aControl == txtDuguje)
        {
            // Reaching Duguje enforces the konto's TROSAK_DA rule, then, under CARINA_DEVIZE,
            // fills the rate from the valuta table. A missing or zero KURS rejects the valuta and
            // clears the rate.
            if (trosakDa.equalsIgnoreCase("D") && mjestoTroska.length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Uz ovo konto obavezno je " + Nazivi.mjesto(false) + " troška.");
                SwingUtil.setFocusTo(txtMjestoTroska, true);
                return false;
            }

            if (opcija_carina_devize)
            {
                if (valutaNaziv.length() != 0)
                {
                    dodajUslov("VALUTA", valutaNaziv);
                    CursorTableModel rs = readTab("valuta");
                    double kursValute = !rs.isEmpty() ? rs.getDoubleAtCol("KURS") : 0.0;
                    if (kursValute == 0)
                    {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan naziv valute.");
                        txtVal.setText("");
                        return false;
                    }
                    else
                    {
                        txtVal.setText(kursValute + "");
                    }
                }
                else
                {
                    txtVal.setText("");
                }
            }
            return true;
        }


        //korekcija ako se mijenja duguje po stavci zbog uvodjenja kursa a opcija je uvjkljuceno
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) && devizeDa.equalsIgnoreCase("D"))
        {
            SystemOut.println("CARINA_DEVIZE 1");
            if (!stavkaPronadjena && val != 0 && valutaNaziv.length() > 0)
            {
                SystemOut.println("CARINA_DEVIZE 1");

                SystemOut.println("PETAR TEST");
                SystemOut.println(dugujev);
                SystemOut.println(NumberUtil.round(duguje * val, 2));
                // This rule keeps duguje equal to round(dugujev * val, 2) for a new stavka. With
                // val 1.5 and 100 typed, dugujev becomes 100 and duguje 150.0. The next pass finds
                // 150 equal to round(100 * 1.5, 2) and leaves both alone.
                if (duguje != NumberUtil.round(dugujev * val, 2))
                {
                    txtDugujev.setText(duguje + "");
                    dugujev = duguje;
                    duguje = NumberUtil.round(dugujev * val, 2);
                    txtDuguje.setText(duguje + "");
                }
            }
        }

        if (aControl == txtPotraz)
        {
            return true;
        }
        //korekcija ako se mijenja potraz po stavci zbog uvodjenja kursa a opcija je uvjkljuceno
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) && devizeDa.equalsIgnoreCase("D"))
        {
            // Potraž follows the same rule with potrazv. A stored stavka (stavkaPronadjena) is
            // never recalculated here.
            if (!stavkaPronadjena && val != 0 && valutaNaziv.length() > 0)
            {
                if (potraz != NumberUtil.round(potrazv * val, 2))
                {
                    txtPotrazv.setText(potraz + "");
                    potrazv = potraz;
                    potraz = NumberUtil.round(potrazv * val, 2);
                    txtPotraz.setText(potraz + "");
                }
            }
        }
        // A stavka needs an amount on at least one side. Both being 0 is rejected.
        if (duguje == 0 && potraz == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dugovnu ili potražnu stranu.");
            SwingUtil.setFocusTo(txtDuguje, true);
            return false;
        }

        if (aControl == txtKamate)
        {
            return true;
        }

        if (aControl == txtSkla)
        {
            return true;
        }

        if (aControl == txtUlpdvNe)
        {
            return true;
        }

        // Reaching UF/IF checks the skla code against this sifra_preduzeca, then proposes KUFKIF
        // from the konto. The proposal is cleared when BROJKUF and the filled side do not match.
        if (aControl == txtUfif)
        {
            if (skla != 0)
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", skla);
                CursorTableModel rs = findCol("skla", "ID");
                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if (sklaid == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSkla, true);
                    return false;
                }
            }
            if (Opcije.kontpred)
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");
            kufkif = !rs.isEmpty() ? rs.getStringAtCol("kufkif") : "";
            brojkuf = !rs.isEmpty() ? rs.getIntAtCol("brojkuf") : 0;
            txtUfif.setText(kufkif);
            // Under one Dodatak flag the proposal is kept as is. Otherwise, BROJKUF 6 with a
            // Potraž, 7 with a Duguje, or 8 with a komitent, no Duguje and a konto not starting
            // with "8" each clear it.
            if (!Dodatak.kula_prom())
            {
                //korekcija UF IF vrste, ako ispravka ili povecanje
                if (brojkuf == 6 && potraz != 0)
                {
                    txtUfif.setText("");
                }
                //povecanje
                if (brojkuf == 7 && duguje != 0)
                {
                    txtUfif.setText("");
                }
                if (brojkuf == 8 && komt != 0 && duguje == 0)
                {
                    if (!konto.startsWith("8"))
                    {
                        txtUfif.setText("");
                    }
                }
            }
            return true;
        }

        // Under verzija B, PDV D is reset to "X" and selected whenever it is reached, whatever was
        // entered before.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
        {
            if (aControl == txtPdv_dod)
            {
                if (Opcije.verzija.equalsIgnoreCase("B"))
                {
                    txtPdv_dod.setText("X");
                    txtPdv_dod.selectAll();
                }
                return true;
            }
        }

        //kompenzacija
        if (Opcija.ukljuceno(Opcija.ICM))
        {
            if (aControl == txtKompenzacija)
            {
                return true;
            }
            // A kompenzacija other than empty, D or N only warns and moves focus; it does not stop
            // validation.
            if (!kompenzacija.equalsIgnoreCase("") && !kompenzacija.equalsIgnoreCase("D") && !kompenzacija.equalsIgnoreCase("N") && Opcija.ukljuceno(Opcija.ICM))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                SwingUtil.setFocusTo(txtKompenzacija, true);
            }

            // For a stored stavka, switching between D and N is confirmed and then written to that
            // one row at once. RED is appended to the nalog key, which gives the 3 or 4 parameters
            // of the WHERE clause.
            if (stavkaPronadjena && !kompenzacija.equals(stara_kompenzacija))
            {
                if (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))
                {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vrste \"" + stara_kompenzacija + " \"  na \"" + kompenzacija + " \" za " + Nazivi.cijeli(false) + " nalog ?");
                    if (!potvrda)
                    {
                        txtKompenzacija.setText(stara_kompenzacija + "");
                        txtKompenzacija.requestFocus();
                        return false;
                    }

                    paramsUpdate.add(rbr);
                    IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "NAL", "KOMPENZACIJA", " where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  NALOG=? AND RED=? ", paramsUpdate);
                    stara_kompenzacija = kompenzacija;
                }
            }
        }
        // An empty mesec is proposed from the month of Datum dok when NAL_MESEC_IZ_DATD is on,
        // otherwise from datn. Date.getMonth is zero-based, so a March date gives 2 + 1 = "3".
        if (aControl == txtMesec)
        {
            mesec_iz_datd = Opcija.ukljuceno(Opcija.NAL_MESEC_IZ_DATD);
            txtMesec.setText(mesec != 0
                    ? mesec + ""
                    : mesec_iz_datd
                            ? (datd != null ? (datd.getMonth() + 1) + "" : "")
                            : (datn != null ? (datn.getMonth() + 1) + "" : ""));
            txtMesec.selectAll();
            return true;
        }

        // A mesec with no name, or with STATUS "D", is rejected. A missing mesec is rejected only
        // when UF/IF is filled.
        if (mesec != 0)
        {
            if (Opcije.mesecpred)
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", mesec);
            CursorTableModel rs = findCol("mesec", "STATUS");
            status = (!rs.isEmpty() ? rs.getStringAtCol("STATUS") : "");
            SystemOut.println("status22222***********************" + status);
            if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D"))
            {
                SystemOut.println("status***********************" + status);
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjeseca(false) + ".");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
        }
        else if (mesec == 0 && txtUfif.getText().length() != 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru " + Nazivi.mjeseca(false) + ".");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (aControl == txtBrojDana)
        {
            return true;
        }

        // A nonzero day count overwrites Valuta with datd plus that many days. For example, 01.03
        // plus 30 days gives 31.03. A count of 0 keeps the typed Valuta.
        if (aControl == txtValuta)
        {
            int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
            if (brojDana != 0)
            {
                valuta = Util.dateAddDays(datd, brojDana);
                txtValuta.setText(Util.formatDate(valuta));
            }
            return true;
        }

        if (aControl == txtDatumRacuna)
        {
            return true;
        }
        // Under verzija B, UF/IF values "UF" and "KI" need a Datum računa.
        if (Opcije.verzija.equalsIgnoreCase("B"))
        {
            if ((ufif.equalsIgnoreCase("UF") || ufif.equalsIgnoreCase("KI")) && datumRacuna == null)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum računa.");
                SwingUtil.setFocusTo(txtDatumRacuna, true);
                return false;
            }
        }
        // Reaching Račun recomputes the day count from datd and valuta, so Valuta and the count
        // stay in step in both directions.
        if (aControl == txtRacun)
        {
            if (valuta != null)
            {
                txtBrojDana.setText(Procedure.brojDanaOdDo(datd, valuta) + "");
            }
            return true;
        }

        // A UF/IF stavka needs a Račun.
        if (txtRacun.getText().length() == 0 && txtUfif.getText().length() != 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite račun.");
            SwingUtil.setFocusTo(txtRacun, true);
            return false;
        }


        if (aControl == txtVal)
        {
            return true;
        }
        // Without a valuta code, D(valuta) is derived from the rate: duguje 150 at val 1.5 gives
        // 100.0. With a code, the value from the Duguje step is kept.
        if (aControl == txtDugujev)
        {
            if (val != 0 && valutaNaziv.length() == 0)
            {
                dugujev = NumberUtil.round(duguje / val, 2);
            }
            txtDugujev.setText(dugujev + "");
            txtDugujev.selectAll();
            return true;
        }
        if (aControl == txtPotrazv)
        {
            if (val != 0 && valutaNaziv.length() == 0)
            {
                potrazv = NumberUtil.round(potraz / val, 2);
            }
            txtPotrazv.setText(potrazv + "");
            txtPotrazv.selectAll();
            return true;
        }
        // Reaching the end means every check above passed for the whole stavka.
        return true;
    }

    // potvrda za brisanje sloga 
    @Override
    public void deletePressed(Component aControl)
    {
        // Re-reads the stavka for the on-screen nalog and Rbr, so nothing is deleted unless that
        // row exists, and the user confirms with its Rbr shown.
        citanjeStavke();
        if (!stavkaPronadjena)
        {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda)
        {
            return;
        }
        super.deletePressed(aControl);
    }

    // naredba za Print dugme 
    public void printPressed(Component aControl)
    {
        // The plain Print action opens DnevnikKnjizenja for the current nalog. It does nothing
        // while no nalog is entered.
        if (nalog == 0)
        {
            return;
        }
        DnevnikKnjizenja form = new DnevnikKnjizenja(application, godina, nalog);
        application.showFrame(form);
        return;
    }

    // naredba prema nazivu dugmeta
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // Dispatches on aReport for the file buttons and on aName for the bottom-row buttons. The
        // file actions run only with the option that adds those buttons. Import actions return at
        // once, while the view actions fall through to the name checks, which do not match them.
        String lokacijaS;
        String filename;
        Vector<Object> red;
        int rbrw = 0;

        // lokacija and skladisteTransport are read again from the option on every call, so the
        // text-file actions always use the current option values.
        lokacija = Opcija.opis(Opcija.PRIJEM_IZ_TRANSPORTA);
        skladisteTransport = Opcija.vrednostInt(Opcija.PRIJEM_IZ_TRANSPORTA);
        SystemOut.println(lokacija);
        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
        {
            if (aReport.equalsIgnoreCase("importFakture"))
            {
                IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija_fakture, "pdf");

                if (ifd.execute())
                {
                    // Backslashes become forward slashes, so a Windows path such as C:\f\a.pdf is
                    // stored as C:/f/a.pdf. A cancelled dialog keeps the previous path.
                    lokacija_fakture = ifd.izabraniFajl().replace("\\", "/");
                }
                return;
            }
            if (aReport.equalsIgnoreCase("importUgovora"))
            {
                IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija_ugovora, "pdf");

                if (ifd.execute())
                {
                    lokacija_ugovora = ifd.izabraniFajl().replace("\\", "/");
                }
                return;
            }
            if (aReport.equalsIgnoreCase("pregledFakture"))
            {
                try
                {
                    // file is taken from the invoice location of the stavka currently read.
                    file = new File(lokacija_fakture);
                    Desktop.getDesktop().open(file);
                }
                catch (IOException e)
                {
                    JOptionPane.showMessageDialog(this, "Datoteka ne postoji! \n Provjerite ponovo!");
                    e.printStackTrace();
                }
            }
            if (aReport.equalsIgnoreCase("pregledUgovora"))
            {
                try
                {
                    file1 = new File(lokacija_ugovora);
                    Desktop.getDesktop().open(file1);
                }
                catch (IOException e)
                {
                    JOptionPane.showMessageDialog(this, "Datoteka ne postoji! \n Provjerite ponovo!");
                    e.printStackTrace();
                }
            }
        }
        // Posting requires a loaded header and a zero saldo. It then writes KNJIZENO "D" and
        // DATUM_K to the nalog's rows. With ZABRANJENO_BRISANJE on, citanje then refuses to open
        // such a nalog again.
        if (aName.equalsIgnoreCase("Knjiženje"))
        {
            if (!slogPronadjen)
            {
                return;
            }
            if (saldo != 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Nalog nije u ravnoteži, ne možete ga proknjižiti!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }

            // No RED condition is added, so the KNJIZENO and DATUM_K values are given for the
            // whole nalog, not one stavka.
            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina)
            {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NALOG", nalog);
            dodajUpis("KNJIZENO", "D");
            dodajUpis("DATUM_K", new Date());
            insertTab("nal");
            SwingUtil.setFocusTo(txtNalog, true);
        }
        // Opening UNOS.TXT with a plain FileOutputStream truncates it, so flushing and closing at
        // once leaves an empty file, or creates one if it is missing.
        if (aName.equalsIgnoreCase("Brisanje TXT"))
        {
            try
            {
                filename = new File(lokacija + "/UNOS.TXT").getAbsolutePath();
                PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename)));
                out.flush();
                out.close();
            }
            catch (Exception x)
            {
                System.err.println(x);
                SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
                SwingUtil.setFocusTo(txtNalog, true);
                return;
            }
            SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
            SwingUtil.setFocusTo(txtNalog, true);
        }
        //prenos naloga iz TXT datoteke
        if (aName.equalsIgnoreCase("Prijem iz TXT"))
        {
            // The import runs only when a vrsta is entered and Rbr is 1, that is, on a nalog that
            // has no rows yet. Otherwise the click does nothing.
            if (vrsta != 0 && rbr == 1)
            {
                // These 24 column names define the rows handed to PrikazZaKnjizenjeNovi. Each red
                // below must add its values in exactly this order.
                Vector<String> kolone = new Vector<String>();
                kolone.add("SKLAID");
                kolone.add("TROSAK");
                kolone.add("VRPROM");
                kolone.add("DOK");
                kolone.add("PRSID");
                kolone.add("RBR");
                kolone.add("VRSTA");
                kolone.add("DATUM");
                kolone.add("SIFRAK");
                kolone.add("ORGID");
                kolone.add("RJID");
                kolone.add("MJESTOTROSKAID");
                kolone.add("OPIS");
                kolone.add("KONTO");
                kolone.add("DUGUJE");
                kolone.add("POTRAZ");
                kolone.add("VALUTA");
                kolone.add("RACUN");
                kolone.add("NALOG");
                kolone.add("DATN");
                kolone.add("KONTID");
                kolone.add("KOMTID");
                kolone.add("PROMETID");
                kolone.add("PDV_DOD");
                CursorTableModel knjizenje = new CursorTableModel(kolone);

                // Imported rows all use the SKLAID of the skla whose SIFRA is the option's value,
                // or 0 when none matches.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", skladisteTransport);
                CursorTableModel rs = readTab("skla");
                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                lokacijaS = lokacija.trim() + "/UNOS.TXT";
                SystemOut.println("----**lokacija*1******" + lokacijaS);
                File filePodaci = new File(lokacijaS);
                String podaci = "";
                // A missing or empty file leaves podaci empty. lastIndexOf then returns −1, the
                // loop never runs, and the "no documents" message follows.
                if (filePodaci.exists() == true && filePodaci.length() > 0)
                {
                    filePodaci.setExecutable(true);
                    filePodaci.setWritable(true);
                    podaci = FileRead.readFile(lokacijaS);
                }
                rbrw = 0;
                SystemOut.println(podaci);
                String pom_Podaci = podaci;
                String pp_opisw, kontow, komtw, dugujew, potrazw, valutaw, red_tabela, datdw;
                // Each pass takes the text before the first newline of pom_Podaci, then drops that
                // line. When only one newline is left, d jumps to the bound and the loop ends, so
                // text after the final newline is never read.
                for (int d = 0; d < podaci.lastIndexOf("\n"); d++)
                {
                    red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));
                    // Only lines longer than 50 characters produce a row, and pom_Podaci moves to
                    // the next line after every line. Accepted lines must reach column 137,
                    // because the last field is cut at 129–137.
                    if (red_tabela.length() > 50)
                    {
                        // Dates are read as 8 characters and a century is inserted. "05.03.24"
                        // becomes "05.03.2024". The same is done for valuta below.
                        datdw = red_tabela.substring(8, 16).trim();
                        datdw = datdw.substring(0, 6) + "20" + datdw.substring(6, 8);
                        pp_opisw = red_tabela.substring(16, 30).trim();
                        kontow = red_tabela.substring(46, 54).trim();
                        // Fixed columns give opis 16–30, konto 46–54, komitent 76–92, duguje
                        // 98–113 and potraz 114–129.
                        komtw = red_tabela.substring(76, 92).trim();
                        dugujew = red_tabela.substring(98, 113).trim();
                        potrazw = red_tabela.substring(114, 129).trim();
                        valutaw = red_tabela.substring(129, 137).trim();
                        valutaw = valutaw.substring(0, 6) + "20" + valutaw.substring(6, 8);
                        // Some konto codes from the file are replaced by other codes before
                        // lookup. 61100 is split by characters 3–5 of the opis ("IZ", "UV") and
                        // character 3 ("M").
                        if (kontow.equalsIgnoreCase("20100"))
                        {
                            kontow = "2010";
                        }
                        if (kontow.equalsIgnoreCase("20200"))
                        {
                            kontow = "2020";
                        }
                        if (kontow.equalsIgnoreCase("48301"))
                        {
                            kontow = "47003";
                        }
                        if (kontow.equalsIgnoreCase("61100") && pp_opisw.substring(3, 5).equalsIgnoreCase("IZ"))
                        {
                            kontow = "61102";
                        }
                        if (kontow.equalsIgnoreCase("61100") && (!pp_opisw.substring(3, 5).equalsIgnoreCase("IZ")) && (!pp_opisw.substring(3, 5).equalsIgnoreCase("UV"))
                                && (!pp_opisw.substring(3, 4).equalsIgnoreCase("M")))
                        {
                            kontow = "61001";
                        }

                        if (Opcije.kontpred)
                        {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("KONTO", kontow);
                        rs = readTab("kont");
                        kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                        if (Opcije.komtpred)
                        {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        // "0" is prefixed to the text code, so "123" is looked up as "0123". The
                        // same text goes into SIFRAK.
                        dodajUslov("SIFRA", 0 + komtw);
                        rs = readTab("komt");
                        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                        // A nonzero komitent code with no komt row stops the whole import with a
                        // message, and no rows are shown.
                        if (komtid == 0 && NumberUtil.strToIntDef(komtw, 0) != 0)
                        {
                            SwingUtil.prikaziNeispravanUnos(this, "Nema registrovanog komitenta sa sifrom " + komtw + " !");
                            SwingUtil.setFocusTo(txtNalog);
                            d = 999999999;
                            return;
                        }

                        // Values follow the kolone order. For example, DOK and NALOG both get
                        // nalog, RACUN repeats the opis, DATN is 0, and PDV_DOD is empty.
                        red = new Vector<Object>();
                        rbrw++;
                        red.add(sklaid);
                        red.add(0);
                        red.add("IF");
                        red.add(nalog);
                        red.add(0);
                        red.add(rbrw);
                        red.add(vrsta);
                        red.add(Util.strToDate(datdw));
                        red.add(0 + komtw);
                        red.add(0);
                        red.add(0);
                        red.add(0);
                        red.add(pp_opisw);
                        red.add(kontow);
                        red.add(NumberUtil.strToDoubleDef(dugujew, 0.0));
                        red.add(NumberUtil.strToDoubleDef(potrazw, 0.0));
                        red.add(Util.strToDate(valutaw));
                        red.add(pp_opisw);
                        red.add(nalog);
                        red.add(0);
                        red.add(kontid);
                        red.add(komtid);
                        // PROMETID is 33300000 plus the nalog, so nalog 15 gives 33300015.
                        red.add(33300000 + nalog);
                        red.add("");
                        knjizenje.addRow(red);
                        SystemOut.println("*1*" + datdw + "*2*" + pp_opisw + "*3*" + kontow + "*4*" + komtw + "*5*" + dugujew + "*5*" + potrazw + "*5*" + valutaw);
                        SystemOut.println("*?????????????*" + d);
                    }
                    if (pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n"))
                    {
                        pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n") + 1);
                    }
                    else
                    {
                        d = podaci.lastIndexOf("\n");
                    }
                }

                if (!knjizenje.isEmpty())
                {
                    // The collected rows go to PrikazZaKnjizenjeNovi as an "IF" set with the
                    // header date. A missing datn is passed as 01.01.0001.
                    PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, sklaid, godina, "IF", 0, 0, datn != null ? datn : Util.strToDate("01.01.0001"), 0, txtNalog);
                    application.showFrame(form);
                }
                else
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
                    SwingUtil.setFocusTo(txtNalog);
                }
                SwingUtil.setFocusTo(txtNalog, true);
                return;
            }
        }
    }

    // citanje sloga zaglavlja 
    public boolean citanje()
    {
        // Loads the header for the parsed nalog, then always refreshes the list and the sums, and
        // clears the stavka inputs. The return value tells whether the nalog exists.
        saEkrana();
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NALOG", nalog);
        CursorTableModel rs = readTab("nal");
        slogPronadjen = !rs.isEmpty();
        datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
        stari_datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
        // With ZABRANJENO_BRISANJE on, a posted nalog is refused: slogPronadjen becomes false and
        // nalog 0. The onShow call below then lists rows for nalog 0.
        if (opcijaBezBrisanja)
        {
            boolean knjizeno = slogPronadjen ? rs.getBoolEunAtCol("KNJIZENO") : false;
            if (knjizeno)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Nalog " + "\"" + nalog + "\" " + "je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SystemOut.println("--------citanje1--------------");
                slogPronadjen = false;
                SwingUtil.setFocusTo(txtNalog, true);
                nalog = 0;
            }
        }
        SystemOut.println("--------citanje1---nalog-----------" + nalog);
        onShow();
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        return slogPronadjen;
    }

    public boolean upis()
    {
        // When naziv_preduzeca matches the demo name, inserts stop once nal holds 500 rows. The
        // count is limited to this sifra_preduzeca only when Opcije.demo is on.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex"))
        {
            CursorTableModel slogovi=DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM nal" + (Opcije.demo ? " WHERE SIFRA="+Procedure.sifra_preduzeca : ""),null);
            int br_slogova=!slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova>=500)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
            return false;
            }
        }
        
        // Each code typed is turned into its ID here. A konto with no kont row aborts the write
        // and returns false, while other unknown codes are stored as ID 0.
        if (Opcije.komtpred)
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", komt);
        CursorTableModel rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.kontpred)
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("KONTO", konto);
        rs = findCol("kont", "ID");
        kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (kontid == 0)
        {
            return false;
        }
        if (Opcije.orgpred)
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", org);
        rs = findCol("org", "ID");
        orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // rj codes are looked up within the resolved org, so the same rj SIFRA under another org
        // gives a different rjid.
        dodajUslov("ORGID", orgid);
        dodajUslov("SIFRA", rj);
        rs = findCol("rj", "ID");
        rjid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.mesecpred)
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", mesec);
        rs = findCol("mesec", "ID");
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // preuzimanje ID-ja iz sifarnika, pri unosu stavke u nal
        dodajUslov("SIFRA", mjestoTroska);
        rs = findCol("mjesto_troska", "ID");
        mjestoTroskaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      
        // The row key is SIFRA, optional GODINA, NALOG and RED. The dodajUpis values after it are
        // the columns written for that key.
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        dodajUpis("DATN", datn);
        dodajUpis("VRSTA", vrsta);
        dodajUpis("DATD", datd);
        dodajUpis("KOMTID", komtid);
        if (kupac_u_nalogu)
        {
            dodajUpis("KUPACID", kupacid);
        }
        dodajUpis("OPIS", opis);
        dodajUpis("KONTID", kontid);
        dodajUpis("ORGID", orgid);
        dodajUpis("RJID", rjid);
        dodajUpis("MJESTOTROSKAID", mjestoTroskaId);
        if (tenderiOpcija)
        {
            dodajUpis("NABAVKA", nabavka);
        }
        dodajUpis("DUGUJE", duguje);
        dodajUpis("POTRAZ", potraz);
        // A null Valuta or Datum računa is written as the date 01.01.0001.
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("DATUM_RACUNA", datumRacuna == null ? Util.strToDate("01.01.0001") : datumRacuna);
        dodajUpis("RACUN", racun);
        if (kamateOpcija)
        {
            // Kamate is stored in KNJIGA as "K" or empty, and citanjeStavke reads it back the same
            // way.
            dodajUpis("KNJIGA", kamateDaNe ? "K" : "");
        }
        dodajUpis("SKLAID", sklaid);
        dodajUpis("UFIF", ufif);
        dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("MESECID", mesecid);
        dodajUpis("ULPDV_NE", ulpdv_ne);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        if (Dodatak.termonova())
        {
            dodajUpis("UGOVORID", ugovorid);
        }
        // CARINA_DEVIZE dodatak
        if (opcija_carina_devize)
        {
            // VAL and VALUTA_NAZIV are written only when a currency amount is nonzero. DUGUJEV and
            // POTRAZV are always written under CARINA_DEVIZE.
            if (dugujev != 0 || potrazv != 0)
            {
                dodajUpis("VAL", val);
            }
            dodajUpis("DUGUJEV", dugujev);
            dodajUpis("POTRAZV", potrazv);
            if (dugujev != 0 || potrazv != 0)
            {
                dodajUpis("VALUTA_NAZIV", valutaNaziv);
            }
        }

        if (Opcija.ukljuceno(Opcija.ICM))
        {
            dodajUpis("KOMPENZACIJA", kompenzacija);
        }

        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
        {
            dodajUpis("LOKACIJA_FAKTURE", lokacija_fakture);
            dodajUpis("LOKACIJA_UGOVORA", lokacija_ugovora);
        }

        // The outcome of the final insertTab call is the result of the whole write.
        return insertTab("nal");
    }

    public boolean brisanje()
    {
        // Deletes the current stavka, first removing the nal_ios rows that point to it from either
        // side. Under one Dodatak flag, it also reads the row beforehand and afterwards unlocks
        // the source document. The returned value is that of the last deleteTab call only.
        boolean result;
        int prometID = 0;
        String racunBroj = "";
        String racunOpis = "";
        int racunSkladisteID = 0;
        String vrstaPromjene = "";
        int zbirniDokument = 0;
        
        // podaci stavke potrebni za otkljucavanje dokumenta nakon brisanja
        if (Dodatak.falcon())
        {
            ArrayList<Object> paramsUpdatePrijeBrisanja = new ArrayList<Object>();
            paramsUpdatePrijeBrisanja.add(godina);
            paramsUpdatePrijeBrisanja.add(vrsta);
            paramsUpdatePrijeBrisanja.add(nalog);
            paramsUpdatePrijeBrisanja.add(rbr);
            // The source details are captured before the delete, because the row is gone
            // afterwards. DOKUMENT is month × 100 + day of DATD, so 14 March gives 314.
            CursorTableModel slogoviNalogaPrijeBrisanja = DataCollector.vratiKursorZa("SELECT PROMETID, RACUN, OPIS, SKLAID, month(DATD)*100+DAY(DATD) AS DOKUMENT FROM nal WHERE GODINA=? AND VRSTA=? AND NALOG=? AND RED=?", paramsUpdatePrijeBrisanja);
            
            if (!slogoviNalogaPrijeBrisanja.isEmpty())
            {
                prometID = (!slogoviNalogaPrijeBrisanja.isEmpty() ? slogoviNalogaPrijeBrisanja.getIntAtCol("PROMETID") : 0);
                racunBroj = (!slogoviNalogaPrijeBrisanja.isEmpty() ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN") : "");
                racunOpis = (!slogoviNalogaPrijeBrisanja.isEmpty() ? slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS") : "");
                racunSkladisteID = (!slogoviNalogaPrijeBrisanja.isEmpty() ? slogoviNalogaPrijeBrisanja.getIntAtCol("SKLAID") : 0);
                // An OPIS containing "Z- G" maps to "GR", one starting "Z- RAČUN" to "IZ", and any
                // other to "XX". "XX" suppresses the unlock message at the end.
                vrstaPromjene = (!slogoviNalogaPrijeBrisanja.isEmpty() ? (slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS").contains("Z- G") ? "GR" :
                                                                         (slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS").startsWith("Z- RAČUN") ? "IZ" : "XX")) : "");
                // For "Z- G" rows the number is DOKUMENT. For other "Z-" rows it is the tail of
                // RACUN: from character 6 when SKLAID is 7 (lengths 7–9), otherwise from character
                // 5 (lengths 6–8). For example, RACUN "ABCDE123" with another SKLAID gives 123.
                // Any other length gives 0.
                zbirniDokument = (!slogoviNalogaPrijeBrisanja.isEmpty() ? (slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS").contains("Z- G")
                                                                          ? slogoviNalogaPrijeBrisanja.getIntAtCol("DOKUMENT")
                                                                          : (slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS").startsWith("Z-")
                                                                               ? Integer.valueOf(racunSkladisteID == 7 ? (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 7 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(6,7) :
                                                                                                          (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 8 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(6,8) :
                                                                                                          (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 9 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(6,9) :
                                                                                                          "0"))) : (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 6 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(5,6) :
                                                                                                          (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 7 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(5,7) :
                                                                                                          (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 8 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(5,8) :
                                                                                                          "0")))
                                                                                   ).intValue()
                                                                               : 0
                                                                             )
                                                                         ) : 0);
            }    
        }
        
        // Links are removed with this stavka on the D side (NALOGD, REDD), and then on the P side
        // (NALOGP, REDP).
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NALOGD", nalog);
        dodajUslov("REDD", rbr);
        result = deleteTab("nal_ios");
        
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NALOGP", nalog);
        dodajUslov("REDP", rbr);
        result = deleteTab("nal_ios");
        
        // SIFKOR_B from Procedure.kor_javna is passed to insertTab for this row's key just before
        // deleteTab removes that key.
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        dodajUpis("SIFKOR_B", Procedure.kor_javna);
        result = insertTab("nal");
                        
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        result = deleteTab("nal");        
        
        // After the delete, the source document is unlocked only when no other nal row still
        // refers to it. That can be by PROMETID for single documents, or by the same "Z-" RACUN
        // for zbirni ones.
        if (Dodatak.falcon())
        {
            ArrayList<Object> paramsNalgodina = new ArrayList<Object>();
            if (Opcije.viseGodina)
            {
                paramsNalgodina.add(godina);
            }
            ArrayList<Object> paramsZbirni = new ArrayList<Object>();
            if (Opcije.viseGodina)
            {
                paramsZbirni.add(godina);
            }
            paramsZbirni.add(racunBroj);
            CursorTableModel slogoviNaloga = DataCollector.vratiKursorZa("SELECT * FROM nal WHERE "+ (Opcije.viseGodina ? "GODINA=? AND " : "")                +
                    
                                                                                                   " RACUN NOT LIKE 'Z-%' AND PROMETID IN ("+prometID+")", paramsNalgodina);
            CursorTableModel slogoviNalogaZbirni = DataCollector.vratiKursorZa("SELECT * FROM nal WHERE "+ (Opcije.viseGodina ? "GODINA=? AND " : "")     +
                                                                                                   " RACUN LIKE 'Z-%' AND RACUN IN (?)", paramsZbirni);
            final String AZURIRANJE_FAKTURI = "promet";
            String TABELA = AZURIRANJE_FAKTURI;
                        
            if (slogoviNaloga.isEmpty() == true)
            {
                // An OPIS starting with "AV" is looked up in predrac instead of promet. VRPROM is
                // the first two characters of OPIS, and DOK is characters 3–5 of RACUN as a
                // number; for example, "AB-07X" gives 7.
                if (racunOpis.startsWith("AV"))
                {
                    TABELA = "predrac";
                    
                    if (Opcije.viseGodina)
                    {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("SKLAID", racunSkladisteID);
                    dodajUslov("VRPROM", racunOpis.substring(0,2));
                    dodajUslov("DOK", Integer.parseInt(racunBroj.substring(3,5)));
                    CursorTableModel prometPredrac = readTab("predrac");                
                    prometID = !prometPredrac.isEmpty() ? prometPredrac.getIntAtCol("ID") : 0;     
                }
                // The unlock sets KNJIZENO "N", SIFKORKNJIG "0" and DATUMKNJIG 0001-01-01 on the
                // source row with that ID.
                if (prometID != 0)
                {
                    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(prometID);
                    IzmjenaPoljaZaDokument.izmjeniPolje("N", TABELA, "KNJIZENO",       " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje("0", TABELA, "SIFKORKNJIG",    " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", TABELA, "DATUMKNJIG", " where ID=? ", paramsUpdate);
                }
            }
            // The zbirni promet rows are matched by year, skla, VRPROM and ZBIRNI number, and
            // unlocked the same way.
            if (slogoviNalogaZbirni.isEmpty() == true)
            {
                ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(godina);
                paramsUpdate.add(racunSkladisteID);
                paramsUpdate.add(vrstaPromjene);
                paramsUpdate.add(zbirniDokument);
                IzmjenaPoljaZaDokument.izmjeniPolje("N", "promet", "KNJIZENO",       " where GODINA=? AND SKLAID=? AND VRPROM=? AND ZBIRNI=? ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje("0", "promet", "SIFKORKNJIG",    " where GODINA=? AND SKLAID=? AND VRPROM=? AND ZBIRNI=? ", paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", "promet", "DATUMKNJIG", " where GODINA=? AND SKLAID=? AND VRPROM=? AND ZBIRNI=? ", paramsUpdate);
            }
            SystemOut.println("vrstaPromjene "+vrstaPromjene+" zbirniDokument "+zbirniDokument);
            if (slogoviNaloga.isEmpty() == true && slogoviNalogaZbirni.isEmpty() == true && vrstaPromjene.equalsIgnoreCase("XX") == false)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Račun za ponovno knjiženje je otključan!");
            }
        }
        // Only the outcome of the final deleteTab on nal is returned. The nal_ios deletes and the
        // stamping call do not affect it.
        return result;
    }

    /**
     * Runs after each save or delete. It reloads the list and the sums, clears the stavka inputs,
     * and proposes the next Rbr through unosIspravanDo(txtRbr), which then gets focus.
     */
    public void posleUspeleAkcije()
    {
        mdlSpisak.requery();
        onShow();
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        BrowseIos1.setFocus();
    }

    /**
     * Column 0 is Rbr. In edit mode focus goes to txtVrsta; otherwise the listener loads that
     * stavka and the whole row is selected.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode)
        {
            SwingUtil.setFocusTo(txtVrsta, true);
        }
        else
        {
            CitanjaPoRbrListener.odreagujZa(txtVrsta);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
        {
            // Indexes 4 and 5 hold the two path columns when the Ug.K column is absent from
            // SQL_LIST. A view button appears only when the file exists on disk.
            file = new File(mdlSpisak.getValueAt(aRow, 4).toString());
            if (file.exists())
            {
                btnPregledFakture.setVisible(true);
                lblPF.setVisible(true);
            }
            else
            {
                btnPregledFakture.setVisible(false);
                lblPF.setVisible(false);
            }

            file1 = new File(mdlSpisak.getValueAt(aRow, 5).toString());
            if (file1.exists())
            {
                btnPregledUgovora.setVisible(true);
                lblPU.setVisible(true);
            }
            else
            {
                btnPregledUgovora.setVisible(false);
                lblPU.setVisible(false);
            }
        }
    }

    // citanje sloga stavke
    public boolean citanjeStavke()
    {
        // Loads the stavka for the parsed nalog and Rbr into the typed fields, then maps each
        // stored ID back to its code. A missing row leaves the fields at 0 or empty.
        saEkrana();
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        CursorTableModel rs = readTab("nal");
        // stavkaPronadjena decides elsewhere whether the currency amounts are recomputed and
        // whether a kompenzacija change is confirmed.
        stavkaPronadjena = !rs.isEmpty();
        datd = stavkaPronadjena ? rs.getDateAtCol("DATD") : null;
        vrsta = stavkaPronadjena ? rs.getIntAtCol("VRSTA") : 0;
        komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
        kontid = stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0;
        orgid = stavkaPronadjena ? rs.getIntAtCol("ORGID") : 0;
        rjid = stavkaPronadjena ? rs.getIntAtCol("RJID") : 0;
        mjestoTroskaId = stavkaPronadjena ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
        if (tenderiOpcija)
        {
            nabavka = stavkaPronadjena ? rs.getIntAtCol("NABAVKA") : 0;
        }
        duguje = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") : 0.0;
        potraz = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZ") : 0.0;
        valuta = stavkaPronadjena ? rs.getDateAtCol("VALUTA") : null;
        datumRacuna = stavkaPronadjena ? rs.getDateAtCol("DATUM_RACUNA") : null;
        racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";

        if (kamateOpcija)
        {
            kamateDaNe = stavkaPronadjena ? rs.getStringAtCol("KNJIGA").equalsIgnoreCase("K") : false;
        }
  
        if (Opcija.ukljuceno(Opcija.ICM))
        {
            kompenzacija = stavkaPronadjena ? rs.getStringAtCol("KOMPENZACIJA") : "";
            stara_kompenzacija = stavkaPronadjena ? rs.getStringAtCol("KOMPENZACIJA") : "";
        }

        sklaid = stavkaPronadjena ? rs.getIntAtCol("SKLAID") : 0;
        ufif = stavkaPronadjena ? rs.getStringAtCol("UFIF") : "";
        pdv_dod = stavkaPronadjena ? rs.getStringAtCol("PDV_DOD") : "";
        ulpdv_ne = stavkaPronadjena ? rs.getDoubleAtCol("ULPDV_NE") : 0.0;
        mesecid = stavkaPronadjena ? rs.getIntAtCol("MESECID") : 0;
        if (opcija_carina_devize)
        {
            val = stavkaPronadjena ? rs.getDoubleAtCol("VAL") : 0.0;
            dugujev = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJEV") : 0.0;
            potrazv = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZV") : 0.0;
            valutaNaziv = stavkaPronadjena ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        }

        if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
        {
            lokacija_fakture = stavkaPronadjena ? rs.getStringAtCol("LOKACIJA_FAKTURE") : "";
            lokacija_ugovora = stavkaPronadjena ? rs.getStringAtCol("LOKACIJA_UGOVORA") : "";
        }

        // Kupac and ugovor codes come from their stored IDs. A missing row gives ID 0, and the
        // lookup for ID 0 then usually yields code 0.
        if (kupac_u_nalogu)
        {
            kupacid = stavkaPronadjena ? rs.getIntAtCol("KUPACID") : 0;
            dodajUslov("ID", kupacid);
            CursorTableModel rsKupac = findCol("kupac", "SIFRA");
            kupac = !rsKupac.isEmpty() ? rsKupac.getIntAtCol("SIFRA") : 0;
        }

        if (Dodatak.termonova())
        {
            ugovorid = stavkaPronadjena ? rs.getIntAtCol("UGOVORID") : 0;
            dodajUslov("ID", ugovorid);
            rs = findCol("komt_ugovor", "SIFRA");
            ugovor = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }

        // Each ID is turned back into the code the user types. An ID with no row gives 0, or an
        // empty konto or mjestoTroska.
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", kontid);
        rs = findCol("kont", "KONTO");
        konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
        dodajUslov("ID", orgid);
        rs = findCol("org", "SIFRA");
        org = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", rjid);
        rs = findCol("rj", "SIFRA");
        rj = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        SystemOut.println("--------MJESTO TROSKA------------------" + mjestoTroskaId + "---------------------------------------------------------------");
        dodajUslov("ID", mjestoTroskaId);
        rs = findCol("mjesto_troska", "SIFRA");
        mjestoTroska = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
        dodajUslov("ID", sklaid);
        rs = findCol("skla", "SIFRA");
        skla = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", mesecid);
        rs = findCol("mesec", "SIFRA");
        mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return stavkaPronadjena;
    }

    /**
     * Always returns false.
     */
    public boolean citanjeTab2()
    {
        return false;
    }

    // konverzija iz tipa u txt
    public void naEkranStavku()
    {
        // Writes the stavka values to the inputs, or clears them when no stavka was found. It then
        // refreshes every name field through its listener, so name checks in unosIspravanDo see
        // current names.
        boolean komt_ne_cisti = Opcija.ukljuceno(Opcija.KOMT_NE_CISTI);

        if (stavkaPronadjena)
        {
            txtVrsta.setText(vrsta + "");
            txtDatd.setText(Util.formatDate(datd) + "");
            if (opcija_carina_devize)
            {
                txtValutaNaziv.setText(stavkaPronadjena ? valutaNaziv : "");
                txtVal.setText(stavkaPronadjena ? val + "" : "");
            }
            txtRacun.setText(stavkaPronadjena ? racun : "");
            txtOpis.setText(opis);

            txtDatumRacuna.setText(Util.formatDate(datumRacuna) + "");
            if (Opcije.finkuf && (!Opcije.finkuf || opcijaSklaNal))
            {
                txtSkla.setText(stavkaPronadjena ? skla + "" : "");
            }
            // With KOMT_NE_CISTI, the komitent is set only for a found stavka, so a missing one
            // keeps the last komitent for the next entry.
            if (komt_ne_cisti)
            {
                txtKomt.setText(stavkaPronadjena ? komt + "" : "");
            }
        }

        // Without skla in the nalog the skla field is always set here. With it, the field is set
        // only for a found stavka and otherwise keeps its text.
        if (!Opcije.finkuf || (Opcije.finkuf && !opcijaSklaNal))
        {
            txtSkla.setText(stavkaPronadjena ? skla + "" : "");
        }

        SystemOut.println("naEkran + rbr" + rbr);
        if (komt_ne_cisti == false)
        {
            txtKomt.setText(stavkaPronadjena ? komt + "" : "");
        }
        txtKonto.setText(stavkaPronadjena ? konto + "" : "");
        txtOrg.setText(stavkaPronadjena ? org + "" : "");
        txtRj.setText(stavkaPronadjena ? rj + "" : "");
        txtMjestoTroska.setText(stavkaPronadjena ? mjestoTroska + "" : "");
        if (tenderiOpcija)
        {
            txtNabavka.setText(stavkaPronadjena ? nabavka + "" : "");
        }
        txtDuguje.setText(stavkaPronadjena ? duguje + "" : "");
        txtPotraz.setText(stavkaPronadjena ? potraz + "" : "");
        // The day count is recomputed from datd and valuta rather than stored, and is blank for a
        // new stavka.
        txtBrojDana.setText(stavkaPronadjena ? Procedure.brojDanaOdDo(datd, valuta) + "" : "");
        txtValuta.setText(stavkaPronadjena ? Util.formatDate(valuta) : "");
        txtMesec.setText(stavkaPronadjena ? mesec + "" : "");
        txtUfif.setText(stavkaPronadjena ? ufif + "" : "");
        txtPdv_dod.setText(stavkaPronadjena ? pdv_dod + "" : "");
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        }
        txtUlpdvNe.setText(stavkaPronadjena ? ulpdv_ne + "" : "");
        txtDugujev.setText(stavkaPronadjena ? dugujev + "" : "");
        txtPotrazv.setText(stavkaPronadjena ? potrazv + "" : "");
        if (Dodatak.termonova())
        {
            txtUgovor.setText(stavkaPronadjena ? ugovor + "" : "");
        }
        if (kupac_u_nalogu)
        {
            txtKupac.setText(stavkaPronadjena ? kupac + "" : "");
            NazivPoKljucuListener.odreagujZa(txtKupac);
        }

        if (kamateOpcija)
        {
            txtKamate.setText(stavkaPronadjena ? (kamateDaNe ? "D" : "") : "");
        }

        if (Opcija.ukljuceno(Opcija.ICM))
        {
            txtKompenzacija.setText(stavkaPronadjena ? kompenzacija : "");
        }
        //daj na ekran sifrarnike koje koriste sifre
        NazivPoKljucuListener.odreagujZa(txtVrsta);
        NazivPoKljucuListener.odreagujZa(txtKomt);
        NazivPoKljucuListener.odreagujZa(txtKonto);
        NazivPoKljucuListener.odreagujZa(txtOrg);
        NazivPoKljucuListener.odreagujZa(txtRj);
        NazivPoKljucuListener.odreagujZa(txtMjestoTroska);
        NazivPoKljucuListener.odreagujZa(txtMesec);
        NazivPoKljucuListener.odreagujZa(txtSkla);
        if (tenderiOpcija)
        {
            NazivPoKljucuListener.odreagujZa(txtNabavka);
        }
        
        if (Dodatak.termonova())
        {
            NazivPoKljucuListener.odreagujZa(txtUgovor);
        }
    }



    /**
     * Sums the Duguje and Potrazuje columns of the list and rounds each to 2 decimals. For
     * example, 1500.00 and 1200.00 give saldo 300.0, which blocks posting.
     */
    @Override
    public void podesiSaldo()
    {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Duguje", "Potrazuje"});
        saldoduguje = NumberUtil.round(saldaKolona.get("Duguje"), 2);
        saldopotraz = NumberUtil.round(saldaKolona.get("Potrazuje"), 2);
        // saldo is rounded from the unrounded difference, not from the two rounded sums.
        saldo = NumberUtil.round(saldaKolona.get("Duguje") - saldaKolona.get("Potrazuje"), 2);

        txtSaldoDuguje.setText(NumberUtil.round(saldoduguje, 2) + "");
        txtSaldoPotraz.setText(NumberUtil.round(saldopotraz, 2) + "");
        txtSaldo.setText(NumberUtil.round(saldo, 2) + "");
        super.podesiSaldo();
    }

    public void naEkranTab2()
    {
    }

    /**
     * Saves only after the whole stavka validates up to the given control. Matching konto rows
     * then open a closing screen for that konto and komitent, and the form refreshes in every case
     * where validation passed.
     */
    public void savePressed(Component control)
    {
        boolean opcija_medikofarm;
        SystemOut.println(" ddddddd " + komtid);
        if (unosIspravanDo(control))
        {
            // The closing screens open only when the write succeeded and the komitent was found.
            if (upis() && komtid != 0)
            {
                opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
                // With that Opcija on, a konto starting with "2" and a negative duguje − potraz
                // opens the ZatvaranjeRacuna dialog instead of BrowseIos1.
                if (opcija_medikofarm)
                {
                    if (konto.startsWith("2") && (duguje - potraz) < 0)
                    {
                        ZatvaranjeRacuna form1 = new ZatvaranjeRacuna(application.getMainFrame(),godina,kontid, komtid);
                        if (form1.execute())
                        {
                            SystemOut.println(" dddd ");
                        }
                    }
                }
                else
                {
                    // A konto starting with "2" and more Potraž opens BrowseIos1 with the positive
                    // difference: duguje 0 and potraz 250 pass 250. With kupac_u_nalogu, kupacid
                    // is passed as well.
                    if (konto.startsWith("2") && (duguje - potraz) < 0)
                    {
                        if (kupac_u_nalogu)
                        {
                            BrowseIos1 form = new BrowseIos1(application, godina, komt, konto, nalog, rbr, opis, (duguje - potraz) * -1, txtKomtNatpis.getText(), komtid, kupacid, kontid, txtRbr);
                            application.showFrame(form);

                        }
                        else
                        {
                            BrowseIos1 form = new BrowseIos1(application, godina, komt, konto, nalog, rbr, opis, (duguje - potraz) * -1, txtKomtNatpis.getText(), komtid, kontid, txtRbr);
                            application.showFrame(form);
                        }
                    }
                    // A konto starting with "4" and more Duguje opens BrowseIos1 with duguje −
                    // potraz.
                    if (konto.startsWith("4") && (duguje - potraz) > 0)
                    {
                        BrowseIos1 form = new BrowseIos1(application, godina, komt, konto, nalog, rbr, opis, duguje - potraz, txtKomtNatpis.getText(), komtid, kontid, txtRbr);
                        application.showFrame(form);
                    }
                }
            }
            // The refresh runs even when upis failed, so a rejected write still clears the stavka
            // inputs.
            posleUspeleAkcije();
        }
    }

    /**
     * The F4 entry opens IzborDokumentaDialog for the vrsta when its dok row has a non-empty
     * IZNOS1, and refreshes the form after a confirmed dialog.
     */
    private void pozoviUnosDokumenta()
    {
        dodajUslov("VRSTAD", vrsta);
        CursorTableModel rs = findCol("dok", "IZNOS1");
        // The amount test uses duguje and potraz as last parsed, since saEkrana only runs after
        // it. A stavka with any amount does not open the dialog.
        if (rs.getStringAtCol("IZNOS1").trim().length() == 0 || duguje != 0 || potraz != 0)
        {
            return;
        }

        saEkrana();
        // saEkrana runs first so the dialog receives the current nalog and datn.
        boolean potvrda = new IzborDokumentaDialog(application.getMainFrame(), application, vrsta, txtVrstaNatpis.getText(), nalog, datn).execute();
        if (!potvrda)
        {
            return;
        }
        posleUspeleAkcije();
    }
}
