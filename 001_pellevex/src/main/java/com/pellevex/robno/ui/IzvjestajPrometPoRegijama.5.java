package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.List;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtNatpisVrprom;
    private JTextField txtVoziloNatpis;
    private JTextField txtKolicine;
    private String sifras;
    private String sifrasLager = "";
    private int sifrak = 0;
    private int sifrak2 = 0;
    private String brend = "";
    private int grupaOd = 0;
    private int grupaDo = 0;
    private String grupe = "";
    private String podgrupaOd = "";
    private String podgrupaDo = "";
    private String opisn = "";
    private int sifranOd = 0;
    private int sifranDo = 0;
    private String artikli = "";
    private String vrprom = "";
    private String porez1 = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private String proizvod = "";
    private String gratis = "";
    private String kanalProdaje = "";
    private int faza = 0;
    private String maloprodaja = "";
    private int regija = 0;
    private int mesto = 0;
    private int putnikOd = 0;
    private int putnikDo = 0;
    private String putnik_uslov = "";
    private int putnik1Od = 0;
    private int putnik1Do = 0;
    private int poslovna = 0;
    private int kategorija = 0;
    private int vozilo = 0;
    private double vrednostOd = 0.0;
    private double vrednostDo = 0.0;
    private int godina = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private int komtid2 = 0;
    private int poslovnaid = 0;
    private int vel = 0;
    private JRadioButton radioPoslovna;
    private JRadioButton radioSifra;
    private JRadioButton radioKolOpadajuci;
    private JRadioButton radioMarzaOpadajuci;
    private JRadioButton radioNaziv;
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPredrac;
    private JRadioButton radioDpor;
    private JCheckBox checkUvoznik;
    private JCheckBox checkProizvodjac;
    private JCheckBox checkDobavljac;
    private JCheckBox checkKasa;
    private List listIzbor;
    private JCheckBox checkExportExcel;
    private JCheckBox checkKonsolidacija;
    private JCheckBox checkINO;
    private String izv_sort;
    private String izv_sort1;
    private String izv_sifra1;
    private String izv_naziv1;
    private String izv_sifra2;
    private String izv_naziv2;
    private String izv_sifra3;
    private String izv_naziv3;
    private String izv_sifra4;
    private String izv_naziv4;
    private String izv_sifra5;
    private String izv_naziv5;
    private String izv_sifra11;
    private String izv_naziv11;
    private String izv_sifra12;
    private String izv_naziv12;
    private String izv_sifra13;
    private String izv_naziv13;
    private String izv_sifra14;
    private String izv_naziv14;
    private String izv_sifra15;
    private String izv_naziv15;
    private String izv_regija;
    private String izv_mesto;
    private String izv_putnik;
    private String izv_komt;
    private String izv_poslovna;
    private String izv_kategorija;
    private String izv_vrprom;
    private String izv_porez1;
    private String izv_komt2;
    private String izv_nomen;
    private String izv_grupa;
    private String izv_podgrupa;
    private String izv_vrednost;
    private String izv_naslov1;
    private String izv_label1;
    private String izv_label2;
    private String izv_label3;
    private String izv_label4;
    private String izv_label5;
    boolean izv_stampa1;
    boolean izv_stampa2;
    boolean izv_stampa3;
    boolean izv_stampa4;
    boolean izv_stampa5;
    int izv_stampa_kol;
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    private JTextField txtSaldoVrednost7;
    private JTextField txtSaldoVrednost8;
    private JTextField txtSaldoVrednost9;
    private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11;
    private JTextField txtSaldoVrednost12;
    private JTextField txtSaldoVrednost13;
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;
    private JTextField txtSaldoVrednostKol3;
    JLabel lblDvaReda;
    JLabel lblTriReda;
    JLabel lblMaliZaSedamSalda;
    JLabel lblTrinaestRedova;
    JLabel lblJan;
    JLabel lblFeb;
    JLabel lblMart;
    JLabel lblApril;
    JLabel lblMaj;
    JLabel lblJun;
    JLabel lblJul;
    JLabel lblAvg;
    JLabel lblSept;
    JLabel lblOkt;
    JLabel lblNov;
    JLabel lblDec;
    JLabel lblUkupno;

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        if (listIzbor.getItems().length == 0) {
            //Da bi se izabrale opcije za pracenje izvjestaja!
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite opcije u " + Nazivi.lijevom(false) + " uglu za praćenje  " + Nazivi.izvještaja(false) + "!");
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (listIzbor.getItems().length == 0) {
            return;
        }

        if (aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
            //                       Da bi se koristili KOL*TEZINA, Frekvencija, Rabat rekapitulacija  ili Superanaliza morate izabrati 
            //  samo jednu vrstu promjena!
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            }
        }

        String selectExportT = Dodatak.piramida() ? " T.BRKOM, T.KOMPALETA," : "";
        String selectExport = Dodatak.piramida() ? ", N.BRKOM, N.KOMPALETA" : "";
        String select_adresa_komitenta = ", '' ADRESA";
        String select_adresa_poslovna = ", '' ADRESA";
        String tSelect_adresa_komitenta = ", '' ADRESA";
        String selectDatum = radioDpor.isSelected() ? "P.DPOR" : "P.DPO";
        for (int i = 0; i < listIzbor.getItems().length; i++) {
            if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
                select_adresa_komitenta = ", K.ADRESA";
                if (radioPoslovna.isSelected()) {
                    select_adresa_poslovna = ", PO.ADRESA";
                }
                tSelect_adresa_komitenta = ", CAST(T.ADRESA AS CHAR)ADRESA";
                break;
            }
        }
        boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel cr = findCol("komt", "ID");
        komtid = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;

        dodajUslov("SIFRA", porez1);
        cr = findCol("porez", "ID");
        int porezid = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak2);
        cr = findCol("komt", "ID");
        komtid2 = !cr.isEmpty() ? cr.getIntAtCol("ID") : 0;
        int provjera = 0;
        String uslovKomt2 = "";
        if (komtid2 != 0) {
            provjera += checkProizvodjac.isSelected() ? 1 : 0;
            provjera += checkUvoznik.isSelected() ? 1 : 0;
            provjera += checkDobavljac.isSelected() ? 1 : 0;
            if (provjera > 1) {
                SwingUtil.prikaziObavjestenje(this, "Možete izabrati samo jedno: uvoznika, dobavljača ili proizvođača!");
                return;
            }
            uslovKomt2 += checkProizvodjac.isSelected() ? " and KP.ID = ?" : "";
            uslovKomt2 += checkUvoznik.isSelected() ? " and KU.ID = ?" : "";
            uslovKomt2 += checkDobavljac.isSelected() ? " and KD.ID = ?" : "";
        }
        String izv_kolicina = txtKolicine.getText();
        if (izv_kolicina.equalsIgnoreCase("+")) {
            uslovKomt2 += " and PS.KOL>0 ";
        }
        if (izv_kolicina.equalsIgnoreCase("-")) {
            uslovKomt2 += " and PS.KOL<0 ";
        }
        if (izv_kolicina.equalsIgnoreCase("*")) {
            uslovKomt2 += " and PS.kol<0 and P.KNJIZENO='N' ";
        }
        String rpt_kol_a = "";
        String rpt_kol_b = "";
        String rpt_kol_c = "";
        String rpt_izpdv = "";
        String rpt_kol = "";
        String rpt_order_group = "";
        String rpt_iznmald_a = "";
        String rpt_iznmald_b = "";
        String rpt_malcen = "";
        String rpt_iznmald = "";
        rpt_kol = "";
        String rpt_kol_d = "";
        String sql_polja = ",COUNT(DISTINCT(P.KOMTID))BRKOMT ";
        String sql_poljaT = ",T.BRKOMT ";

        podesiIzvjestaj();

        if (aName.equalsIgnoreCase("Prodajni Iznos")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*V.KOEF,PS.IZNMALD))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*V.KOEF,PS.IZNMALD))))";
                rpt_malcen = "SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZNMALD/PS.KOL),PS.MALCEN))MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald_a = "sum(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                        rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS)";
        }
        if (aName.equalsIgnoreCase("Pregled sa Maržom")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF,PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV)))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))/PS.KOL),PS.MALCEN))))MALCEN";
                sql_polja = ",SUM((IF(V.STRANA='I',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(IZND)*V.KOEF,(IZND)))))-((IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(IZND)*V.KOEF,IZND))))))IZND,SUM((IF(V.STRANA='I',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-((IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))IZNRAZD,COUNT(DISTINCT(P.KOMTID))BRKOMT ";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                        rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV))";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
                sql_polja = ",SUM(PS.IZND)IZND,SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)IZNRAZD,COUNT(DISTINCT(P.KOMTID))BRKOMT ";
            }
            sql_poljaT = ",ROUND(IFNULL(T.IZNRAZD*100/T.IZND,T.IZNRAZD-T.IZNRAZD),2)RAZCEN,T.IZNRAZD,T.BRKOMT ";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS I MARŽA)";
        }
        if (aName.equalsIgnoreCase("Iznos-Rabat")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(S.VRSTA_SKLADISTA='M',(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL),(IF(V.STRANA='I',(PS.IZNMALD/PS.KOL),PS.MALCEN))))MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                        rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }
        if (aName.equalsIgnoreCase("Iznos-Rabat+PDV")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD)*V.KOEF,(PS.IZNMALD)))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)))))";
                rpt_malcen = "SUM(IF(V.STRANA='U' OR V.STRANA='N',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),(IF(V.STRANA='I',((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL),PS.MALCEN))))MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald_a = "sum((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                        rpt_kol = "sum(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
        }
        if (aName.equalsIgnoreCase("RUC")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM((IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)))))-(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND))))))";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            } else {
                rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)";
                rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
                rpt_malcen = "PS.MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (RUC)";
        }
        if (aName.equalsIgnoreCase("Nabavni Iznos")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald_a = "SUM(IF(V.STRANA='I'OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*V.KOEF,PS.IZND))))";
                rpt_iznmald_b = "SUM(IF(V.STRANA='U' OR V.STRANA='F' OR V.STRANA='N',PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*V.KOEF,PS.IZND))))";
                rpt_malcen = "SUM(IF(V.STRANA='I' OR V.STRANA='U' OR V.STRANA='N',(PS.IZND/PS.KOL),PS.NABCEN))MALCEN";
            } else {
                rpt_iznmald_a = "SUM(PS.IZND)";
                rpt_iznmald_b = "(PS.IZND-PS.IZND)";
                rpt_malcen = "PS.NABCEN MALCEN";
            }
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (NAB. IZNOS)";
        }
        if (aName.equalsIgnoreCase("Kol * Težina")) {
            rpt_iznmald_a = "SUM(ROUND(PS.KOL * N.TEZINA,2))";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (TEŽINA)";
        }
        if (aName.equalsIgnoreCase("Frekvencija")) {
            rpt_iznmald_a = "SUM(PS.IZND-PS.IZND+1.00)";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (FREKVENCIJA)";
        }
        if (aName.equalsIgnoreCase("Rabat rekapitulacija")) {
            rpt_iznmald_a = "SUM(PS.IZNMALD)";
            rpt_iznmald_b = "(PS.IZND-PS.IZND)";
            rpt_malcen = "PS.MALCEN";
            rpt_kol = "(SUM(PS.KOL))";
            sql_poljaT = " ,T.RAB_RED, T.RAB_AKC, T.RAB_AV, T.RAB_UK,T.IZNOS,T.BRKOMT ";
            sql_polja = " ,SUM(PS.IZNOSRED) RAB_RED ,SUM(PS.IZNOSAKC) RAB_AKC, SUM(PS.IZNOSAVR) RAB_AV, SUM(PS.IZNOSRAB) RAB_UK, SUM(PS.IZNMALD-PS.IZNOSRAB) IZNOS,COUNT(DISTINCT(P.KOMTID))BRKOMT ";
            izv_naslov1 = "PREGLED PO" + izv_naslov1 + " (REKAPITULACIJA)";
        }
        if (aName.equalsIgnoreCase("Superanaliza")) {
            rpt_iznmald_a = "SUM(PS.IZNMALD-PS.IZNOSRAB)";
            rpt_iznmald_b = "(PS.IZNMALD-PS.IZNMALD)";
            rpt_malcen = "PS.MALCEN";
            rpt_kol = "(SUM(PS.KOL))";
            sql_poljaT = " ,T.BRFAKT,T.BRKOMT,T.BRISTOVAR ";
            sql_polja = " ,COUNT(DISTINCT(P.DOK))BRFAKT,COUNT(DISTINCT(P.KOMTID))BRKOMT,COUNT(DISTINCT CONCAT(P.KOMTID, '-', P.POSLOVNAID))BRISTOVAR ";
            if (Dodatak.trimix()) {
                sql_poljaT += ",T.H_KOL";
                sql_polja += ",ROUND(SUM(PS.KOL*N.ZAPREMINA),5) H_KOL";
            }
            izv_naslov1 = "SUPERANALIZA PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }
        if (aName.equalsIgnoreCase("(Prodajni Iznos)")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald = "PS.IZNMALD*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald = "(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                    }
                }
            } else {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS)";
        }
        if (aName.equalsIgnoreCase("(Iznos-Rabat)")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald = "((PS.IZNMALD-PS.IZNOSRAB)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                    }
                }
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT)";
        }
        if (aName.equalsIgnoreCase("(Iznos-Rabat+PDV)")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*IF(V.STRANA='I',-1,1)";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald = "((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_kol = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                    }
                }
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (IZNOS-RABAT+PDV)";
        }
        if (aName.equalsIgnoreCase("(RUC)")) {
            if (vrprom == null || vrprom.contains(",")) {
                rpt_iznmald = "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)*V.KOEF";
                rpt_kol = "(SUM(PS.KOL*V.KOEF*IF(V.STRANA='I',-1,1)))";
                rpt_malcen = "PS.MALCEN";
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (RUC)";
        }
        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL)";
                rpt_kol_d = "(L.KOL)";
                if (Dodatak.piramida()) {
                    if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                        rpt_iznmald = "(PS.IZNMALD*V.KOEF*if(P.VRPROM='FP',-1,1))";
                        rpt_kol = "(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1))";
                    }
                }
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE)";
        }
        if (aName.equalsIgnoreCase("(Količine - Sirovine)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD-PS.IZNOSRAB-PS.IZND";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL*SA.KOL)";
                rpt_kol_d = "(L.KOL)";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE)";
        }
        if (aName.equalsIgnoreCase("(Kol*Kom)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNMALD";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(PS.KOL*N.BRKOM)";
                rpt_kol_d = "(PS.KOL*N.BRKOM)";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (KOLIČINE*KOM)";
        }
        if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else if (vrprom.contains(",")) {
                SwingUtil.prikaziObavjestenje(this, "Unesite samo jednu vrstu promjene!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return;
            } else {
                rpt_iznmald = "PS.IZNFAKT";
                rpt_malcen = "PS.MALCEN";
                rpt_kol = "(SUM(PS.KOL))";
            }
            izv_naslov1 = "TOTALI PO" + izv_naslov1 + " (NABAVNI IZNOS)";
        }

        if (!aName.equalsIgnoreCase("Prodajni Iznos") && !aName.equalsIgnoreCase("Pregled sa Maržom") && !aName.equalsIgnoreCase("Iznos-Rabat") && !aName.equalsIgnoreCase("Iznos-Rabat+PDV") && !aName.equalsIgnoreCase("RUC") && !aName.equalsIgnoreCase("Nabavni Iznos") && !aName.equalsIgnoreCase("Kol * Težina") && !aName.equalsIgnoreCase("Frekvencija") && !aName.equalsIgnoreCase("Rabat rekapitulacija") && !aName.equalsIgnoreCase("Superanaliza")) {
            izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),32 desc";
        } else {
            izv_sort1 = "(0+SIFRA1),(0+SIFRA2),(0+SIFRA3),(0+SIFRA4),21 desc";
        }
        if (radioSifra.isSelected()) {
            izv_sort1 = izv_sort;
        }
        if (radioKolOpadajuci.isSelected()) {
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,19 desc";
        }
        if (radioNaziv.isSelected()) {
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(NAZIV5)";
        }
        if (radioMarzaOpadajuci.isSelected() && aName.equalsIgnoreCase("Pregled sa Maržom")) {
            izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,IZNRAZD desc";
        }
        if (vrprom == null || vrprom.contains(",")) {
            rpt_kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
            rpt_kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))))";
            rpt_kol_c = "PS.KOL";
            rpt_izpdv = "PS.IZPDV";
            rpt_order_group = " GROUP BY " + izv_sort + (vrednostDo != 0 ? " HAVING (IZNMALD_A BETWEEN ? AND ?) " : "");
            if (Dodatak.piramida()) {
                if (vrprom != null && vrprom.contains(",") && (vrprom.contains("IZ") || vrprom.contains("iz"))) {
                    rpt_kol_a = "(SUM(PS.KOL*V.KOEF*if(P.VRPROM='FP',-1,1)))";
                    rpt_kol_b = "(PS.KOL-PS.KOL)";
                    rpt_kol_c = "(PS.KOL-PS.KOL)";

                }
            }
        } else {
            rpt_kol_a = "SUM(PS.KOL)";
            rpt_kol_b = "(PS.KOL-PS.KOL)";
            rpt_kol_c = "(PS.KOL-PS.KOL)";
            rpt_izpdv = "SUM(PS.IZPDV)";
            rpt_order_group = " GROUP BY " + izv_sort + (vrednostDo != 0 ? " HAVING (IZNMALD_A BETWEEN ? AND ?) " : "");
        }
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("sifra_skladista", sifras != null ? sifras : "SVA");
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("naziv_skladista", (sifras != null && !sifras.contains(",") ? txtSifrasNatpis.getText().trim() : "") + ((aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine, iznos)")) && sifrasLager != null ? " (LAGER: " + sifrasLager + ")" : ""));
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_vrste", txtNatpisVrprom.getText().trim());

        paramsMap.put("izv_regija", izv_regija);
        paramsMap.put("izv_mesto", izv_mesto);
        paramsMap.put("izv_putnik", izv_putnik);

        paramsMap.put("izv_komt", izv_komt);
        paramsMap.put("izv_poslovna", izv_poslovna);
        paramsMap.put("izv_kategorija", izv_kategorija);

        paramsMap.put("izv_vrprom", izv_vrprom);
        paramsMap.put("izv_porez1", izv_porez1);
        paramsMap.put("izv_komt2", izv_komt2);

        paramsMap.put("izv_grupa", izv_grupa);
        paramsMap.put("izv_podgrupa", izv_podgrupa);
        paramsMap.put("izv_nomen", izv_nomen);
        paramsMap.put("izv_vrednost", izv_vrednost);

        paramsMap.put("filteri", (radioPredrac.isSelected() ? "(PREDRAČUN)" : "") + (vozilo == 0 ? "" : "(VOZILO: " + vozilo + "-" + txtVoziloNatpis.getText() + ")"));

        paramsMap.put("izv_label1", izv_label1);
        paramsMap.put("izv_label2", izv_label2);
        paramsMap.put("izv_label3", izv_label3);
        paramsMap.put("izv_label4", izv_label4);
        paramsMap.put("izv_label5", izv_label5);

        paramsMap.put("izv_stampa1", izv_stampa1);
        paramsMap.put("izv_stampa2", izv_stampa2);
        paramsMap.put("izv_stampa3", izv_stampa3);
        paramsMap.put("izv_stampa4", izv_stampa4);
        paramsMap.put("izv_stampa5", izv_stampa5);
        paramsMap.put("izv_stampa_kol", izv_stampa_kol);

        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            DataDoCode.izvrsiKod("DROP TABLE IF EXISTS t_lager");
            DataDoCode.izvrsiKod("CREATE TABLE  t_lager (KEY nomenid (NOMENID)) SELECT NOMENID,SUM(KOLUL-KOLIZ-KOLREZ)KOL FROM lager L LEFT OUTER JOIN skla S ON L.SKLAID=S.ID WHERE S.SIFRAP =  " + Procedure.sifra_preduzeca + (sifrasLager != null ? "  AND S.SIFRA IN ( " + sifrasLager + " )  " : (sifras != null ? "  AND S.SIFRA IN ( " + sifras + " )  " : "")) + (Opcije.viseGodina ? " AND L.GODINA=" + godina : "") + " GROUP BY NOMENID");
        }

        komtZaStampu = sifrak;
        String TABELA = "promet";
        String TABELAS = "promets";
        if (vrprom != null && vrprom.equalsIgnoreCase("GR") && checkKasa.isSelected() && (sifras != null && !sifras.contains(","))) {
            boolean opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
            int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
            if (kasas_po_skladistu == 1) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                if (rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }

                boolean result = !rs.isEmpty();
                sklaid = result ? rs.getIntAtCol("ID") : 0;
            }
            if (opc_tabela_kasa) {// koristi se kasa umjesto promet
                TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
                TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
            }
        }
        if (radioPredrac.isSelected()) {
            TABELA = "predrac";
            TABELAS = "predracs";
        }

        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina && vrprom == null) {
            params.add(godina);
        }
        if (sifrak != 0) {
            params.add(komtid);
        }
        if (sifrak2 != 0 && provjera > 0) {
            params.add(komtid2);
        }
        if (poslovna != 0) {
            params.add(poslovnaid);
        }
        if (kategorija != 0) {
            params.add(kategorija);
        }
        if (vozilo != 0) {
            params.add(vozilo);
        }
        if (porezid != 0) {
            params.add(porezid);
        }
        if (sifranDo != 0) {
            params.add(sifranOd);
            params.add(sifranDo);
        }
        if (grupaDo != 0) {
            params.add(grupaOd);
            params.add(grupaDo);
        }
        if (podgrupaDo != null) {
            params.add(podgrupaOd);
            params.add(podgrupaDo);
        }
        if (vrprom != null && !vrprom.contains(",")) {
            params.add(vrprom);
        }
        if (kanalProdaje != null) {
            params.add(kanalProdaje);
        }

        String prenosIzlaza = "";
        if (vrprom != null && vrprom.equalsIgnoreCase("IZ")) {
            if (maloprodaja.equalsIgnoreCase("D")) {
                prenosIzlaza = " or P.VRPROM='PI'";
            }
        }
        params.add(datumOd);
        params.add(datumDo);
        if (mesto != 0) {
            params.add(mesto);
        }
        if (putnikDo != 0) {
            params.add(putnikOd);
            params.add(putnikDo);
        }
        if (Dodatak.partner()) {
            if (putnik1Do != 0) {
                params.add(putnik1Od);
                params.add(putnik1Do);
            }
        }

        if (regija != 0) {
            params.add(regija);
        }
        if (vrprom != null && vrednostDo != 0) {
            params.add(vrednostOd);
            params.add(vrednostDo);
        }
        if (radioPoslovna.isSelected() && !checkExportExcel.isSelected()) {
            params.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina && vrprom == null) {
                params.add(godina);
            }
            if (sifrak != 0) {
                params.add(komtid);
            }
            if (sifrak2 != 0 && provjera > 0) {
                params.add(komtid2);
            }
            if (poslovna != 0) {
                params.add(poslovnaid);
            }
            if (kategorija != 0) {
                params.add(kategorija);
            }
            if (vozilo != 0) {
                params.add(vozilo);
            }
            if (porezid != 0) {
                params.add(porezid);
            }
            if (sifranDo != 0) {
                params.add(sifranOd);
                params.add(sifranDo);
            }
            if (grupaDo != 0) {
                params.add(grupaOd);
                params.add(grupaDo);
            }
            if (podgrupaDo != null) {
                params.add(podgrupaOd);
                params.add(podgrupaDo);
            }
            if (vrprom != null && !vrprom.contains(",")) {
                params.add(vrprom);
            }

            params.add(datumOd);
            params.add(datumDo);
            if (mesto != 0) {
                params.add(mesto);
            }
            if (putnikDo != 0) {
                params.add(putnikOd);
                params.add(putnikDo);
            }
            if (Dodatak.partner()) {
                if (putnik1Do != 0) {
                    params.add(putnik1Od);
                    params.add(putnik1Do);
                }
            }
            if (regija != 0) {
                params.add(regija);
            }
            if (vrprom != null && vrednostDo != 0) {
                params.add(vrednostOd);
                params.add(vrednostDo);
            }
        }
        String prvi_4lista = aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos") || aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza") ? "(T.KOL_A-T.KOL_B)KOL,T.KOL_A,T.KOL_B,(T.IZNMALD_A-T.IZNMALD_B)VRED,T.IZNMALD_A,T.IZNMALD_B," : "";
        String drugi_5 = aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") ? ",T.IZNMALD1 JAN,T.IZNMALD2 FEB ,T.IZNMALD3 MART,T.IZNMALD4 APRIL,T.IZNMALD5 MAJ ,T.IZNMALD6 JUN,T.IZNMALD7 JUL ,T.IZNMALD8 AVG,T.IZNMALD9 SEPT,T.IZNMALD10 OKT,T.IZNMALD11 NOV,T.IZNMALD12 'DEC',T.IZNMALD UKUPNO" : "";
        String treci_1jasper = aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)") || aName.equalsIgnoreCase("(Kol*Kom)") ? ",T.KOL1 JAN,T.KOL2 FEB,T.KOL3 MART,T.KOL4 APRIL,T.KOL5 MAJ,T.KOL6 JUN,T.KOL7 JUL,T.KOL8 AVG,T.KOL9 SEPT,T.KOL10 OKT,T.KOL11 NOV,T.KOL12 'DEC',(T.KOL1+T.KOL2+T.KOL3+T.KOL4+T.KOL5+T.KOL6+T.KOL7+T.KOL8+T.KOL9+T.KOL10+T.KOL11+T.KOL12) UK_KOL,T.IZNMALD UKUPNO,T.KOL" + ((aName.equalsIgnoreCase("(Količine, iznos)")) ? ",T.IZNMALD1,T.IZNMALD2,T.IZNMALD3,T.IZNMALD4,T.IZNMALD5,T.IZNMALD6,T.IZNMALD7,T.IZNMALD8,T.IZNMALD9,T.IZNMALD10,T.IZNMALD11,T.IZNMALD12" : "") : "";
        String drugi_2jasper = aName.equalsIgnoreCase("(Nabavni iznos)") ? ",(T.IZNMALD1-T.IZNRABAT1) JAN,(T.IZNMALD2-T.IZNRABAT2) FEB,(T.IZNMALD3-T.IZNRABAT3) MART,(T.IZNMALD4-T.IZNRABAT4) APRIL,(T.IZNMALD5-T.IZNRABAT5) MAJ,(T.IZNMALD6-T.IZNRABAT6) JUN,(T.IZNMALD7-T.IZNRABAT7) JUL,(T.IZNMALD8-T.IZNRABAT8) AVG,(T.IZNMALD9-T.IZNRABAT9) SEPT,(T.IZNMALD10-T.IZNRABAT10) OKT,(T.IZNMALD11-T.IZNRABAT11) NOV,(T.IZNMALD12-T.IZNRABAT12) 'DEC',(T.IZNMALD-T.IZNRABAT) UKUPNO,T.IZNMALD1,T.IZNRABAT1,T.IZNMALD2,T.IZNRABAT2,T.IZNMALD3,T.IZNRABAT3,T.IZNMALD4,T.IZNRABAT4,T.IZNMALD5,T.IZNRABAT5,T.IZNMALD6,T.IZNRABAT6,T.IZNMALD7,T.IZNRABAT7,T.IZNMALD8,T.IZNRABAT8,T.IZNMALD9,T.IZNRABAT9,T.IZNMALD10,T.IZNRABAT10,T.IZNMALD11,T.IZNRABAT11,T.IZNMALD12,T.IZNRABAT12,T.IZNMALD,T.IZNRABAT" : "";
        if (Dodatak.piramida()) {
            sql_poljaT += ",T.ART_OPIS1 ";
            sql_polja += ",NO.OPIS1 AS ART_OPIS1 ";
        }
        String sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR" + (izv_label1.trim().length() > 0 ? ",CAST(T.SIFRA1 AS CHAR) AS " + izv_label1.replace(":", "").replace(".", "_") : "") + (izv_label2.trim().length() > 0 ? ",CAST(T.SIFRA2 AS CHAR) AS " + izv_label2.replace(":", "").replace(".", "_") : "") + (izv_label3.trim().length() > 0 ? ",CAST(T.SIFRA3 AS CHAR) AS " + izv_label3.replace(":", "").replace(".", "_") : "") + (izv_label4.trim().length() > 0 ? ",CAST(T.SIFRA4 AS CHAR) AS " + izv_label4.replace(":", "").replace(".", "_") : "") + ",CAST(T.SIFRA5 AS CHAR) as SIFRA," + (Dodatak.partner() ? "T.PUTNIK1," : "") + "T.NAZIV5 as NAZIV, T.TEZINA, T.ZAPREMINA, T.KOMPAK, " + selectExportT + prvi_4lista + "T.NAZIV1,T.NAZIV2,T.NAZIV3,T.NAZIV4,T.SIFRAS, " + "CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4" + drugi_5 + treci_1jasper + drugi_2jasper + tSelect_adresa_komitenta + sql_poljaT + " FROM (SELECT @b:=0)b, ";
        if (Dodatak.piramida()) {
            sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR" + (izv_label1.trim().length() > 0 ? ",T.SIFRA1 AS " + izv_label1.replace(":", "").replace(".", "_") : "") + (izv_label2.trim().length() > 0 ? ",T.SIFRA2 AS " + izv_label2.replace(":", "").replace(".", "_") : "") + (izv_label3.trim().length() > 0 ? ",T.SIFRA3 AS  " + izv_label3.replace(":", "").replace(".", "_") : "") + (izv_label4.trim().length() > 0 ? ",T.SIFRA4 AS " + izv_label4.replace(":", "").replace(".", "_") : "") + (izv_label5.trim().length() > 0 ? ",T.SIFRA5 AS " + izv_label5.replace(":", "").replace(".", "_") : "") + ",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV, T.TEZINA, T.ZAPREMINA, T.KOMPAK, " + selectExportT + prvi_4lista + "T.NAZIV1,T.NAZIV2,T.NAZIV3,T.NAZIV4,T.SIFRAS, " + "CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4" + drugi_5 + treci_1jasper + drugi_2jasper + tSelect_adresa_komitenta + sql_poljaT + " FROM (SELECT @b:=0)b, ";
        }

        String sql_z = "(SELECT  (" + izv_sifra1 + ")SIFRA1,(" + izv_naziv1 + ")NAZIV1,(" + izv_sifra2 + ")SIFRA2,(" + izv_naziv2 + ")NAZIV2," + " (" + izv_sifra3 + ")SIFRA3,(" + izv_naziv3 + ")NAZIV3,(" + izv_sifra4 + ")SIFRA4,(" + izv_naziv4 + ")NAZIV4," + " (" + izv_sifra5 + ")SIFRA5,(" + izv_naziv5 + ")NAZIV5, " + " (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR," + selectDatum + ",P.VRPROM," + rpt_malcen + "," + "";
        String sql = "";

        if (aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos") || aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
            sql += " (" + rpt_kol_a + ")KOL_A,(" + rpt_kol_b + ")KOL_B," + " (" + rpt_iznmald_a + ")IZNMALD_A,(" + rpt_iznmald_b + ")IZNMALD_B," + " (" + rpt_kol_c + ")KOL_C," + " (" + rpt_izpdv + ")IZPDV,V.STRANA,V.KOEF, ";
        }
        if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            sql += "(" + rpt_kol_d + ")KOL," + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_kol + ",0))))KOL1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_kol + ",0))))KOL2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_kol + ",0))))KOL3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_kol + ",0))))KOL4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_kol + ",0))))KOL5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_kol + ",0))))KOL6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_kol + ",0))))KOL7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_kol + ",0))))KOL8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_kol + ",0))))KOL9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_kol + ",0))))KOL10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_kol + ",0))))KOL11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_kol + ",0))))KOL12," + " (SUM(PS.IZNMALD))IZNMALD,";
        }
        if (aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
            sql += (aName.equalsIgnoreCase("(Količine, iznos)") ? "" : " (" + rpt_kol + ")KOL,") + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12," + (aName.equalsIgnoreCase("(Količine, iznos)") ? "" : "(SUM(" + rpt_iznmald + ")) IZNMALD,");
        }
        if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
            sql += " (SUM((IF(MONTH(" + selectDatum + ")=1,PS.IZNRABAT,0.00))))IZNRABAT1," + " (SUM((IF(MONTH(" + selectDatum + ")=2,PS.IZNRABAT,0.00))))IZNRABAT2," + " (SUM((IF(MONTH(" + selectDatum + ")=3,PS.IZNRABAT,0.00))))IZNRABAT3," + " (SUM((IF(MONTH(" + selectDatum + ")=4,PS.IZNRABAT,0.00))))IZNRABAT4," + " (SUM((IF(MONTH(" + selectDatum + ")=5,PS.IZNRABAT,0.00))))IZNRABAT5," + " (SUM((IF(MONTH(" + selectDatum + ")=6,PS.IZNRABAT,0.00))))IZNRABAT6," + " (SUM((IF(MONTH(" + selectDatum + ")=7,PS.IZNRABAT,0.00))))IZNRABAT7," + " (SUM((IF(MONTH(" + selectDatum + ")=8,PS.IZNRABAT,0.00))))IZNRABAT8," + " (SUM((IF(MONTH(" + selectDatum + ")=9,PS.IZNRABAT,0.00))))IZNRABAT9," + " (SUM((IF(MONTH(" + selectDatum + ")=10,PS.IZNRABAT,0.00))))IZNRABAT10," + " (SUM((IF(MONTH(" + selectDatum + ")=11,PS.IZNRABAT,0.00))))IZNRABAT11," + " (SUM((IF(MONTH(" + selectDatum + ")=12,PS.IZNRABAT,0.00))))IZNRABAT12," + " (SUM(PS.IZNRABAT))IZNRABAT,";
        }
        sql += " N.JM, N.TEZINA," + (Dodatak.partner() ? "PU1.NAZIV AS PUTNIK1," : "") + " N.ZAPREMINA, N.KOMPAK " + selectExport + select_adresa_komitenta + sql_polja + " FROM  " + TABELA + "  AS P" + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID " + (checkKonsolidacija.isSelected() ? " LEFT OUTER JOIN nomen_konsolidacija AS NK ON PS.NOMENID=NK.NOMENID1 " : " ") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " INNER JOIN sastav AS SA ON PS.NOMENID=SA.PROIZVODID INNER JOIN faza F ON F.PROIZVODID=SA.PROIZVODID AND F.ID=SA.FAZAID AND F.SIFRA=" + faza : "") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " LEFT OUTER JOIN nomen AS N ON SA.NOMENID=N.ID " : (checkKonsolidacija.isSelected() ? " LEFT OUTER JOIN nomen AS N ON COALESCE(NK.NOMENID,PS.NOMENID)=N.ID " : " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")) + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID " : " ") + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA " + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID " + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID " + " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA " + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID " + " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID " + " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID " + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as VEL ON VEL.SIFRA=N.VELICINA " : "") + (dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "") + (Dodatak.piramida() ? " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID " : "") + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " + ((radioPoslovna.isSelected() && checkExportExcel.isSelected()) ? " LEFT OUTER JOIN mesto AS M ON if(P.POSLOVNAID<>0,PO.MESTO,K.MESTO)=M.SIFRA " : " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA ") + ((!krusik_kasa && !radioPutnikPromet.isSelected()) ? ((radioPoslovna.isSelected() && checkExportExcel.isSelected()) ? " LEFT OUTER JOIN putnik AS PU ON if(P.POSLOVNAID<>0,PO.PUTNIK,K.PUTNIK)=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA ") : " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ") + (Dodatak.partner() ? " LEFT OUTER JOIN putnik AS PU1 ON P.PUTNIK1=PU1.SIFRA " : " ") + " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA " + (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)") ? "LEFT OUTER JOIN t_lager AS L ON  N.ID=L.NOMENID" : "") + " WHERE  S.SIFRAP=? " + (sifras != null ? "  AND S.SIFRA IN (  " + sifras + "  )  " : "") + (Opcije.viseGodina && vrprom == null ? " AND P.GODINA=? " : "") + ((radioPoslovna.isSelected() && !checkExportExcel.isSelected()) ? "AND P.POSLOVNAID=0" : "") + (sifrak != 0 ? " AND P.KOMTID = ? " : "") + uslovKomt2 + putnik_uslov + (poslovna != 0 ? " AND P.POSLOVNAID = ?" : "") + (kategorija != 0 ? " AND K.KATEGORIJA = ?" : "") + (vozilo != 0 ? " AND P.VOZILO = ?" : "") + (porezid != 0 ? " AND PS.POREZID = ?" : "") + ((sifranDo != 0) ? aName.equalsIgnoreCase("(Količine - Sirovine)") ? " AND (N1.SIFRA BETWEEN ? AND ?) " : " AND (N.SIFRA BETWEEN ? AND ?) " : "") + (artikli != null ? (aName.equalsIgnoreCase("(Količine - Sirovine)")) ? "  AND N1.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikli + "  ) ) " : (Dodatak.piramida() ? "  AND N.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikli + "  ) ) " : "  AND N.SIFRA IN (  " + artikli + "  )  ") : "") + (brend != null ? " AND B.SIFRA IN (" + brend.trim() + ") " : "") + ((grupaDo != 0) ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (grupe != null ? "  AND G.SIFRA IN (  " + grupe + "  )  " : "") + ((podgrupaDo != null) ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "") + (opisn != null ? " AND OP.SIFRA IN (" + opisn.trim() + ") " : "") + (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA=" + vel + " " : "") : "") + (vrprom != null ? (vrprom.contains(",") ? " AND (P.VRPROM IN ('" + vrprom.replace(",", "','") + "'))" : " AND (P.VRPROM = ? " + prenosIzlaza + ")") : "") + (kanalProdaje != null ? " AND (K.TIP = ? )" : "") + " AND(" + selectDatum + "  BETWEEN ? and ?) " + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (gratis.equalsIgnoreCase("D") ? " AND P.RACUN LIKE '%GRATIS%' " : "") + (gratis.equalsIgnoreCase("N") ? " AND P.RACUN NOT LIKE '%GRATIS%' " : "") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " AND N1.PROIZVOD = 'P' " : "") + (mesto != 0 ? " AND K.MESTO = ? " : "") + ((putnikDo != 0) ? (!krusik_kasa && !radioPutnikPromet.isSelected()) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " AND (P.PUTNIK BETWEEN ? AND ?) " : "") + (Dodatak.partner() ? (putnik1Do != 0) ? " AND PU1.SIFRA BETWEEN ? AND ? " : "" : "") + (regija != 0 ? " AND M.REGIJA = ?" : "") + (checkExportExcel.isSelected() ? " group by " + izv_sifra1 + "," + izv_sifra2 + "," + izv_sifra3 + "," + izv_sifra4 + "," + izv_sifra5 : (radioPoslovna.isSelected() ? " " + rpt_order_group : " " + rpt_order_group + " order by " + izv_sort1)) + "";

        if (radioPoslovna.isSelected() && !checkExportExcel.isSelected()) {
            sql += " UNION  SELECT  (" + izv_sifra11 + ")SIFRA1,(" + izv_naziv11 + ")NAZIV1,(" + izv_sifra12 + ")SIFRA2,(" + izv_naziv12 + ")NAZIV2," + " (" + izv_sifra13 + ")SIFRA3,(" + izv_naziv13 + ")NAZIV3,(" + izv_sifra14 + ")SIFRA4,(" + izv_naziv14 + ")NAZIV4," + " (" + izv_sifra15 + ")SIFRA5,(" + izv_naziv15 + ")NAZIV5, " + " (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV)NOMEN_NAZ,P.DOK,PS.RBR," + selectDatum + ",P.VRPROM,PS.MALCEN," + "";
            if (aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos") || aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
                sql += " (" + rpt_kol_a + ")KOL_A,(" + rpt_kol_b + ")KOL_B," + " (" + rpt_iznmald_a + ")IZNMALD_A,(" + rpt_iznmald_b + ")IZNMALD_B," + " (" + rpt_kol_c + ")KOL_C," + " (" + rpt_izpdv + ")IZPDV,V.STRANA,V.KOEF, ";
            }
            if (aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)")) {
                sql += " (" + rpt_kol + ")KOL," + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12," + " (SUM(" + rpt_iznmald + "))IZNMALD,";
            }
            if (aName.equalsIgnoreCase("(Nabavni iznos)")) {
                sql += " (SUM((IF(MONTH(" + selectDatum + ")=1,PS.IZNRABAT,0.00))))IZNRABAT1," + " (SUM((IF(MONTH(" + selectDatum + ")=2,PS.IZNRABAT,0.00))))IZNRABAT2," + " (SUM((IF(MONTH(" + selectDatum + ")=3,PS.IZNRABAT,0.00))))IZNRABAT3," + " (SUM((IF(MONTH(" + selectDatum + ")=4,PS.IZNRABAT,0.00))))IZNRABAT4," + " (SUM((IF(MONTH(" + selectDatum + ")=5,PS.IZNRABAT,0.00))))IZNRABAT5," + " (SUM((IF(MONTH(" + selectDatum + ")=6,PS.IZNRABAT,0.00))))IZNRABAT6," + " (SUM((IF(MONTH(" + selectDatum + ")=7,PS.IZNRABAT,0.00))))IZNRABAT7," + " (SUM((IF(MONTH(" + selectDatum + ")=8,PS.IZNRABAT,0.00))))IZNRABAT8," + " (SUM((IF(MONTH(" + selectDatum + ")=9,PS.IZNRABAT,0.00))))IZNRABAT9," + " (SUM((IF(MONTH(" + selectDatum + ")=10,PS.IZNRABAT,0.00))))IZNRABAT10," + " (SUM((IF(MONTH(" + selectDatum + ")=11,PS.IZNRABAT,0.00))))IZNRABAT11," + " (SUM((IF(MONTH(" + selectDatum + ")=12,PS.IZNRABAT,0.00))))IZNRABAT12," + " (SUM(PS.IZNRABAT))IZNRABAT,";
            }
            if (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Kol*Kom)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)")) {
                sql += "(" + rpt_kol_d + ")KOL," + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_kol + ",0))))KOL1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_kol + ",0))))KOL2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_kol + ",0))))KOL3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_kol + ",0))))KOL4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_kol + ",0))))KOL5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_kol + ",0))))KOL6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_kol + ",0))))KOL7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_kol + ",0))))KOL8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_kol + ",0))))KOL9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_kol + ",0))))KOL10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_kol + ",0))))KOL11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_kol + ",0))))KOL12," + " (SUM(PS.IZNMALD))IZNMALD,";
            }
            if (aName.equalsIgnoreCase("(Količine, iznos)")) {
                sql += (aName.equalsIgnoreCase("(Količine, iznos)") ? "" : " (" + rpt_kol + ")KOL,") + " (SUM((IF(MONTH(" + selectDatum + ")=1," + rpt_iznmald + ",0.00))))IZNMALD1," + " (SUM((IF(MONTH(" + selectDatum + ")=2," + rpt_iznmald + ",0.00))))IZNMALD2," + " (SUM((IF(MONTH(" + selectDatum + ")=3," + rpt_iznmald + ",0.00))))IZNMALD3," + " (SUM((IF(MONTH(" + selectDatum + ")=4," + rpt_iznmald + ",0.00))))IZNMALD4," + " (SUM((IF(MONTH(" + selectDatum + ")=5," + rpt_iznmald + ",0.00))))IZNMALD5," + " (SUM((IF(MONTH(" + selectDatum + ")=6," + rpt_iznmald + ",0.00))))IZNMALD6," + " (SUM((IF(MONTH(" + selectDatum + ")=7," + rpt_iznmald + ",0.00))))IZNMALD7," + " (SUM((IF(MONTH(" + selectDatum + ")=8," + rpt_iznmald + ",0.00))))IZNMALD8," + " (SUM((IF(MONTH(" + selectDatum + ")=9," + rpt_iznmald + ",0.00))))IZNMALD9," + " (SUM((IF(MONTH(" + selectDatum + ")=10," + rpt_iznmald + ",0.00))))IZNMALD10," + " (SUM((IF(MONTH(" + selectDatum + ")=11," + rpt_iznmald + ",0.00))))IZNMALD11," + " (SUM((IF(MONTH(" + selectDatum + ")=12," + rpt_iznmald + ",0.00))))IZNMALD12," + (aName.equalsIgnoreCase("(Količine, iznos)") ? "" : "(SUM(" + rpt_iznmald + ")) IZNMALD,");
            }
            sql += " N.JM," + (Dodatak.partner() ? "PU1.NAZIV AS PUTNIK1," : "") + " N.TEZINA, N.ZAPREMINA, N.KOMPAK" + selectExport + select_adresa_poslovna + sql_polja + "  FROM  " + TABELA + "  AS P " + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID " + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " INNER JOIN sastav AS SA ON PS.NOMENID=SA.PROIZVODID INNER JOIN faza F ON F.PROIZVODID=SA.PROIZVODID AND F.ID=SA.FAZAID AND F.SIFRA=" + faza : "") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " LEFT OUTER JOIN nomen AS N ON SA.NOMENID=N.ID " : " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID " : " ") + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + " LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA " + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID " + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID " + " LEFT OUTER JOIN opisn AS OP ON N.OPISN=OP.SIFRA " + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID " + ((!krusik_kasa && !radioPutnikPromet.isSelected()) ? " LEFT OUTER JOIN putnik AS PU ON PO.PUTNIK=PU.SIFRA " : " LEFT OUTER JOIN putnik AS PU ON P.PUTNIK=PU.SIFRA ") + (Dodatak.partner() ? " LEFT OUTER JOIN putnik AS PU1 ON P.PUTNIK1=PU1.SIFRA " : " ") + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " + " LEFT OUTER JOIN mesto AS M ON PO.MESTO=M.SIFRA " + " LEFT OUTER JOIN regija AS RE ON M.REGIJA=RE.SIFRA " + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " + " LEFT OUTER JOIN komt AS KU ON N.UVOZNIKID=KU.ID " + " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID=KP.ID " + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as VEL ON VEL.SIFRA=N.VELICINA " : "") + (Dodatak.piramida() ? " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID " : "") + (dobavljac_komitent ? " LEFT OUTER JOIN komt AS KD ON N.DOBAVLJACID=KD.ID " : "") + (aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)") ? "LEFT OUTER JOIN t_lager AS L ON  N.ID=L.NOMENID" : "") + " WHERE S.SIFRAP = ?  " + ((sifras != null) ? "  AND S.SIFRA IN ( " + sifras + " )  " : "") + (Opcije.viseGodina && vrprom == null ? " AND P.GODINA=? " : "") + " AND P.POSLOVNAID<>0 " + (sifrak != 0 ? " AND P.KOMTID = ? " : "") + uslovKomt2 + putnik_uslov + (poslovna != 0 ? " AND P.POSLOVNAID = ?" : "") + (kategorija != 0 ? " AND K.KATEGORIJA = ?" : "") + (vozilo != 0 ? " AND P.VOZILO = ?" : "") + (porezid != 0 ? " AND PS.POREZID = ?" : "") + ((sifranDo != 0) ? (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " AND (N1.SIFRA BETWEEN ? AND ?) " : " AND (N.SIFRA BETWEEN ? AND ?) ") : "") + (artikli != null ? ((aName.equalsIgnoreCase("(Količine - Sirovine)")) ? "  AND N1.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikli + "  ) ) " : (Dodatak.piramida() ? "  AND N.ID IN ( SELECT DISTINCT PROIZVODID FROM sastav SA2 INNER JOIN nomen N2 ON N2.ID=SA2.NOMENID WHERE N2.SIFRAP=N.SIFRAP AND N2.SIFRA IN(" + artikli + "  ) ) " : "  AND N.SIFRA IN (  " + artikli + "  )  ")) : "") + (brend != null ? " AND B.SIFRA IN (" + brend.trim() + ") " : "") + ((grupaDo != 0) ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") + (grupe != null ? "  AND G.SIFRA IN (  " + grupe + "  )  " : "") + ((podgrupaDo != null) ? " AND (PG.SIFRA BETWEEN ? AND ?) " : "") + (opisn != null ? " AND OP.SIFRA IN (" + opisn.trim() + ") " : "") + (Dodatak.leon() ? (vel != 0 ? " AND N.VELICINA=" + vel + " " : "") : "") + (vrprom != null ? (vrprom.contains(",") ? " AND (P.VRPROM IN ('" + vrprom.replace(",", "','") + "'))" : " AND (P.VRPROM = ? " + prenosIzlaza + ")") : "") + " AND(" + selectDatum + "  BETWEEN ? and ?) " + (proizvod.equalsIgnoreCase("U") ? " AND N.PROIZVOD = 'U' " : "") + (proizvod.equalsIgnoreCase("A") ? " AND N.PROIZVOD <> 'U' " : "") + (aName.equalsIgnoreCase("(Količine - Sirovine)") ? " AND N1.PROIZVOD = 'P' " : "") + (gratis.equalsIgnoreCase("D") ? " AND P.RACUN LIKE '%GRATIS%' " : "") + (gratis.equalsIgnoreCase("N") ? " AND P.RACUN NOT LIKE '%GRATIS%' " : "") + (mesto != 0 ? " AND PO.MESTO = ? " : "") + ((putnikDo != 0) ? (!krusik_kasa && !radioPutnikPromet.isSelected()) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : " AND (P.PUTNIK BETWEEN ? AND ?) " : "") + (Dodatak.partner() ? (putnik1Do != 0) ? " AND PU1.SIFRA BETWEEN ? AND ? " : "" : "") + (regija != 0 ? " AND M.REGIJA = ?" : "") + " " + rpt_order_group + " order by " + izv_sort1 + "";
        }
        sql += " )T ";
        if (checkINO.isSelected()) {
            sql = sql.replace("PS.MALCEN", "PS.VALUTA_PRODCENA").replace("PS.IZNMALD", "PS.VALUTA_PRODIZNOS");
        }

        if (checkExportExcel.isSelected()) {
            sql_t = "select T.* from ";
            sql_z = "(SELECT S.SIFRA as Sifra_Skladista,S.NAZIV Skladiste,N.SIFRA as Sifra_Artikla,N.NAZIV Artikal,G.SIFRA Sifra_Grupe,G.NAZIV Grupa,PG.SIFRA Sifra_Podgrupe,PG.NAZIV Podgrupa,P.DOK Dokument,P.GODINA Godina, RE.NAZIV Regija,M.NAZIV Mesto,PU.SIFRA Sifra_Putnika,PU.NAZIV Putnik,K.SIFRA Sifra_Komitenta,K.NAZIV Komitent,if(K.SIFRA<20000,100000,10000)*K.SIFRA+coalesce(PO.SIFRA,0) Sifra_Poslovne,PO.ADRESA Poslovna,K.TIP Kanal,P.DPO Datum,P.DPOR DatumPak,P.VRPROM Vrsta_Dokumenta, ";
            pom_kartica = DataCollector.vratiKursorZa(sql_t + sql_z + sql, params);
            XlsxWrite.Write(pom_kartica, "./analiza_prometa.xlsx");
            return;
        }

        pom_kartica = DataCollector.vratiKursorZa(sql_t + sql_z + sql, params);
        if (aName.equalsIgnoreCase("Prodajni Iznos") || aName.equalsIgnoreCase("Pregled sa Maržom") || aName.equalsIgnoreCase("Iznos-Rabat") || aName.equalsIgnoreCase("Iznos-Rabat+PDV") || aName.equalsIgnoreCase("RUC") || aName.equalsIgnoreCase("Nabavni Iznos") || aName.equalsIgnoreCase("Kol * Težina") || aName.equalsIgnoreCase("Frekvencija") || aName.equalsIgnoreCase("Rabat rekapitulacija") || aName.equalsIgnoreCase("Superanaliza")) {
            int brojMalihSalda = 0;
            if (aName.equalsIgnoreCase("Pregled sa Maržom")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOL", "VRED", "IZNRAZD"});
                txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
                txtSaldoVrednostKol3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNRAZD"), 2)).trim());
            } else if (aName.equalsIgnoreCase("Rabat rekapitulacija")) {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOL", "VRED", "RAB_RED", "RAB_AKC", "RAB_AV", "RAB_UK", "IZNOS"});
                txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
                txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAB_RED"), 2)).trim());
                txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAB_AKC"), 2)).trim());
                txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAB_AV"), 2)).trim());
                txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAB_UK"), 2)).trim());
                txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
                brojMalihSalda = 7;
            } else {
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KOL", "VRED"});
                txtSaldoVrednostKol1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
                txtSaldoVrednostKol2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
            }
            txtSaldoVrednost1.setVisible(brojMalihSalda > 0);
            txtSaldoVrednost2.setVisible(brojMalihSalda > 1);
            txtSaldoVrednost3.setVisible(brojMalihSalda > 2);
            txtSaldoVrednost4.setVisible(brojMalihSalda > 3);
            txtSaldoVrednost5.setVisible(brojMalihSalda > 4);
            txtSaldoVrednost6.setVisible(brojMalihSalda > 5);
            txtSaldoVrednost7.setVisible(brojMalihSalda > 6);
            txtSaldoVrednost8.setVisible(brojMalihSalda > 7);
            txtSaldoVrednost9.setVisible(brojMalihSalda > 8);
            txtSaldoVrednost10.setVisible(brojMalihSalda > 9);
            txtSaldoVrednost11.setVisible(brojMalihSalda > 10);
            txtSaldoVrednost12.setVisible(brojMalihSalda > 11);
            txtSaldoVrednost13.setVisible(brojMalihSalda > 12);
            txtSaldoVrednostKol1.setVisible(brojMalihSalda == 0);
            txtSaldoVrednostKol2.setVisible(brojMalihSalda == 0);
            txtSaldoVrednostKol3.setVisible(aName.equalsIgnoreCase("Pregled sa Maržom"));
            lblJan.setVisible(false);
            lblFeb.setVisible(false);
            lblMart.setVisible(false);
            lblApril.setVisible(false);
            lblMaj.setVisible(false);
            lblJun.setVisible(false);
            lblJul.setVisible(false);
            lblAvg.setVisible(false);
            lblSept.setVisible(false);
            lblOkt.setVisible(false);
            lblNov.setVisible(false);
            lblDec.setVisible(false);
            lblUkupno.setVisible(false);

            lblDvaReda.setVisible(!aName.equalsIgnoreCase("Pregled sa Maržom") && brojMalihSalda <= 0);
            lblTriReda.setVisible(aName.equalsIgnoreCase("Pregled sa Maržom"));
            lblMaliZaSedamSalda.setVisible(brojMalihSalda == 7);
            lblTrinaestRedova.setVisible(false);

            super.panelS.repaint();
        }
        if (aName.equalsIgnoreCase("(Prodajni Iznos)") || aName.equalsIgnoreCase("(Iznos-Rabat)") || aName.equalsIgnoreCase("(Iznos-Rabat+PDV)") || aName.equalsIgnoreCase("(RUC)") || aName.equalsIgnoreCase("(Nabavni iznos)") || aName.equalsIgnoreCase("(Količine)") || aName.equalsIgnoreCase("(Količine - Sirovine)") || aName.equalsIgnoreCase("(Količine, iznos)") || aName.equalsIgnoreCase("(Kol*Kom)")) {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"JAN", "FEB", "MART", "APRIL", "MAJ", "JUN", "JUL", "AVG", "SEPT", "OKT", "NOV", "DEC", !aName.equalsIgnoreCase("(Količine)") && !aName.equalsIgnoreCase("(Količine - Sirovine)") && !aName.equalsIgnoreCase("(Količine, iznos)") && !aName.equalsIgnoreCase("(Kol*Kom)") ? "UKUPNO" : "UK_KOL"});

            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JAN"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("FEB"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MART"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("APRIL"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MAJ"), 2)).trim());
            txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JUN"), 2)).trim());
            txtSaldoVrednost7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("JUL"), 2)).trim());
            txtSaldoVrednost8.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("AVG"), 2)).trim());
            txtSaldoVrednost9.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SEPT"), 2)).trim());
            txtSaldoVrednost10.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OKT"), 2)).trim());
            txtSaldoVrednost11.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NOV"), 2)).trim());
            txtSaldoVrednost12.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DEC"), 2)).trim());
            txtSaldoVrednost13.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(!aName.equalsIgnoreCase("(Količine)") && !aName.equalsIgnoreCase("(Količine - Sirovine)") && !aName.equalsIgnoreCase("(Količine, iznos)") && !aName.equalsIgnoreCase("(Kol*Kom)") ? "UKUPNO" : "UK_KOL"), 2)).trim());

            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost5.setVisible(true);
            txtSaldoVrednost6.setVisible(true);
            txtSaldoVrednost7.setVisible(true);
            txtSaldoVrednost8.setVisible(true);
            txtSaldoVrednost9.setVisible(true);
            txtSaldoVrednost10.setVisible(true);
            txtSaldoVrednost11.setVisible(true);
            txtSaldoVrednost12.setVisible(true);
            txtSaldoVrednost13.setVisible(true);

            txtSaldoVrednostKol1.setVisible(false);
            txtSaldoVrednostKol2.setVisible(false);
            txtSaldoVrednostKol3.setVisible(false);
            lblJan.setVisible(true);
            lblFeb.setVisible(true);
            lblMart.setVisible(true);
            lblApril.setVisible(true);
            lblMaj.setVisible(true);
            lblJun.setVisible(true);
            lblJul.setVisible(true);
            lblAvg.setVisible(true);
            lblSept.setVisible(true);
            lblOkt.setVisible(true);
            lblNov.setVisible(true);
            lblDec.setVisible(true);
            lblUkupno.setVisible(true);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(false);
            lblMaliZaSedamSalda.setVisible(false);
            lblTrinaestRedova.setVisible(true);
            super.panelS.repaint();
        }
        report = aReport;
        naslov = izv_naslov1;
        paramsMap.put("izv_naslov", naslov);

        dodajUslov("FORM", report);
        dodajUslov("GLAVNI", "N");
        deleteTab("naslov");
        configureTable();
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);

    }

}
