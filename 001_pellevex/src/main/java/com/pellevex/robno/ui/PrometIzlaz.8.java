package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometIzlaz extends PrometFrame {

    // Temp variables
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private Date dpo = null;
    private String racun = "";
    private int poslovna = 0;
    private double pdv = 0;
    private int rbr = 0;
    private double kol = 0;
    private double malcen = 0;
    private String sifpor = "";
    private int prs = 0;
    private String vrsta_skla = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int nomenid = 0;
    private int godina = 0;
    private int sifkor = 0;
    private JTextField txtVrprom;
    private JTextField txtDok;
    private JTextField txtNI_Dok;
    private JTextField txtRbr;

    @Override
    public void deletePressed(Component aControl) {
        // Provjera prava
        citanjeStavke();

        if (!stavkaPronadjena) {
            return;
        }

        // Users with kor_ovlascenje1 equal to 2 may delete only documents carrying their own
        // sifkor.
        if (Procedure.kor_ovlascenje1 == 2 && sifkor != Procedure.sifra_korisnika) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje dokumenta koji niste napravili!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        }

        // Ciklonizacija - TI
        if (Dodatak.ciklonizacija() && vrprom.equalsIgnoreCase("TI") && racun.length() != 0 && sifkor != Procedure.sifra_korisnika) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje TI dokumenta koji niste napravili!");
            return;
        }

        // Provjera elektronske fakture
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            CursorTableModel rs = readTab("promet");
            String IDefakture = !rs.isEmpty() ? rs.getStringAtCol("SALESINVOICEID") : "";
            String IDpdvEvidencije = !rs.isEmpty() ? rs.getStringAtCol("INDIVIDUALVATID") : "";

            int idPrometa = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            dodajUslov("vrsta", vrprom);
            dodajUslov("prometid", idPrometa); // promet.id
            dodajUslov("InvoiceId", IDefakture);

            // When E_FAKTURA_BAZA is on, the table is qualified with the database name held in
            // that option.
            rs = readTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt");

            String statusFakture = (!rs.isEmpty()) ? rs.getStringAtCol("status") : "";
            // An e-invoice ID blocks deletion unless its status is Otkazano or Odbijeno or the
            // user's ovlascenje is 99. A VAT record ID blocks deletion regardless of ovlascenje.
            if (((IDefakture.trim().length() > 0 && !statusFakture.equalsIgnoreCase("Otkazano") && !statusFakture.equalsIgnoreCase("Odbijeno")) && Procedure.ovlascenje != 99) || IDpdvEvidencije.trim().length() > 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Faktura je elektronski overena pa nije moguća nikakva promjena!");
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }
        }

        // Provjera poreskog perioda
        if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK"))
                && Procedure.zabranaDatuma(dpo)
                && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }

        // provjera vrste skladista
        if (vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
            SwingUtil.prikaziNeispravanUnos(this, "Maloprodaju brišite na kasi!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }

        // Confirmation comes last, so the user is asked only after every check has passed.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    /**
     * Creates a price-levelling (NI) document when the item's price malcen differs from the stored
     * selling price and the quantity is nonzero. It writes an NI header to promet, an item to
     * promets, and the NI number back onto the source document. It returns false only when the
     * header insert fails, and true otherwise, including when no levelling is needed.
     */
    protected boolean automatskaNivelacija() {
        int ni_dok = 0;
        int ni_brojDokumenta;
        double ni_iznos_razlike, ni_kol, ni_nabcen;
        int promid_niv;
        double ni_stara;
        double ni_razlika;
        String ni_tarifa;
        boolean result;
        double ni_izpdv, ni_pdv;

        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        ni_stara = Procedure.pom_prodajna_cena;

        if (malcen != ni_stara && kol != 0) {

            // For a return (PK) the sign flips and the stored price becomes the base. Example:
            // stara 10, malcen 12, kol 5 gives razlika 2 and iznos 10.00. As PK it gives razlika
            // -2, iznos -10.00 and nabcen 10.
            boolean nivelacijaPovrata = vrprom.equalsIgnoreCase("PK");
            ni_razlika = nivelacijaPovrata ? ni_stara - malcen
                    : malcen - ni_stara;
            ni_kol = kol;
            ni_nabcen = nivelacijaPovrata ? ni_stara : malcen;
            ni_tarifa = sifpor;
            // pocetni broj nivelacije izveden iz vrste prometa i broja dokumenta
            ni_brojDokumenta = vrprom.hashCode() * 1000 + (dok);

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "NI_DOK");


            ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

            // Numbers are tried in order. An NI_DOK already on the source is reused. Otherwise the
            // first free NI number is used, then max(DOK)+1 of NI documents. If all of these are
            // zero, the derived starting number stays.
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");

                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0,
                        txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "")
                        + " AND  VRPROM=? ", paramsDok);

                if (ni_dok_prvi != 0) {
                    ni_brojDokumenta = ni_dok_prvi;
                } else {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "NI");
                    rs = findCol("promet", "max(DOK)DOK");
                    int ddd = rs.isEmpty() ? 0 : rs.getIntAtCol("DOK");
                    if (ddd != 0) {
                        ni_brojDokumenta = ddd + 1;
                    }
                }
            }


            ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);

            // The tax contained in a gross amount is iznos * pdv / (100 + pdv). It applies only to
            // M stores of a VAT-paying company. Example: 117.00 at 17 gives 17.00.
            ni_izpdv = (Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M")) ? NumberUtil.round(
                    ni_iznos_razlike * pdv / (100 + pdv), 2) : 0;
            ni_pdv = (Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M")) ? pdv
                    : 0;

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prsid);
            // A null date is stored as 01.01.0001 rather than left empty.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            result = insertTab("promet");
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
            // The new header's ID is read back by the same key so that the item row can link to it
            // through PROMETID.
            rs = findCol("promet", "ID");
            promid_niv = rs.getIntAtCol("ID");
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", rbr);
            dodajUpis("NOMENID", nomenid);
            dodajUpis("KOL", ni_kol);
            // This mirrors the PK swap: a return records the item price as the old price, other
            // documents record the stored price.
            dodajUpis("STARA", nivelacijaPovrata ? malcen : ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            dodajUpis("FAKTCEN", ni_nabcen);
            dodajUpis("IZNFAKT", NumberUtil.round(ni_nabcen * ni_kol, 2));
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("POREZID", ni_tarifa);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result = insertTab("promets");

            // zapis broja nivelacije na izvorni dokument
            if (ni_brojDokumenta != ni_dok) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                dodajUpis("NI_DOK", ni_brojDokumenta);

                result = insertTab("promet");

            }

        }
        return true;
    }

    @Override
    public void printPressed(Component aControl) {
        // MMD Brcko - Specificna provjera - Da li je isporuka exportovana
        if (Dodatak.mmdBrcko() && Opcija.ukljuceno(Opcija.SINHRONIZACIJA)) {
            /* prvo provjeriti da li je dokument prije vec exportovan */
            CursorTableModel rs_provjera;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // Printing is refused while RAZMENA is empty.
            if (rs_provjera.getStringAtCol("RAZMENA").equals("")) {
                SwingUtil.prikaziObavjestenje(this, "Prije štampe morate exportovati dokument!");
                SwingUtil.setFocusTo(txtRbr);
                return;
            }
        }
        // End Brcko

        if (Opcija.ukljuceno(Opcija.STARA_VERZIJA)) { // staraVerzija
            IzvjestajRacuniStari form = new IzvjestajRacuniStari(application, " promet ", sifras, godina, vrprom,
                    dok, prs, poslovna);
            application.showFrame(form);
        } else {
            IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom, dok, prs,
                    poslovna);
            application.showFrame(form);
        }

        // nakon štampe dokument se označava razmjenom 'P'
        if (Dodatak.city()) {
            // saEkrana runs before the key parameters are built from the fields.
            saEkrana();
            CursorTableModel rs_provjera;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // The document is marked 'P' only if its row exists, and the mark is set even if
            // printing was cancelled.
            if (!rs_provjera.isEmpty()) {   // samo ako dokument postoji
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
    }

    /**
     * Prints the bill. In the newer layout each form is shown and then disposed. Spektar also
     * offers a delivery note when racun is not empty. Focus always returns to txtVrprom.
     */
    public void stampaRacun() {
        if (Opcija.ukljuceno(Opcija.STARA_VERZIJA)) {
            IzvjestajRacuniStari form = new IzvjestajRacuniStari(application, " promet ", sifras, godina, vrprom,
                    dok, prs, poslovna);
            application.showFrame(form);
        } else {
            IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom, dok, prs,
                    poslovna, true, "", "");
            application.showFrame(form);
            form.dispose();

            if ((Dodatak.spektar()) && racun.length() > 0 && SwingUtil.stampaPotvrdjena(this, "Štampa otpremnice?")) {
                form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom,
                        dok, prs, poslovna, true, "Otpremnica", VratiNazivIzvjestaja.izvjestajZaOtpremnicu());
                application.showFrame(form);
                form.dispose();
            }
        }


        SwingUtil.setFocusTo(txtVrprom, true);
    }
}
