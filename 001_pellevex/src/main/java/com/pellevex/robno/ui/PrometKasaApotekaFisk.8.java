package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PrometKasaApotekaFisk extends PrometFrame {

    private int smjena_kasa = 0;
    private String izlaz_kasa = "";
    private int godina = 0;
    private String ozn2 = "";
    private Date rok_trajanja;
    private String serija = "";
    private Date datum_kasa = null; // datum izlaza
    private double nomencen = 0;
    private double fondcen = 0;
    private double nabcena = 0;
    private double prodcena = 0;
    private double rabvel = 0; // procenat rabata
    private double iznosrab = 0; // iznos rabata
    private double ukupno = 0; // kol * cena
    private int opcijaCena = 0;
    private double opcijaIznos = 0;
    private double pdv = 0; // stopa pdv
    private double izpdv = 0; // iznos pdv
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0; // komitent
    private int nomenid = 0;
    private int porezid = 0;
    private String taksa = ""; // R ili T
    private String proizvod = ""; // U = usluga
    private double participacija = 0;
    private double pparticipacija = 0; //procenat participacije
    private double razlika = 0;
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    int sifraFonda = 0;
    int sifraOrtopedije = 0;
    int sifra_part_grupe = 0;
    int ljekarid = 0;
    int pacijentid = 0;
    boolean ideusluga = false; // true kada uz stavku ide automatska usluga
    private int sbroj = 0; //za kasu i recepte
    private int sbrojO = 0; //za kasu i ortopediju
    private boolean vezaKasaRecepti = false;
    private boolean vezaKasaOrtopedija = false;
    private JTextField txtSifrasVrsta;
    private JTextField txtBrojDokumenta;
    private JTextField txtIznosrab;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtTaksa;
    private JTextField txtParticipacija;
    private JTextField txtUkupno;
    private JTextField txtRazlika;
    /*
     polja koja su glavni uslovi i parametri polja tabele PROMET
     */
    private int dok = 0;
    /*
     polja koja su glavni uslovi i parametri polja tabele PROMETS
     */
    protected double malcen = 0;
    private double velcen = 0;
    private Date valuta = null;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    protected String vrsta_skla="";
    protected String g_r = "";
    protected double kol=0;
    protected int rbr=0;
    /**
     *
     * upis u bazu
     *
     * @return true - upis se izvrsio, false - upis se nije izvrsio
     */
    public boolean upis() {
        /*
         za novi promet provjera da li je dokument rezervisan na drugom racunaru
         */
        if (prometid == 0) {
            ArrayList<Object> paramsDokKontrola = new ArrayList<>();
            paramsDokKontrola.add(sklaid);
            paramsDokKontrola.add(izlaz_kasa);
            paramsDokKontrola.add(Procedure.computername);
            CursorTableModel ctmKontrolaDok
                    = DataCollector.vratiKursorZa("SELECT DOK, SIFKOR "
                            + "FROM kontrola "
                            + "WHERE SKLAID=? "
                            + "AND VRPROM=? "
                            + "AND SIFKOR<>?", paramsDokKontrola);
            // Rows are reservations held by other computers for the same store and movement type.
            // The rows are scanned only when the first one has a nonzero DOK.
            int kontrolaDok = !ctmKontrolaDok.isEmpty() ? ctmKontrolaDok.getIntAtCol("DOK") : 0;
            if (kontrolaDok != 0) {
                /*
                 ako postoji u kontroli dokument rezervisan ispisuje poruku o tome i selektuje broj dokumenta za unos
                 */
                for (int j = 0; j < ctmKontrolaDok.getRowCount(); j++) {
                    // Refused only when this exact document number is reserved elsewhere. A
                    // reservation of another number does not block the write.
                    if (ctmKontrolaDok.getIntAtCol(j, "DOK") == dok) {
                        SwingUtil.prikaziNeispravanUnos(this, "Dokument je rezervisan za računar "
                                + ctmKontrolaDok.getStringAtCol(j, "SIFKOR") + " !");
                        posleUspeleAkcije();
                        SwingUtil.setFocusTo(txtBrojDokumenta, true);
                        return false;
                    }
                }
            }
        }
        boolean result = false;
        /*
         automatska usluga ide uz proizvode sa taksom R ili T koji nisu usluga
         */
        if ((taksa.equalsIgnoreCase("R")
                || taksa.equalsIgnoreCase("T"))
                && !proizvod.equalsIgnoreCase("U")) {
            // Only ever set to true here, so otherwise it keeps its earlier value unless the
            // orthopedics rule below clears it.
            ideusluga = true;
        }
        // ortopedija bez fonda ide bez automatske usluge
        if ((vezaKasaOrtopedija || sifraOrtopedije != 0)
                && sifraFonda == 0) {
            ideusluga = false;
        }

        /*
         obavezna polja za tabelu PROMETS
         */
        if (nomenid == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (rbr == 0) {
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // This check also guarantees a nonzero kol for the divisions by kol further down.
        if (kol == 0) {
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        /*
         IZNOSRAB izracunato, izracunata stvarna vrijednost iznosa rabata
         */
        iznosrab = NumberUtil.round(iznosrab + .00000001, 2);
        /*
         UKUPNO kol * malcen
         */
        ukupno = NumberUtil.round((kol * malcen) + .00000001, 2);
        if (iznosrab != 0 && ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
            // For M and Q the discount is rebuilt so that the discounted unit price, rounded to 2
            // decimals, times kol gives exactly ukupno minus iznosrab. Example: kol 3, ukupno
            // 10.00, iznosrab 0.50 gives 9.50 / 3 = 3.1667, rounded 3.17, times 3 is 9.51, so
            // iznosrab becomes 0.49.
            iznosrab = ukupno - NumberUtil.round((kol * (NumberUtil.round(((ukupno - iznosrab) / kol), 2))) + .00000001, 2);
        }
        SystemOut.println("upis " + malcen);
        /*
         RAZLIKA kada nema takse
         */
        if (taksa.length() == 0) {
            // With no taksa, the customer pays the whole discounted amount.
            razlika = NumberUtil.round(ukupno - iznosrab, 2);
        }
        /*
         ubaci polja za tabelu PROMET
         */
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // DPO and VALUTA are never written as null; an empty date is sent as 01.01.0001. DPOR is
        // written as is.
        dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
        dodajUpis("DPOR", datum_kasa);
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        dodajUpis("KASA_SAT", kasa_sat);
        dodajUpis("KASA_MIN", kasa_min);
        dodajUpis("LJEKARID", ljekarid);
        dodajUpis("PACIJENTID", pacijentid);
        dodajUpis("SMJENA", smjena_kasa);
        dodajUpis("G_R", g_r);
        /*
         upis u bazu podataka
         */
        result = insertTab("promet");
        if (!result) {
            return false;
        }
        /*
         PROMETID iz tabele PROMET
         */
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        /*
         select iz baze podataka
         */
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        /*
         ako ima barem jedan red dobija ajdi
         */
        prometid = result ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        /*
         provjera da li postoji zapis - ako vraca false onda mozemo  ubaciti ovaj zapis jer ne postoji
         */
        rs = findCol("promets", "RBR");
        result = !rs.isEmpty();
        if (!result) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            if (Opcije.serija) {
                dodajUpis("SERIJA", serija);
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            dodajUpis("NOMENID", nomenid);
            dodajUpis("KOL", kol);
            dodajUpis("VELCEN", velcen);
            SystemOut.println("upis polje prije " + malcen);
            dodajUpis("MALCEN", malcen);
            SystemOut.println("upis polje " + malcen);
            dodajUpis("NOMENCEN", nomencen);
            dodajUpis("PDV", pdv);
            dodajUpis("IZPDV", izpdv);
            dodajUpis("RABVEL", rabvel);
            dodajUpis("IZNOSRAB", iznosrab);
            dodajUpis("RAZCEN", razcen);
            dodajUpis("IZNRAZD", iznrazd);
            dodajUpis("IZND", nabiznos);
            dodajUpis("NABCEN", nabcen);
            dodajUpis("IZNMALD", ukupno);
            dodajUpis("TAKSAP", taksa);
            // SBROJ and SBROJO are written only when the link to prescriptions or orthopedics is
            // on.
            if (vezaKasaRecepti) {
                dodajUpis("SBROJ", sbroj);
            }
            if (vezaKasaOrtopedija) {
                dodajUpis("SBROJO", sbrojO);
            }
            dodajUpis("PART_GRUPA", sifra_part_grupe);
            dodajUpis("IPARC", participacija);
            dodajUpis("RAZLIKA", razlika);
            dodajUpis("PPARC", pparticipacija);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("POREZID", porezid);
            dodajUpis("OZN2", ozn2);
            /*
             upis u bazu podataka
             */
            result = insertTab("promets");

            /*poziv procedure za display*/
            Procedure.naDisplej(txtSifranNatpis.getText(), kol,
                    NumberUtil.round((ukupno - iznosrab) / kol, 2),
                    ukupno, sklaid, fisk_galeb, opcFiskalPutanja);
            /*
             oznaci artikal kao stampan
             */
            ArrayList<Object> params = new ArrayList();
            params.add(new Integer(nomenid));
            // Flags the item in NOMEN with D in STAMPANO.
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
            // automatska usluga po opciji
            boolean opcijaUsluga = Opcija.ukljuceno(Opcija.APOTEKA_KASA_AUTOMATSKA_USLUGA);
            // The option value is truncated to an int and typed into the barcode field as the
            // service code, so 1234.0 becomes 1234.
            int iznos_usluga = (int) Opcija.vrednostDouble(Opcija.APOTEKA_KASA_AUTOMATSKA_USLUGA);
            if (opcijaUsluga && ideusluga) {
                ArrayList<Object> paramsRbr = new ArrayList<>();
                paramsRbr.add(prometid);
                // Writes the first free RBR of this PROMETID into txtRbr, so the service line does
                // not collide with the line just written.
                PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);
                /*
                 prvi slobodan rbr
                 */
                rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);

                /*
                 stavka usluge se dodaje naknadno na EDT-u
                 */
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        txtBar.setText(iznos_usluga + "");
                        txtKol.setText("1");
                        taksa = "R";
                        txtTaksa.setText(taksa);
                        /*
                         ucitaj vrijednosti sa ekrana
                         */
                        saEkrana();
                        // Simulates leaving the field so the item data for the service code is
                        // loaded. saEkrana around it reads the fields before and after the load.
                        CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
                        /*
                         ucitaj vrijednosti sa ekrana
                         */
                        saEkrana();
                        // If the configured code does not load an item with proizvod U, no service
                        // line is written. Because proizvod is U past this point, the nested upis
                        // never sets ideusluga again, so services do not chain.
                        if (!proizvod.equalsIgnoreCase("U")) {
                            return;
                        }

                        // Without velcen the discount is taken off the line total. Example: malcen
                        // 5.00, kol 1, iznosrab 0.50 gives 4.50. With velcen the total is velcen
                        // times kol, with no discount.
                        ukupno = NumberUtil.round(velcen != 0 ? velcen * kol : malcen * kol - iznosrab, 2);
                        txtUkupno.setText(String.valueOf(ukupno));
                        txtCena.setText(String.valueOf(malcen));

                        if (taksa.length() == 0) {
                            SystemOut.println("---------taksa.length()==0");
                            malcen = prodcena;
                            fondcen = 0;
                            razlika = 0;
                        } else {
                            SystemOut.println("opcijaUsluga-update2-V: izpdv ..nabcenaaaaaaaaaa. " + nabcena);
                            // Example for option 1: nabcena 10.00 with pdv 17 gives 11.70. A value
                            // outside 1 to 4 leaves malcen as loaded.
                            if (opcijaCena == 1) {
                                malcen = NumberUtil.round(nabcena + ((nabcena * pdv) / 100), 2);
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
                        saEkrana();
                        SystemOut.println("opcijaUsluga-update2-V: izpdv11 ..malcenaaaaaa. " + malcen);

                        /*
                         taksa R: bez participacije
                         */
                        if (taksa.equalsIgnoreCase("R")) {
                            participacija = 0;
                        }
                        /*
                         taksa T: participacija po procentu
                         */
                        if (taksa.equalsIgnoreCase("T")) {
                            // Example: fondcen 10.00, pparticipacija 20, kol 2 gives 4.00.
                            participacija = NumberUtil.round((((fondcen * pparticipacija) / 100) * kol), 2);
                        }
                        if (taksa.length() != 0) {
                            razlika = NumberUtil.round((malcen - fondcen) * kol, 2);
                        }
                        txtParticipacija.setText(participacija + "");
                        txtRazlika.setText(razlika + "");
                        iznosrab = NumberUtil.round(((malcen * kol * rabvel) / 100), 2);
                        /*
                         osvježi iznos rabata nakon provjere
                         */
                        txtIznosrab.setFocusable(true);
                        txtIznosrab.setText(iznosrab + "");
                        if (Procedure.pred_pdv) {
                            /*
                             PROMET:IZPDV
                             cijene bez PDV-a: osnovica x stopa PDV-a / 100
                             cijene sa PDV-om (M, Q): osnovica x stopa PDV-a / (100 + stopa PDV-a)
                             */
                            if (!"M".equals(txtSifrasVrsta.getText())
                                    && !"Q".equals(txtSifrasVrsta.getText())) {
                                // Example: ukupno 100.00 at 17 gives 17.0000.
                                izpdv = NumberUtil.round((ukupno * pdv) / 100, 4);
                                SystemOut.println("MALPROM-update2-V: izpdv ... " + izpdv);
                                SystemOut.println("MALPROM-update: vrsta_skla ... " + vrsta_skla);
                            } else {
                                // Example: ukupno 117.00 at 17 gives 17.0000, the tax already
                                // inside the price.
                                izpdv = NumberUtil.round((ukupno * pdv) / (100 + pdv), 4);
                                SystemOut.println("MALPROM-update1-M: izpdv ... " + izpdv);
                                SystemOut.println("MALPROM-stepenasta: U PETLJI ... " + pdv);
                            }
                        } else {
                            // Without pred_pdv, the rate is cleared as well as the amount, so PDV
                            // is written as 0.
                            izpdv = 0;
                            pdv = 0;
                        }
                        /*
                         ucitaj vrijednosti sa ekrana
                         */
                        saEkrana();
                        SystemOut.println("opcijaUsluga-update2222-V: izpdv ..malcenaaaaaa. " + malcen);
                        /*
                         PROMETS:NABCEN
                         */
                        if (!"M".equals(txtSifrasVrsta.getText())
                                && !"Q".equals(txtSifrasVrsta.getText())) {
                            if (nabcen == 0) {
                                // Derived only when no purchase price was loaded. For a service
                                // kol is 1, so nabcen equals the line total.
                                nabcen = NumberUtil.round(ukupno / kol, 3);
                            }
                            nabiznos = NumberUtil.round(nabcen * kol, 2);
                            /*
                             PROMETS:iznrazd
                             0 kada je malcen 0
                             */
                            iznrazd = (malcen == 0) ? 0 : NumberUtil.round((ukupno - nabiznos), 2);
                            /*
                             PROMETS:RAZCEN
                             procenat razlike u odnosu na ukupno, 0 kada je malcen 0
                             */
                            razcen = (malcen == 0) ? 0 : NumberUtil.round((iznrazd * 100) / ukupno, 2);
                            SystemOut.println("MALPROM-update2-M: nabiznos ... " + nabiznos);
                        } else {
                            if (nabcen == 0) {
                                nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
                            }
                            nabiznos = NumberUtil.round(nabcen * kol, 2);
                            /*
                             PROMETS:iznrazd
                             0 kada je malcen 0
                             */
                            iznrazd = (malcen == 0) ? 0 : NumberUtil.round((ukupno - nabiznos - izpdv), 2);
                            /*
                             PROMETS:RAZCEN
                             procenat razlike u odnosu na ukupno, 0 kada je malcen 0
                             */
                            razcen = (malcen == 0) ? 0 : NumberUtil.round((iznrazd * 100) / ukupno, 2);
                            SystemOut.println("MALPROM-update1-M: nabiznos ... " + nabiznos);
                        }

                        // Cleared before the nested upis so the service line itself does not
                        // request another service.
                        ideusluga = false;
                        /*
                         ucitaj vrijednosti sa ekrana
                         */
                        saEkrana();
                        SystemOut.println("opcijaUsluga-update2-V: izpdv ..nabcenaaaaaaaaaa. " + nabcena);
                        SystemOut.println("opcijaUsluga-update2-V: izpdv ..malcenaaaaaa. " + malcen);

                        /*
                         poziv metode upis
                         */
                        upis();
                        posleUspeleAkcije();
                    }

                });
            }
            // Returns the result of the PROMETS insert. Any service line is written later, on the
            // EDT.
            return result;
        }

        // Reached when a line with this RBR already exists in the document.
        SwingUtil.prikaziNeispravanUnos(PrometKasaApotekaFisk.this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
        result = false;
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtRbr, true);
        return result;
    }
}
