package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Promet form that recalculates amounts when fields lose focus and writes automatic nivelacija
 * records.
 */
public class PrometVelicine extends PrometFrame {

    /** The vrsta promjene. */
    private String vrstaPromjene;

    /** The dokument. */
    private int dokument;

    /** The datum knjizenja. */
    private Date datumKnjizenja;

    /** The redni broj stavke. */
    private int redniBrojStavke;

    /** The kolicina. */
    private double kolicina;

    /** The rabat procenat. */
    private double rabatProcenat;

    /** The iznos rabata. */
    private double  iznosRabata;

    /** The marza. */
    private double  marza;

    /** The porez procenat. */
    private double porezProcenat;

    /** The trosak. */
    private String trosak;

    /** The iz porez iznos. */
    private double  izPorezIznos;

    /** The iznos marze. */
    private double  iznosMarze;

    /** The iznos prodajni. */
    private double  iznosProdajni;

    /** The nabavni iznos. */
    private double  nabavniIznos;

    /** The cijena fakturna. */
    private double  cijenaFakturna;

    /** The cijena prodajna. */
    private double  cijenaProdajna;

    /** The txt skladiste vrsta. */
    private JTextField txtSkladisteVrsta;

    /** The txt vrsta promjene. */
    private JTextField txtVrstaPromjene;

    /** The txt pdv dodatak. */
    private JTextField txtPdvDodatak;

    /** The txt porez vrijednost. */
    private JTextField txtPorezVrijednost;

    /** The txt pdv dN. */
    private JTextField txtPdvDN;

    /** The txt redni broj stavke. */
    private JTextField txtRedniBrojStavke;

    /** The txt artikal. */
    private JTextField txtArtikal;

    /** The txt iz iznos porez. */
    private JTextField txtIzIznosPorez;

    /** The txt rabat. */
    private JTextField txtRabat;

    /** The txt iznos rabata. */
    private JTextField txtIznosRabata;

    /** The txt trosak. */
    private JTextField txtTrosak;

    /** The txt trosak posto1. */
    private JTextField txtTrosakPosto1;

    /** The txt trosak iznos2. */
    private JTextField txtTrosakIznos2;

    /** The txt marza. */
    private JTextField txtMarza;

    /** The txt iznos marza. */
    private JTextField txtIznosMarza;

    /** The txt cijena prodajna. */
    private JTextField txtCijenaProdajna;

    /** The txt iznos prodajni. */
    private JTextField txtIznosProdajni;

    /** The list txt kolicina. */
    private ArrayList<JTextField> listTxtKolicina;

    /** The list txt zalihe. */
    private ArrayList<JTextField> listTxtZalihe;
    
    /** The txt ni_dok. */
    private JTextField txtNI_Dok;

    /** The mdl spisak. */
    private DBTableModel mdlSpisak;

    /** The ostatak marze. */
    private double ostatakMarze = 0.0;

    /** The procenat ostatka marze. */
    private double procenatOstatkaMarze = 0.0;

    /** The ukupni rabat procenat. */
    private double ukupniRabatProcenat = 0.0;

    /** The prodajna cijena. */
    private double prodajnaCijena = 0.0;

    /** The porez m. */
    private double porezM = 0.0;

    /** The opcija akcijski rabat. */
    boolean opcijaAkcijskiRabat = false;

    /** The sifra poreza. */
    private String sifraPoreza = "";

    /** The skladiste id. */
    private int skladisteId;

    /** The nomen id. */
    private int nomenId;

    /** The godina. */
    private int godina;

    /** The prenosno skladiste id. */
    private int prenosnoSkladisteId = 0;

    /** The txt marza ostatak proc. */
    private JTextField txtMarzaOstatak, txtMarzaOstatakProc, txtRabatOstatakProc;

    /** The oznaka artikla. */
    private String oznakaArtikla = "";

    /**
     * Obrada izlaska iz polja: preracunavanja iznosa, premjestanje fokusa i provjere unosa.
     */
    @Override
	protected void lostFocus(Component control, Component nextControl) {
        // saEkrana runs first so vrstaPromjene holds the value just typed. For ulaz kinds the
        // zalihe fields are hidden.
        if (control == txtVrstaPromjene) {
          saEkrana();
          zamjenaVidljivosti();
            if (uslovUlaz()) {
                for (JTextField tf : listTxtZalihe) {
                    tf.setVisible(false);
                }
            }
            // PU turns prenosnica focusability on and every other kind turns it off.
            if (vrstaPromjene.equalsIgnoreCase("PU")) {
                fokusabilnostZaPrenosnice(true);
            }
            if (!vrstaPromjene.equalsIgnoreCase("PU")) {
                fokusabilnostZaPrenosnice(false);
            }
        }
        // Only "T" shows the trosak fields and jumps to the first one. Both paths return, so no
        // later check runs for this field.
        if (control == txtTrosak) {
            saEkrana();
            if (trosak.equalsIgnoreCase("T")) {
                vidljivostTrosakPolja(true);
                SwingUtil.setFocusTo(txtTrosakPosto1, true);
                return;
            }
            vidljivostTrosakPolja(false);
            return;
        }
        if (control == txtTrosakIznos2 && nextControl == txtRedniBrojStavke) {
            //kad se prelazi sa trosak iznos 2 na redni broj stavke, fokus ide na marzu
            SwingUtil.setFocusTo(txtMarza, true);
            return;
        }

        // Moving on from trosak posto1 skips pdv dodatak and goes straight to iznos rabata.
        if (control == txtTrosakPosto1 && nextControl == txtPdvDodatak) {
            SwingUtil.setFocusTo(txtIznosRabata, true);
            return;

        }
        // Runs only when leaving toward the first button. Example: iznos 120, kolicina 10 gives
        // price 12. Prices under 0.0001 show as "0".
        if (control == txtIznosProdajni && nextControl == pnlButtons.getComponent(0)) {
            saEkrana();
            cijenaProdajna = iznosProdajni / kolicina;
            txtCijenaProdajna.setText(cijenaProdajna < 0.0001 ? "0" : new StringBuilder(String.valueOf(NumberUtil.round(cijenaProdajna, 3))).toString());
            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
                // For M the amount includes tax. At 20 %, 120/1.2 = 100; with nabavni 80 this
                // gives marza 20 (25 %) and izPorez 120 − 100 = 20.
                iznosMarze = NumberUtil.round((iznosProdajni / ((porezProcenat + 100) / 100)) - nabavniIznos, 2);
                txtIznosMarza.setText(new StringBuilder(String.valueOf(iznosMarze)).toString());
                marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
                txtMarza.setText(new StringBuilder(String.valueOf(marza)).toString());
                izPorezIznos = NumberUtil.round(iznosProdajni - iznosProdajni / ((porezProcenat / 100) + 1), 2);
                txtIzIznosPorez.setText(new StringBuilder(String.valueOf(izPorezIznos)).toString());
            } else if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
                // For V no tax is split out, so izPorezIznos is zero.
                iznosMarze = NumberUtil.round((iznosProdajni - nabavniIznos), 2);
                txtIznosMarza.setText(new StringBuilder(String.valueOf(iznosMarze)).toString());
                marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
                txtMarza.setText(new StringBuilder(String.valueOf(marza)).toString());
                izPorezIznos = 0;
            }
        }

        // Runs only for izlaz kinds, and only when leaving toward the first button.
        if (control == txtIznosRabata && uslovIzlaz()) {
                if (nextControl == pnlButtons.getComponent(0)) {
                    saEkrana();
                    if (!opcijaAkcijskiRabat) {
                        // Example: rabat 5 on 10 × 10 gives 5 %. With akcijski rabat the typed
                        // percent is left alone, and only the total percent is kept, to 3
                        // decimals.
                        rabatProcenat = iznosRabata * 100 / (kolicina * cijenaFakturna);
                        txtRabat.setText("" + NumberUtil.round(rabatProcenat, 2));
                    }
                    if (opcijaAkcijskiRabat) {
                        ukupniRabatProcenat = NumberUtil.round((iznosRabata * 100) / (cijenaFakturna * kolicina), 3);
                    }

                    // Both lines use iznosProdajni before the rabat is subtracted. Swapping them
                    // would subtract the rabat twice from the price.
                    prodajnaCijena = NumberUtil.round((iznosProdajni - iznosRabata) / kolicina, 2);
                    iznosProdajni = NumberUtil.round(iznosProdajni - iznosRabata, 2);
                    if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
                        if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                            // For M the tax is taken out of the gross fakturna amount: 10 × 12 at
                            // 20 % gives 120·20/120 = 20. For V it is added on the net prodajna
                            // amount: 10 × 10 × 20/100 = 20. A PDV flag other than D or N leaves
                            // porezM at its previous value.
                            porezM = cijenaFakturna * kolicina * porezProcenat / (100 + porezProcenat);
                        }
                        if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                            porezM = 0;
                        }
                        txtPorezVrijednost.setText("" + NumberUtil.round(porezM, 2));
                    }
                    if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
                        if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                            porezM = prodajnaCijena * kolicina * porezProcenat / (100);
                        }
                        if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                            porezM = 0;
                        }
                        txtPorezVrijednost.setText("" + NumberUtil.round(porezM, 2));
                    }
                    txtCijenaProdajna.setText("" + NumberUtil.round(prodajnaCijena, 2));
                    txtIznosProdajni.setText("" + NumberUtil.round(iznosProdajni, 2));
                    //racunanje ostatka RUC-a nakon rabata
                    ArrayList<Double> listaRuc = new ArrayList<>();
                    // The list is read by index: 0 is ostatak marze, 1 is rabat percent, 2 is
                    // percent of ostatak marze.
                    listaRuc = racunanjeOstatkaRucRab(txtSkladisteVrsta.getText().trim(),
                            kolicina, cijenaFakturna, nabavniIznos, porezM, iznosRabata);
                    ostatakMarze = listaRuc.get(0);
                    int i = 1;
                    double rabProc = listaRuc.get(i);
                    int i1 = 2;
                    procenatOstatkaMarze = listaRuc.get(i1);
                    txtMarzaOstatak.setText(new StringBuilder(String.valueOf(NumberUtil.round(ostatakMarze, 3))).toString());
                    txtMarzaOstatakProc.setText(new StringBuilder(String.valueOf(NumberUtil.round(procenatOstatkaMarze, 3))).toString());
                    txtRabatOstatakProc.setText("" + NumberUtil.round(rabProc, 3));
                }
        }
        // Kolicina and zalihe fields are paired by list index. For izlaz kinds, a quantity above
        // zaliha is rejected only when Opcije.zal_plus is set or the oznaka is "-". Non-numeric
        // text in either field makes parseDouble throw NumberFormatException.
        if (listTxtKolicina.contains(control)) {
            saEkrana();
            updateKolicine();
            if (uslovIzlaz()){
            JTextField txtPolje = (JTextField) control;
            String aString = txtPolje.getText();
            if (!aString.isEmpty()) {
                if (Double.parseDouble(aString) > Double.parseDouble(listTxtZalihe.get(listTxtKolicina.indexOf(control)).getText()) && (Opcije.zal_plus ||
                        oznakaArtikla.equalsIgnoreCase("-"))) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu kolicinu na lageru za datu velicinu.");
                    txtPolje.setText("");
                    SwingUtil.setFocusTo(txtPolje);
                }
            }
            }
        }
        // Column 0 of mdlSpisak holds redni brojevi, and the cast needs an Integer there. A number
        // already in the document is refused and focus goes back to it.
        if (control == txtArtikal && nextControl != txtRedniBrojStavke) {
            for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                if (redniBrojStavke == (int) mdlSpisak.getValueAt(i, 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne mo\u017eete " + Nazivi.mijenjati(false) + " slog  \"" + redniBrojStavke + " \"  koji ve\u0107 postoji u dokumentu !");
                    SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                }
            }
            return;

        }
    }

    /**
     * Uslov izlaz.
     * 
     * @return true, if successful
     */
    private boolean uslovIzlaz() {
    	// Reads the field text, trimmed and case-insensitive, not vrstaPromjene. A kind in neither
    	// this list nor the ulaz list counts as neither.
    	boolean uslov = false;
        if (txtVrstaPromjene.getText().trim().equalsIgnoreCase("IZ")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("PK")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("MN")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("GR")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("IT")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("AV")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("SA")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("KA")) {
        	uslov = true;
        }
        return uslov;
    }

    /**
     * Uslov ulaz.
     * 
     * @return true, if successful
     */
    private boolean uslovUlaz() {
    	boolean uslov = false;
        if (txtVrstaPromjene.getText().trim().equalsIgnoreCase("UL")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("PI")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("IN")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("PD")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("FR")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("IP")
        || txtVrstaPromjene.getText().trim().equalsIgnoreCase("OT")) {
        	uslov = true;
        }
        return uslov;
    }

    /**
     * Automatska nivelacija.
     * 
     * @return true, if successful
     */
    protected boolean automatskaNivelacija() {
        // Writes a nivelacija record only when the new price differs from the stored one and the
        // quantity is non-zero. Otherwise nothing is written and the result is still true. The
        // stored price is read from Procedure.pom_prodajna_cena after the cenaNomen call.
        Procedure.cenaNomen(nomenId, skladisteId, godina, txtSkladisteVrsta.getText().trim());
        double ni_stara = Procedure.pom_prodajna_cena;
        if (((cijenaFakturna != ni_stara) && (kolicina != 0.0))) {

            // For PK the direction is reversed: the difference is old minus new, and STARA and
            // NABCEN take the swapped prices.
            boolean nivelacijaPovrata = vrstaPromjene.equalsIgnoreCase("PK");
            double ni_razlika = nivelacijaPovrata ? ni_stara - cijenaFakturna : cijenaFakturna - ni_stara;
            double ni_kol = kolicina;
            double ni_nabcen = nivelacijaPovrata ? ni_stara : cijenaFakturna;
            String ni_tarifa = sifraPoreza;
            // This number is kept only when no NI_DOK is stored and no free NI number is found.
            int ni_brojDokumenta = vrstaPromjene.hashCode() * 1000 + dokument;

            // The key set is rebuilt before every findCol and insertTab call. GODINA is included
            // only when Opcije.viseGodina is set.
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);
            dodajUslov("PRSID", prenosnoSkladisteId);
            //cita NI_DOK iz prometa ako je broj nivelacije vec dodijeljen
            CursorTableModel rs = findCol("promet", "NI_DOK");
            // An empty result gives 0, meaning no nivelacija number has been assigned to this
            // promet yet.
            final int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else {
                //ako ne postoji, trazi prvi slobodan broj nivelacije
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(skladisteId);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");
                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK",
                        " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
                if (ni_dok_prvi != 0) {
                    ni_brojDokumenta = ni_dok_prvi;
                }
            }

            // Example: kol 10, razlika 2 gives 20. With skladiste M, pdv_preduzeca and 20 % tax,
            // IZPDV is 20·20/120 = 3.33.
            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);

            double ni_izpdv = (Procedure.pdv_preduzeca && txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) ? NumberUtil.round(ni_iznos_razlike * porezProcenat / (100 + porezProcenat), 2) : 0;
            double ni_pdv = (Procedure.pdv_preduzeca && txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) ? porezProcenat : 0;

            SystemOut.println("nivelacije--------2" + vrstaPromjene);

            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prenosnoSkladisteId);
            // A null booking date is written as 01.01.0001.
            dodajUpis("DPO", datumKnjizenja == null ? Util.strToDate("01.01.0001") : datumKnjizenja);
            // If the header insert fails, no item is written.
            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }

            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prenosnoSkladisteId);
            // Reads back the ID of the header just inserted, using the same keys, so the item row
            // can point to it through PROMETID.
            rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", redniBrojStavke);
            dodajUpis("NOMENID", nomenId);
            dodajUpis("KOL", ni_kol);
            dodajUpis("STARA", nivelacijaPovrata ? cijenaFakturna : ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("IZND", ni_iznos_razlike);
            dodajUpis("POREZID", ni_tarifa);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);

            result = insertTab("promets");
            // NI_DOK is written into the source promet only when the number is newly assigned, so
            // later runs reuse the same nivelacija document.
            if (ni_brojDokumenta != ni_dok) {
                //upisuje novi broj nivelacije u izvorni promet
                dodajUslov("SKLAID", skladisteId);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrstaPromjene);
                dodajUslov("DOK", dokument);
                dodajUslov("PRSID", prenosnoSkladisteId);

                dodajUpis("NI_DOK", ni_brojDokumenta);
                result = insertTab("promet");

            }

            return true;
        }
        return true;
    }
}
