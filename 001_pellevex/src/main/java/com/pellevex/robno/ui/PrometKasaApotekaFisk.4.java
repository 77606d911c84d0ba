package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PrometKasaApotekaFisk extends PrometFrame {

    private int smjena_kasa = 0;
    private String izlaz_kasa = "";
    private int godina = 0;
    private String bar = "", serija = "";
    private Date rok_trajanja;
    private Date datum_kasa = null;
    private double fondcen = 0.0;
    private double nabcena = 0, prodcena = 0, rabvel = 0, iznosrab = 0, ukupno = 0;
    private int opcijaCena = 0;
    private double opcijaIznos = 0.00;
    private double pdv = 0, izpdv = 0;
    private double zalihe = 0.00;
    private int sklaid = 0, veznoid = 0;
    private int prsid = 0, prometid = 0, komtid = 0;
    private int nomenid = 0;
    private double saldo = 0;
    private String taksa = "", proizvod = "";
    private double minzal = 0.00, participacija = 0.00,
            pparticipacija = 0.00, razlika = 0.00;
    private String oznaka = "";
    private double nabcen = 0, nabiznos = 0,
            razcen = 0.00, iznrazd = 0.00;
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    int sifraFonda = 0, sifraOrtopedije = 0, sifra_part_grupe = 0;
    int sifralj = 0, ljekarid = 0;
    int sifrapac = 0, pacijentid = 0;
    private JTextField txtLjekar, txtLjekarNatpis;
    private JTextField txtPacijent, txtPacijentNatpis;
    boolean ideusluga = false;
    boolean drugiKonstruktor = false;
    //ERECEPT
    String ereceptKorisnikIme = null;
    String ereceptKorisnikSifra = null;
    String ereceptSoapServisRecept = null;
    String ereceptApotekaUid = null;

    private int pocetni_dok = 0;
    private int stari_sifralj = 0, stari_sifrapac = 0, sbroj = 0, sbrojO = 0;

    private boolean vezaKasaRecepti = false;
    private boolean vezaKasaOrtopedija = false;

    private String oznakaArtikla = "";
    private double ukSaldo = 0.0;
    private boolean serijaProvjera = true;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtG_r;
    private JTextField txtBrojDokumenta;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBr_dana;
    private JTextField txtValuta;
    private JTextField txtSifrak;
    private JTextField txtIznosrab;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSerija;
    private JTextField txtRokTrajanja;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtTaksa;
    private JTextField txtParticipacija;
    private JTextField txtSifraPartGrupe;
    private JTextField txtSifraPartGrupeNaziv;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtRazlika;
    private JTextField txtRadiFokusa;
    private JTextField txtZalihe;
    private JTextField txtSaldoIznos;

    private JLabel lblZaRecept;
    private JLabel lblZaOrtopediju;
    private JLabel lblZaSifraPartGrupe;

    private JTextField txtSbroj;
    private JTextField txtSbrojO;
    private boolean bioNaSbroj = false;
    private boolean bioNaRadiFokusa = false;
    private int dok = 0;
    private DBTableModel mdlSpisak;
    protected double malcen = 0;
    private double velcen = 0;
    private Date valuta = null;
    private int sifrak = 0, kasa_sat = 0, kasa_min = 0;
    protected int sifras = 0;
    protected String vrsta_skla = "";
    protected String g_r = "";
    protected double kol = 0;
    protected int rbr = 0;

    @Override
    public boolean unosIspravanDo(Component aControl) {
        Date sada = new Date();

        // Leaving the warehouse field prints the open receipt first, unless the two balances
        // cancel out. For example, 12.50 and -12.50 give 0, so nothing is printed.
        if (aControl == txtSifras) {
            // Unparseable text counts as 0.
            double saldoIznos = NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0);
            if (ukSaldo + saldoIznos != 0) {
                stampaPos(false);
            }

            return true;
        }

        // Copies the screen into fields; every check below reads the fields, not the text boxes.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // The order of these values must match the placeholders in the LJEKARID and PACIJENTID
        // updates below: SKLAID, optional GODINA, VRPROM, DOK, PRSID. They use sklaid as it is
        // when this method is entered.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(new String(izlaz_kasa));
        paramsUpdate.add(new Integer(dok));
        paramsUpdate.add(new Integer(prsid));

        if (aControl == txtG_r) {
            fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this warehouse and computer overrides the option. Its STAMPAC must
            // be exactly GA, ignoring case, while the option only needs to start with GA.
            fisk_galeb = !fis_lok.isEmpty() ? ((String) fis_lok.getStringAtCol("STAMPAC")).toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            // The print path comes from the fis_lok row first, then from the option description,
            // and otherwise falls back to a fixed temp folder.
            opcFiskalPutanja = !fis_lok.isEmpty() ? (String) fis_lok.getStringAtCol("LOKACIJA") : (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            double saldoIznos = NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0);
            if (ukSaldo + saldoIznos != 0) {
                stampaPos(false);
            }

            if (g_r.trim().length() == 0) {
                txtG_r.setText("G");
            }
            txtG_r.selectAll();
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? (Integer) rs.getIntAtCol("ID") : 0;
            veznoid = !rs.isEmpty() ? (Integer) rs.getIntAtCol("VEZNOID") : 0;
            pocetni_dok = 0;
            if (!drugiKonstruktor) {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(Integer.valueOf(sklaid));
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("GR");
                // Computed only for the default constructor; otherwise it stays 0. At
                // txtBrojDokumenta it is passed as the starting value only when izlaz_kasa is GR,
                // and 0 is passed otherwise.
                pocetni_dok = PrviSlobodanBrojListener.pronadji(pocetni_dok, null, "promet", "DOK", new StringBuilder(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=?  ").toString(), paramsDok) - 1;
            }

            return true;

        }

        // The length check is needed because indexOf of an empty string returns 0 and would let an
        // empty value through. G or R is accepted in either case.
        if (g_r.length() != 1 || "GgRr".indexOf(g_r) == -1) {
            SwingUtil.prikaziNeispravanUnos(this, "Za vrstu promjene unesite G ili R.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }

        if (aControl == txtBrojDokumenta) {
            double saldoIznos = NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0);
            if (ukSaldo + saldoIznos != 0) {
                stampaPos(false);
            }

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = !rs.isEmpty() ? (Integer) rs.getIntAtCol("ID") : 0;
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(Integer.valueOf(sklaid));

            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }

            paramsDok.add(izlaz_kasa);
            PrviSlobodanBrojListener.pronadji((izlaz_kasa.equalsIgnoreCase("GR") ? pocetni_dok : 0), txtBrojDokumenta, "PROMET", "DOK",
                    new StringBuilder(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=?  ").toString(), paramsDok, "DOK");

            // A cash sale (G) skips days, due date and customer; R makes them reachable.
            if (g_r.equalsIgnoreCase("G")) {
                txtBr_dana.setFocusable(false);
                txtValuta.setFocusable(false);
                txtSifrak.setFocusable(false);
            } else {
                txtBr_dana.setFocusable(true);
                txtValuta.setFocusable(true);
                txtSifrak.setFocusable(true);
            }

            return true;

        }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtBrojDokumenta, true);
            return false;
        }
        if (Opcije.kasa_rabat) {
            txtRabvel.setFocusable(true);
            txtUkupno.setFocusable(true);
        } else {
            txtRabvel.setFocusable(false);
            txtUkupno.setFocusable(false);
        }

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        // slogPronadjen later decides whether a changed doctor or patient is written to the whole
        // existing document.
        if (slogPronadjen) {
            // postojeci dokument se kroz kasu moze mijenjati samo u smjeni i na datum u kojem je kreiran
            if (rs.getDateAtCol("DPOR") == null || smjena_kasa != rs.getIntAtCol("SMJENA") || (datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vašoj smjeni, pa nije moguće ni mijenjati taj dokument kroz kasu !\nOtvorite traženi dokument u prometu ili pravoj smjeni!");
                SwingUtil.setFocusTo(txtBrojDokumenta, true);
                return false;
            }
        }
        if (aControl == txtKasa_sat) {
            return true;
        }

        // A value of 0 counts as not entered, so hour 0 or minute 0 is replaced from the clock.
        if (kasa_sat == 0) {
            kasa_sat = sada.getHours();
            txtKasa_sat.setText(String.valueOf(kasa_sat));
        }

        if (aControl == txtKasa_min) {
            return true;
        }

        if (kasa_min == 0) {
            kasa_min = sada.getMinutes();
            txtKasa_min.setText(String.valueOf(kasa_min));
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(Integer.valueOf(prometid));
            // The next item number for this document is proposed only when the minutes were filled
            // in automatically.
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
        }
        if (aControl == txtValuta) {
            return true;
        }

        if (aControl == txtBr_dana) {
            return true;
        }

        // Due date and customer are required only for R.
        if (valuta == null && g_r.equalsIgnoreCase("R")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum_kasa valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        if (aControl == txtSifrak) {
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(Integer.valueOf(prometid));
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }

        if (sifrak == 0 && g_r.equalsIgnoreCase("R")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;

        }

        if (aControl == txtIznosrab) {
            return true;
        }

        if (aControl == txtLjekar) {
            txtSifrak.setFocusable(true);
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("SIFRA", sifrak);
            rs = readTab("komt");
            // An unknown customer code leaves komtid at 0 without a message.
            komtid = !rs.isEmpty() ? (Integer) rs.getIntAtCol("ID") : 0;


            return true;
        }

        if (aControl == txtPacijent) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifralj);
            CursorTableModel ljekarirs = findCol("ljekari", "ID");
            ljekarid = !ljekarirs.isEmpty() ? (Integer) ljekarirs.getIntAtCol("ID") : 0;

            // Doctor code 0 means no doctor. A non-zero code must have shown a name.
            if (sifralj != 0 && txtLjekarNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru ljekara!");
                SwingUtil.setFocusTo(txtLjekar, true);
                return false;
            }
            // For an existing document, a changed doctor needs confirmation and then rewrites
            // LJEKARID on every matching PROMET row. Keeping stari_sifralj in step stops the
            // question from coming back.
            if (slogPronadjen && stari_sifralj != sifralj) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder("Da li ste sigurni da želite ").append(Nazivi.promjenu(false)).append(" ljekara \"").append(stari_sifralj).append(" \"  na\"").append(sifralj).append(" \" za cijeli dokument ?").toString());
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    SwingUtil.setFocusTo(txtLjekar, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            new Integer(ljekarid),
                            "PROMET",
                            "LJEKARID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);

                    stari_sifralj = sifralj;
                }

            }

            return true;
        }
        if (aControl == txtRbr) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifrapac);
            CursorTableModel pacijentirs = findCol("pacijenti", "ID");

            pacijentid = !pacijentirs.isEmpty() ? (Integer) pacijentirs.getIntAtCol("ID") : 0;
            if (sifrapac != 0 && txtPacijentNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru pacijenta!");
                SwingUtil.setFocusTo(txtPacijent, true);
                return false;
            }

            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(Integer.valueOf(prometid));
            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
            // Same rule for the patient, written to PACIJENTID.
            if (slogPronadjen && stari_sifrapac != sifrapac) {

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder("Da li ste sigurni da želite ").append(Nazivi.promjenu(false)).append(" pacijenta \"").append(stari_sifrapac).append(" \"  na\"").append(sifrapac).append(" \" za cijeli dokument ?").toString());
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    SwingUtil.setFocusTo(txtPacijent, true);
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");

                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            new Integer(pacijentid),
                            "PROMET",
                            "PACIJENTID", new StringBuilder(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);

                    stari_sifrapac = sifrapac;
                }

            }
            return true;
        }

        // Item number 0, barcode 0 and quantity 0 each finish the receipt: it is printed and the
        // input is accepted.
        if (rbr == 0) {
            stampaPos(false);
            SystemOut.println("stampaPos ? aControl == txtKol--" + (aControl == txtKol));
            return true;
        }


        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, PrometKasaApotekaFisk.potvrda);
            return true;
        }

        if (bar.trim().equalsIgnoreCase("0")) {
            stampaPos(false);
            SystemOut.println("stampaPos2 ? aControl == txtKol--" + (aControl == txtKol));
            return true;
        }


        //ERECEPT
        // Ako je dvanaestocifreni barkod, tada ocitavamo podatke sa e-recepta
        if (bar.trim().length() == 12 && ereceptKorisnikIme != null) {
            CursorTableModel cursorRecept = Procedure.ereceptListaRecepata(ereceptKorisnikIme, ereceptKorisnikSifra, bar.trim(), ereceptSoapServisRecept);
            EreceptPrikazRecepta id = new EreceptPrikazRecepta(application.getMainFrame(), sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), txtG_r.getText().trim(), dok, bar.trim(), cursorRecept, ereceptKorisnikIme, ereceptKorisnikSifra, ereceptSoapServisRecept);
            if (id.execute() && id.izabranaKolicina() > 0 && id.izabraniArtikal() != 0) {
                // A PIN already in erecept is refused, and the message says whether it was
                // realised.
                dodajUslov("RECEPT_PIN", bar.trim());
                rs = readTab("erecept");
                if (!rs.isEmpty()) {    //Vec je unesen recept
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete unijeti recept koji je već" + (rs.getBoolEunAtCol("REALIZOVAN") ? " realizovan!" : " unijet!"));
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
                txtBar.setText(id.izabraniArtikal() + "");
                CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
                txtKol.setText(id.izabranaKolicina() + "");

                // Vid 1 sets taksa R and vid 6 sets T. Other values leave taksa as it was.
                if (id.izabraniVid() == 1) {
                    txtTaksa.setText("R");
                }
                if (id.izabraniVid() == 6) {
                    txtTaksa.setText("T");
                }
                if (vezaKasaRecepti && sifraFonda != 0) {
                    txtSbroj.setText(cursorRecept.getIntAtCol("recept_broj") + "");
                }
                if (vezaKasaOrtopedija && sifraOrtopedije != 0) {
                    txtSbrojO.setText(cursorRecept.getIntAtCol("recept_broj") + "");
                }
                SystemOut.println("setFocusTo txtRabvel------- ");
                // Runs this method again for txtRabvel, then for txtRadiFokusa, so the price,
                // participation and total are worked out as if the user had tabbed through. Only
                // after that is the whole form checked through the first button and saved.
                unosIspravanDo(txtRabvel);
                SystemOut.println("setFocusTo txtRadiFokusa------- ");
                unosIspravanDo(txtRadiFokusa);
                saEkrana();
                if (unosIspravanDo(pnlButtons.getComponent(0)) && upis()) {
                    posleUspeleAkcije();
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", rbr);
                    dodajUpis("KORISNIK_IME", ereceptKorisnikIme);
                    dodajUpis("KORISNIK_SIFRA", ereceptKorisnikSifra);
                    dodajUpis("RECEPT_UID", cursorRecept.getStringAtCol("recept_uid"));
                    dodajUpis("RECEPT_PIN", cursorRecept.getStringAtCol("recept_pin"));
                    dodajUpis("RECEPT_BROJ", cursorRecept.getIntAtCol("recept_broj"));
                    dodajUpis("USTANOVA_UID", cursorRecept.getStringAtCol("ustanova_uid"));
                    // Keeps the text before the first space. A value without a space makes
                    // substring throw.
                    dodajUpis("RECEPT_DATUM_UNOSA", cursorRecept.getStringAtCol("recept_datum_unosa").substring(0, cursorRecept.getStringAtCol("recept_datum_unosa").indexOf(" ")));
                    dodajUpis("RECEPT_DATUM_DOSTUPNOSTI", cursorRecept.getStringAtCol("recept_datum_dostupnosti").substring(0, cursorRecept.getStringAtCol("recept_datum_dostupnosti").indexOf(" ")));
                    dodajUpis("RECEPT_DATUM_VAZENJA", cursorRecept.getStringAtCol("recept_datum_vazenja").substring(0, cursorRecept.getStringAtCol("recept_datum_vazenja").indexOf(" ")));

                    dodajUpis("LJEKAR_UID", cursorRecept.getStringAtCol("ljekar_uid"));
                    dodajUpis("PACIJENT_UID", cursorRecept.getStringAtCol("pacijent_uid"));
                    dodajUpis("PACIJENT_IDENTIFIKATOR", cursorRecept.getStringAtCol("pacijent_identifikator"));
                    dodajUpis("PACIJENT_IDENTIFIKATOR_VRSTA", cursorRecept.getStringAtCol("pacijent_identifikator_vrsta"));
                    dodajUpis("PACIJENT_IME", cursorRecept.getStringAtCol("pacijent_ime"));
                    dodajUpis("PROIZVOD_ID_PROPISAN", cursorRecept.getStringAtCol("proizvod_id_propisan"));
                    dodajUpis("PROIZVOD_KOLICINA_PROPISAN", cursorRecept.getStringAtCol("proizvod_kolicina_propisan"));
                    dodajUpis("PROIZVOD_UID", id.izabraniEreceptProizvodUid());
                    dodajUpis("PROIZVOD_NACIN_UPOTREBE", cursorRecept.getStringAtCol("proizvod_nacin_upotrebe"));
                    dodajUpis("ZABRANA_ZAMJENE_LIJEKA", cursorRecept.getStringAtCol("zabrana_zamjene_lijeka"));
                    dodajUpis("MODEL_PLACANJA", cursorRecept.getStringAtCol("model_placanja"));
                    dodajUpis("DIJAGNOZA", cursorRecept.getStringAtCol("dijagnoza"));
                    dodajUpis("PARAM_O_01", cursorRecept.getStringAtCol("param_o_01"));
                    dodajUpis("PARAM_O_02", cursorRecept.getStringAtCol("param_o_02"));
                    dodajUpis("PARAM_O_03", cursorRecept.getStringAtCol("param_o_03"));
                    dodajUpis("PARAM_O_04", cursorRecept.getStringAtCol("param_o_04"));
                    dodajUpis("PARAM_O_05", cursorRecept.getIntAtCol("param_o_05"));
                    dodajUpis("PARAM_O_06", ereceptApotekaUid);
                    dodajUpis("PARAM_O_07", id.izabraniVid() + "");
                    dodajUpis("PARAM_O_08", cursorRecept.getIntAtCol("param_o_08"));
                    dodajUpis("PARAM_O_09", cursorRecept.getStringAtCol("param_o_09"));
                    dodajUpis("PARAM_O_10", cursorRecept.getIntAtCol("param_o_10"));
                    dodajUpis("PARAM_O_11", cursorRecept.getIntAtCol("param_o_11"));
                    dodajUpis("PARAM_O_12", cursorRecept.getIntAtCol("param_o_12"));
                    insertTab("erecept");
                }

                // Returns true whether or not the save worked. The erecept row is written only
                // after a successful save.
                return true;
            }
        }

        // An empty article name means the code was not found, unless the line is a service.
        if (txtSifranNatpis.getText().length() == 0 && !ideusluga) {
            SystemOut.println("-----pero-----4");
            SystemOut.println("-----pero-----4-" + txtSifranNatpis.getText());
            SystemOut.println("-----pero-----41-aControl == txtSifranNatpis.getText()" + aControl);
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        //	serija

        if (aControl == txtSerija) {
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, PrometKasaApotekaFisk.potvrda);
            return true;
        }

        if (aControl == txtRokTrajanja) {
            if (serija.length() != 0 && bar.equals("0")) {
                CitanjaPoTab2Listener.odreagujZa(txtSerija);
            }
            return true;
        }

        if (aControl == txtKol) {
            SystemOut.println("aControl == txtKol + txtKol.getText().trim() " + txtKol.getText().trim());
            if (txtTaksa.getText().trim().length() == 0) {
                // With no taksa the quantity defaults to 1.
                txtKol.setText("1");
            }
            txtKol.selectAll();

            // Column 0 of mdlSpisak holds the item numbers already on the receipt; a repeat is
            // refused.
            for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0))) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }

            bioNaRadiFokusa = false;
            if (Opcije.serija && serija.length() != 0) {
                // Serial, article and expiry are bound twice because the query uses them once in
                // the reservation subquery and once in the outer sum.
                ArrayList<Object> paramsZalihe = new ArrayList<Object>();
                paramsZalihe.add(Integer.valueOf(sklaid));

                if (Opcije.viseGodina) {
                    paramsZalihe.add(godina);
                }

                paramsZalihe.add(Integer.valueOf(nomenid));
                paramsZalihe.add(serija);
                // A missing expiry is replaced by the same fixed placeholder date here and in the
                // promets lookup below, so items without expiry match each other.
                paramsZalihe.add((rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja));
                paramsZalihe.add(Integer.valueOf(sklaid));

                if (Opcije.viseGodina) {
                    paramsZalihe.add(godina);
                }

                paramsZalihe.add(Integer.valueOf(nomenid));
                paramsZalihe.add(serija);
                paramsZalihe.add((rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja));
                String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                        + "FROM "
                        + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                        + " COALESCE((SELECT SUM(PS2.KOL) "
                        + " FROM predrac AS P2 "
                        + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                        + " WHERE P2.SKLAID = ? "
                        + " AND PS2.NOMENID = ? "
                        + " AND P2.VRPROM = 'RZ' "
                        + " AND PS2.SERIJA = ? "
                        + " AND PS2.ROK_TRAJANJA = ? "
                        + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
                        + " FROM promet AS P "
                        + "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + "   LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                        + "  WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                        + "  AND  PS.NOMENID = ? "
                        + " AND  PS.SERIJA = ? "
                        + " AND  PS.ROK_TRAJANJA = ? "
                        + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T "
                        + "HAVING LAGER<>0";

                CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
                // Stock is kept to 3 decimals.
                zalihe = NumberUtil.round(!pom_zalihe.isEmpty() ? (double) pom_zalihe.getDoubleAtCol("LAGER") : 0, 3);
                txtZalihe.setText(zalihe + "");
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", (rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja));
                dodajUslov("NOMENID", nomenid);
                CursorTableModel rs_provjera = (findCol("promets", "PROMETID"));
                // serijaProvjera stays false after a wrong serial.
                if (rs_provjera.isEmpty()) { // ako nema prometa za tu seriju, serija je pogrjesno unesena
                    serijaProvjera = false;
                    SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return false;
                }
            }

            return true;
        }
        if (kol == 0) {
            stampaPos(false);
            SystemOut.println("stampaPos3 ? aControl == txtKol--" + (aControl == txtKol));
            return true;
        }


        // The stock check runs only when zal_plus is on and the article is not U or P. Quantity is
        // refused only if stock falls under minzal and is also below kol. With zalihe 5, kol 7 and
        // minzal 0 it is refused. With zalihe 5, kol 3 and minzal 4 it passes.
        if (!proizvod.equalsIgnoreCase("U") && !proizvod.equalsIgnoreCase("P") && (zalihe - kol < minzal) && zalihe < kol && Opcije.zal_plus) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // Every line of a receipt must have the same sign as its balance, so sales and returns are
        // not mixed.
        if (kol > 0 && saldo < 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u minusu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (kol < 0 && saldo > 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u plusu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (malcen == 0 && !oznakaArtikla.equalsIgnoreCase("I")) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        if (aControl == txtTaksa) {
            bioNaSbroj = false;
            // Coming back from txtRadiFokusa clears the prescription numbers and re-reads the
            // article, so fund pricing starts again.
            if (bioNaRadiFokusa) {
                txtSbroj.setText("");
                txtSbrojO.setText("");
                CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
                saEkrana();
                bioNaRadiFokusa = false;
                return true;
            }

            // Participation group fields are shown and reachable only for orthopedic items.
            if (sifraOrtopedije != 0) {
                txtSifraPartGrupe.setVisible(true);
                txtSifraPartGrupeNaziv.setVisible(true);
                lblZaSifraPartGrupe.setVisible(true);
                txtSifraPartGrupe.setFocusable(true);
                txtSifraPartGrupeNaziv.setFocusable(true);
                lblZaSifraPartGrupe.setFocusable(true);
            } else {
                txtSifraPartGrupe.setVisible(false);
                txtSifraPartGrupeNaziv.setVisible(false);
                lblZaSifraPartGrupe.setVisible(false);
                txtSifraPartGrupe.setFocusable(false);
                txtSifraPartGrupeNaziv.setFocusable(false);
                lblZaSifraPartGrupe.setFocusable(false);
            }
            txtRadiFokusa.setFocusable(true);
            // Uses velcen times kol when velcen is non-zero, and then iznosrab is not taken off.
            // The added 0.00000001 lifts a value like 1.005, which is stored just below that in
            // binary, above the half before rounding.
            ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2);
            SystemOut.println("stepenasta kontrola taksa " + malcen);
            SystemOut.println("aControl txtTaksa------- ");
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));
            return true;
        }

        if (taksa.length() != 0 && "TtRr".indexOf(taksa) == -1) {
            SwingUtil.prikaziNeispravanUnos(this, "Za taksu unesite T ili R.");
            SwingUtil.setFocusTo(txtTaksa, true);
            return false;
        }

        //proveravanje lijekova sa B listom
        if (!proizvod.equalsIgnoreCase("U") && taksa.equalsIgnoreCase("R") && oznaka.equalsIgnoreCase("B")) {
            SwingUtil.prikaziNeispravanUnos(this, "Za lijekove na listi 'B' unesite oznaku 'T'.");
            SwingUtil.setFocusTo(txtTaksa, true);
            return false;
        }
        // With an empty taksa the flag alternates: the first exit moves focus to txtRadiFokusa and
        // sets it, and the next one moves focus to txtTaksa and clears it.
        if (aControl == txtSbroj || aControl == txtSbrojO) {
            if (bioNaSbroj && taksa.length() == 0) {
                SwingUtil.setFocusTo(txtTaksa, true);
                bioNaSbroj = false;
                return true;
            }

            if (!bioNaSbroj && taksa.length() == 0) {
                SwingUtil.setFocusTo(txtRadiFokusa, true);
            }

            bioNaSbroj = true;
            return true;
        }

        // When linked to prescriptions or orthopedics, a fund line needs a prescription or request
        // number. sifraOrtopedije picks which one is asked for.
        if (taksa.length() != 0 && (vezaKasaRecepti || vezaKasaOrtopedija) && (sbroj == 0) && (sbrojO == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj" + (sifraOrtopedije == 0 ? " recepta!" : " zahtjeva!"));
            SwingUtil.setFocusTo((sifraOrtopedije == 0 ? txtSbroj : txtSbrojO), true);
            return false;
        }
        // A taksa is allowed only for articles with a fund or orthopedic code.
        if (taksa.length() != 0 && sifraFonda == 0 && sifraOrtopedije == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Artikal nije na fondovskoj listi.");
            SwingUtil.setFocusTo(txtTaksa, true);
            return false;
        }

        if (aControl == txtRadiFokusa) {
            bioNaRadiFokusa = true;

            if (sifraFonda == 0) {
                dodajUslov("SIFRA", sifraOrtopedije);
                if (sifra_part_grupe != 0) {
                    dodajUslov("PART_GRUPA", sifra_part_grupe);
                }
                rs = readTab("usluge");
                fondcen = !rs.isEmpty() ? rs.getDoubleAtCol("CENA") : 0;
                pparticipacija = !rs.isEmpty() ? rs.getDoubleAtCol("PROC") : 0;
                participacija = !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0;
                if (rs.isEmpty()) {
                    // No usluge row for the code and group drops the orthopedic code.
                    sifraOrtopedije = 0;
                }

                oznaka = "A";
                // Turns the fixed participation amount into a percentage of the fund price, for
                // example IZNOS 3 and CENA 12 give 25.00. If no row is found, fondcen is 0 and the
                // double division gives NaN or infinity instead of throwing.
                pparticipacija = NumberUtil.round(participacija * 100 / fondcen, 2);

                if (vezaKasaRecepti && vezaKasaOrtopedija && !rs.isEmpty()) {
                    lblZaRecept.setVisible(false);
                    txtSbroj.setVisible(false);

                    lblZaOrtopediju.setVisible(true);
                    txtSbrojO.setVisible(true);

                    lblZaRecept.setFocusable(false);
                    txtSbroj.setFocusable(false);

                    lblZaOrtopediju.setFocusable(true);
                    txtSbrojO.setFocusable(true);
                }
            }

            SystemOut.println("aControl txtRadiFokusa------- ");
            // With no taksa the full retail price applies and there is no fund part. Otherwise
            // opcijaCena picks the base price: 1 is nabcena plus VAT (10 at 17% gives 11.70), 2 is
            // prodcena, 3 is prodcena minus opcijaIznos, and 4 is nabcena. Any other value leaves
            // malcen as it was.
            if (taksa.length() == 0) {
                SystemOut.println("---------taksa.length()==0");
                malcen = prodcena;
                fondcen = 0;
                razlika = 0;
            } else {
                if (opcijaCena == 1) {
                    malcen = NumberUtil.round(nabcena + nabcena * pdv / 100, 2);
                }
                if (opcijaCena == 2) {
                    malcen = prodcena;
                }

                if (opcijaCena == 3) {
                    malcen = NumberUtil.round(prodcena - opcijaIznos, 2);
                }

                if (opcijaCena == 4) {
                    malcen = nabcena;
                }
            }
            // The charged price is never below the fund price.
            if (malcen < fondcen) {
                malcen = fondcen;
            }
            SystemOut.println("------opcijaIznos------" + opcijaIznos);

        }

        if (taksa.length() == 0) {
            participacija = 0;
        }

        if (taksa.equalsIgnoreCase("R")) {
            participacija = 0;
        }

        if (taksa.equalsIgnoreCase("T")) {
            // Under T the patient pays pparticipacija percent of the fund price per unit. For
            // example, fondcen 12 at 25% with kol 2 gives 6.00.
            participacija = NumberUtil.round((fondcen) * pparticipacija / 100 * kol, 2);
        }

        if (taksa.length() != 0) {
            // This is the amount above the fund price, for example (15 - 12) * 2 = 6.00. With an
            // empty taksa, razlika keeps its earlier value, which txtRadiFokusa sets to 0.
            razlika = NumberUtil.round((malcen - fondcen) * kol, 2);
        }

        SystemOut.println("------participacijaaaaaaaa------" + participacija);
        SystemOut.println("------participacijaaaaaaaa------" + participacija);
        txtParticipacija.setText(participacija + "");
        txtRazlika.setText(razlika + "");

        if (sifraOrtopedije != 0) {
            if (aControl == txtSifraPartGrupe) {
                KeyListeners.poveziBrowseParticipacijeGrupe(txtSifraPartGrupe, application, PrometKasaApotekaFisk.potvrda, sifraOrtopedije);
                return true;
            }

            // Orthopedic lines under R or T need a valid participation group.
            if (sifra_part_grupe == 0 && (taksa.equalsIgnoreCase("R") || taksa.equalsIgnoreCase("T"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru grupe participacije!");
                SwingUtil.setFocusTo(txtSifraPartGrupe, true);
                return false;
            }

            if (sifra_part_grupe != 0 && txtSifraPartGrupeNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe participacije!");
                SwingUtil.setFocusTo(txtSifraPartGrupe, true);
                return false;
            }

        }

        if (aControl == txtRabvel) {
            SystemOut.println("aControl txtRabvel------- ");

            // barkod ocitan u polje kolicine prebacuje se u polje artikla
            if (txtKol.getText().trim().length() > 6) {
                txtBar.setText(txtKol.getText());
                CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
                kol = 1;
            }

            ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2);
            SystemOut.println("stepenasta rabvel " + malcen);
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));

            if (txtKol.getText().trim().length() > 6) {
                savePressed(pnlButtons.getComponent(0));
            }

            return true;
        }

        // barkod ocitan u polje kolicine prebacuje se u polje artikla
        if (txtKol.getText().trim().length() > 6) {
            txtBar.setText(txtKol.getText());
            CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
            kol = 1;
        }
        // The discount amount is derived from the percentage only if none was typed. For example,
        // malcen 20, kol 3 and 10% give 6.00.
        if (rabvel != 0 && iznosrab == 0) {
            iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
            txtIznosrab.setFocusable(true);
            txtIznosrab.setText(iznosrab + "");
        }
        ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2);
        SystemOut.println("stepenasta " + malcen);
        SystemOut.println("******malcen******" + malcen);

        txtUkupno.setText(String.valueOf(ukupno));
        txtCena.setText(String.valueOf(malcen));

        SystemOut.println("MALPROM-stepenasta: vrsta_skla ... " + vrsta_skla);
        // For warehouses other than M or Q, VAT is added on top of the total (100 at 17% gives
        // 17.0000). For M and Q, VAT is already inside the total (117 * 17 / 117 = 17). With
        // rabat_cena the discount is added back first. Without pred_pdv, both izpdv and pdv are
        // zeroed.
        if (Procedure.pred_pdv) {
            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
                izpdv = NumberUtil.round((double) (ukupno * pdv / 100), 4);
                SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
                SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
            } else {
                if (Opcije.rabat_cena) {
                    izpdv = NumberUtil.round((double) ((ukupno + iznosrab) * pdv / (pdv + 100)), 4);
                } else {
                    izpdv = NumberUtil.round((double) (ukupno * pdv / (pdv + 100)), 4);
                }
                SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
                SystemOut.println("MALPROM-stepenasta: U PETLJI ... " + pdv);
            }
        } else {
            izpdv = 0;
            pdv = 0;
        }
        // A prescription number may appear on only one item in the whole promets table.
        if (sbroj != 0) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sbroj);
            String sqlProvjera = "select P.DOK,PS.RBR from promets PS LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID where PS.SBROJ=? ";
            CursorTableModel provjeraSbroj = DataCollector.vratiKursorZa(sqlProvjera, params);
            boolean result = !provjeraSbroj.isEmpty();
            if (result) {
                int dokw = result == true ? (Integer) provjeraSbroj.getIntAtCol("DOK") : 0;
                int rbrw = result == true ? (Integer) provjeraSbroj.getIntAtCol("RBR") : 0;
                SwingUtil.prikaziNeispravanUnos(this, "Broj recepta je iskorišten na dokumentu broj " + dokw + " i redu " + rbrw + " ! ");
                SwingUtil.setFocusTo(txtSbroj, true);
                return false;
            }
        }

        // The same check applies to orthopedic request numbers, in SBROJO.
        if (sbrojO != 0) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sbrojO);
            String sqlProvjera = "select P.DOK,PS.RBR from promets PS LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID where PS.SBROJO=? ";
            CursorTableModel provjeraSbroj = DataCollector.vratiKursorZa(sqlProvjera, params);
            boolean result = !provjeraSbroj.isEmpty();
            if (result) {
                int dokw = result == true ? (Integer) provjeraSbroj.getIntAtCol("DOK") : 0;
                int rbrw = result == true ? (Integer) provjeraSbroj.getIntAtCol("RBR") : 0;
                SwingUtil.prikaziNeispravanUnos(this, "Broj recepta je iskorišten  na dokumentu broj " + dokw + " i redu " + rbrw + " ! ");
                SwingUtil.setFocusTo(txtSbrojO, true);
                return false;
            }

        }
        // When focus moves to txtRadiFokusa the margin is not worked out; that happens on the
        // later pass for the button.
        if (aControl == txtRadiFokusa) {
            SystemOut.println("aControl txtRadiFokusa------- ");


        } else {
            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {

                // kol cannot be 0 here, because a zero quantity returned earlier. When nabcen is 0
                // it is taken from the total. For example, ukupno 50 and nabcen 8 with kol 5 give
                // nabiznos 40, iznrazd 10 and razcen 20.00.
                if (nabcen == 0) {
                    nabcen = NumberUtil.round(ukupno / kol, 3);
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0);
                razcen = (malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0);
                SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
            } else {
                // For M and Q the VAT inside the total is removed before the purchase price and
                // margin are derived.
                if (nabcen == 0) {
                    nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0);
                razcen = (malcen != 0 ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0);
                SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
            }

        }

        return true;

    }

}
