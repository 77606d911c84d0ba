package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Point-of-sale cash register. Handles printing a sale to the fiscal or
 * non-fiscal printer, including the payment dialogs and the follow-up
 * updates, and the removal of a selected line.
 */
public class PrometKasaFisk extends BaznaKasa {

    private int sifraSaradnika = 0;
    protected int idSkladista = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int idSaradnika = 0;
    private String nacinPlacanja = "";
    private double ukSaldo = 0;
    private double saldoKupac = 0;
    private int kupacId = 0;
    private boolean opcijaKasaKupac = false;
    private double opcijaKasaKupacKredit = 0;
    private boolean opcijaKasaKupacObracun = false;
    private int kupacAkcija = 0;
    private boolean opcijaMultilevel = false;
    double iznosZaBonusKupca = 0;
    private JTextField txtNazivSkladista;
    private JTextField txtVrstaSkladista;
    private JTextField txtGotovinaIliRacun;
    private JTextField txtBrojRacuna;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtSifraKomitenta;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtRedniBroj;
    protected JTextField txtBar;
    private JTextField txtKusur;
    private JTextField txtBarKod;
    private boolean opcijaFiskalnaKasa = false;
    private JTextField txtKartica;

    public void stampaPos(boolean sDugmeta) {

        // In multilevel mode with payment type "A", the advance payment must be closed before
        // anything prints. If the form is cancelled or the advance stays open, focus returns to
        // the barcode field and the sale is left unprinted.
        if (opcijaMultilevel && nacinPlacanja.equalsIgnoreCase("A")) {
            ZatvaranjeAvansaMulti form = new ZatvaranjeAvansaMulti(application.getMainFrame(), sifraSaradnika, prometid, brojDokumenta, ukSaldo, txtSaradnikNatpis.getText().trim(), idSaradnika, idSkladista, txtBar);

            if (!form.execute()) {
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
            if (!form.avansZatvoren()) {
                SwingUtil.prikaziNeispravanUnos(this, "Avansna uplata nije zatvorena!");
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
        }

        if (opcijaMultilevel && ukSaldo > 0) {
            stampaVirman();
        }
        //ukoliko je nefiskalna kasa sa stampacem na kasi
        if (Opcija.ukljuceno(Opcija.STAMPA_NA_POS)) {
            stampaPosNefiskalna(true);
        }
        // At this point, a register that is not fiscal prints without the fiscal printer and
        // stops. With STAMPA_NA_POS on, such a register prints twice, first with true and then
        // with false.
        if (!opcijaFiskalnaKasa) {
            stampaPosNefiskalna(false);
            return;
        }

        // If no record was found, the total is zeroed. The check below then ends the method, so a
        // zero total never reaches the printer.
        if (!slogPronadjen) {
            ukSaldo = 0;
        }
        if (ukSaldo == 0) {
            return;
        }

        // Sales from a warehouse other than "M" need the customer's 13-character JIB, a non-zero
        // place and an address. If there is no customer row, the empty defaults fail the JIB check
        // first.
        if (!"M".equalsIgnoreCase(txtVrstaSkladista.getText().trim())) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");

            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";

            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            }
            if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            }
            if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifraKomitenta, true);
                return;
            }
        }

        double fiskGotovina = 0;
        double fiskVirman = 0;
        double fiskCek = 0;
        double fiskKartica = 0;
        double kusur = 0;
        int brojRacuna = brojDokumenta;
        int brojRacunaFisk = 1;
        boolean stampaj = false;

        // The bonus applies only when both balances are non-zero and the sale covers the
        // customer's balance. It closes the customer's row for the previous action (kupacAkcija -
        // 1). When datum is null, DATUM falls back to a fixed date.
        if (opcijaKasaKupacObracun && saldoKupac != 0 && ukSaldo != 0 && ukSaldo >= saldoKupac) {

            if (SwingUtil.upozorenjePotvrdjeno(this, "Da li kupac koristi bonus")) {

                iznosZaBonusKupca = saldoKupac;

                String sql = "UPDATE kupacobracun "
                        + "SET ISPLIZNOS  = " + iznosZaBonusKupca
                        + ",OPIS = '" + sifraSkladista + "/" + brojDokumenta + "/" + Util.formatDate(datum) + "'"
                        + ",SKLAID = " + idSkladista
                        + ",DOK = " + brojDokumenta
                        + ",DATUM = '" + (datum == null ? Util.strToDate("01.01.0001") : Util.dateToSQLDate(datum)) + "'"
                        + " WHERE AKCIJA=" + (kupacAkcija - 1)
                        + " AND KUPACID = " + kupacId;

                DataDoCode.izvrsiKod(sql);
            }

        }

        // This is always true here, because a register that is not fiscal has already returned.
        if (opcijaFiskalnaKasa) {

            // Preset amounts for a cash sale not paid by "V": cash is the total minus the bonus,
            // and the second amount is the bonus. For example, a total of 50.00 with a 10.00 bonus
            // gives 40.00 and 10.00. Otherwise the whole total goes into the second amount.
            if (ukSaldo > 0) {
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo,
                        NumberUtil.round(gotovinaIliRacun.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V") ? ukSaldo - iznosZaBonusKupca : 0, 2),
                        NumberUtil.round(gotovinaIliRacun.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V") ? 0 + iznosZaBonusKupca : ukSaldo, 2),
                        vrstaSkladista.equalsIgnoreCase("M"));
                if (id.execute()) {
                    stampaj = true;
                    // Indexes 1 to 5 are cash, transfer, cheque, card and change.
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                    kusur = id.izabraniIznosi(5);
                    txtKusur.setText("" + kusur);
                } else if (Opcije.verzija.equalsIgnoreCase("S")) {
                    SwingUtil.setFocusTo(txtBar, true);
                    return;
                }
            } else {
                // A negative total comes here, since zero returned earlier. The dialog picks the
                // fiscal receipt number, and change stays 0.
                brojRacunaFisk = 1;
                IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo, gotovinaIliRacun.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V"), vrstaSkladista.equalsIgnoreCase("M"));
                if (id.execute()) {
                    brojRacunaFisk = id.izabraniDokument();
                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);
                    stampaj = true;
                }
            }
        }


        // When articles are summed, the unit price is the summed amount over the summed quantity,
        // rounded to 2 places. For example, 3 pieces totaling 10.00 give 3.33. For warehouse "M"
        // without rabat_cena, the discount is taken off before dividing.
        boolean sumirajArtikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        String select = sumirajArtikle
                ? ("M".equalsIgnoreCase(txtVrstaSkladista.getText().trim())
                ? "SUM(PS.KOL)KOL,"
                + (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)"
                : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)") + "MALCEN"
                + ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,"
                + "(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB")
                : ("M".equalsIgnoreCase(txtVrstaSkladista.getText().trim())
                ? "PS.KOL,"
                + (!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
                : "ROUND(PS.MALCEN,2)MALCEN,")
                + "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
                : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");

        String order_group = sumirajArtikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        // The warehouse id is re-read by company and warehouse code, and set to 0 if there is no
        // row. The bonus update above used the value held before this.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rezultatUpita = readTab("skla");
        idSkladista = !rezultatUpita.isEmpty() ? rezultatUpita.getIntAtCol("ID") : 0;
        // This single prometid parameter is shared by the sale query, the fiscal print call, the
        // KARTICA updates and the kitchen query.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(prometid);

        String sql = ""
                + "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,"
                + "P.DPO," + select + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                + ",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                + " FROM " + TABELA_PROMET + " as P "
                + " LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS ON P.ID = PS.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                + " where P.ID = ? "
                + order_group;

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

        // Printing needs both sale rows and a confirmed dialog. If the printer call fails, the
        // total is zeroed and the window closes, and no payment row is written.
        if (data.getRowCount() > 0 && stampaj) {

            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (!Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifraSkladista, params, "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()), idSkladista)) {
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo = 0;
                    dispose();
                    return;
                }

            } else if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifraSkladista, params, "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()), idSkladista)) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                ukSaldo = 0;
                dispose();
                return;
            }
            if (fiskCek > 0) {
                IzmjenaPoljaZaDokument.izmjeniPolje("Č", TABELA_PROMET, "KARTICA", " where ID=? ", params);
            }
            // If both cheque and card amounts are positive, "K" is written after "Č" and replaces
            // it.
            if (fiskKartica > 0) {
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA_PROMET, "KARTICA", " where ID=? ", params);
            }

            // The warehouse id and the cash or invoice flag are added only when this option equals
            // exactly 1.
            if (Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1) {
                dodajUslov("SKLAID", idSkladista);
                dodajUslov("G_R", gotovinaIliRacun);
            }
            dodajUslov("PROMETID", prometid);
            // Cash is stored net of change. For example, 50.00 paid on a 42.30 total with 7.70
            // change stores 42.30.
            dodajUpis("GOTOVINA", (fiskGotovina - kusur));
            dodajUpis("VIRMAN", fiskVirman);
            dodajUpis("CEK", fiskCek);
            dodajUpis("KARTICA", fiskKartica);

            insertTab("nacin_placanja");
            ukSaldo = 0;
        }


        //Štampanje POS kuhinje
        if (Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA)) {
            // This runs whether or not the fiscal print happened, unless an earlier return was
            // taken. It covers only articles whose group id equals the option's numeric value,
            // lists the newest line first, and reads promet and promets directly.
            String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                    + "PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,"
                    + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
                    + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                    + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV "
                    + "NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA "
                    + "FROM  promet as P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                    + " WHERE "
                    + " P.ID = ? and N.GRUPAID= " + Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) + " ORDER BY PS.RBR DESC";

            CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);
            if (dataPos.getRowCount() > 0) {
                // The printer is "GENERIC" unless the option's description is non-blank.
                String imeStapaca = "GENERIC";
                if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                    imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                }
                Procedure.naStampacPos(dataPos, txtNazivSkladista.getText().trim(), "M".equalsIgnoreCase(txtVrstaSkladista.getText().trim()),
                        Util.formatDate(datum, true), kasa_sat, kasa_min, "", imeStapaca);
            }
        }

        // After a keyboard-triggered cash sale, focus steps through the header fields to the entry
        // field that fits the active options. When sDugmeta is true, focus is left where it is.
        if (gotovinaIliRacun.equalsIgnoreCase("G") && !sDugmeta) {
            SwingUtil.setFocusTo(txtBrojRacuna, true);
            if (Opcija.ukljuceno(Opcija.VERESIJA)) {
                SwingUtil.setFocusTo(txtKartica, true);
            }
            SwingUtil.setFocusTo(txtKasa_sat, true);
            SwingUtil.setFocusTo(txtKasa_min, true);
            SwingUtil.setFocusTo(opcijaKasaKupac ? (!opcijaKasaKupacObracun && opcijaKasaKupacKredit != 5 ? txtBarKod : txtBar)
                    : (opcijaMultilevel ? txtSaradnik : txtRedniBroj), true);
            if (!opcijaKasaKupac && !opcijaMultilevel) {
                SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
            }
        } else if (!sDugmeta) {
            SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
        }
    }

    /**
     * Deletion proceeds only if the current line is found and the user confirms, with the prompt
     * quoting its number. Only then does the base class delete it.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka \"" + redniBroj + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);

    }
}
