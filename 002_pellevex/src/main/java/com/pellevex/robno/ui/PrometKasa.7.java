package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasa extends PrometFrame {

    private String TABELA;
    private String TABELAS;
    private JTextField txtKupacPenzioner;

    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private java.util.Date valuta = null;
    private java.util.Date datum_kasa = null;
    private int sifrak = 0;
    private int saradnik = 0;
    private int rbr = 0;
    private int sifran = 0;
    private String nomenNaziv = "";
    private String bar = "";
    private double kol = 0;
    private double malcen = 0;
    private double velcen = 0;
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private double popust = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private double zalihe = 0;
    private String sifpor = "";
    private String proizvod = "";
    private double minzal = 0;
    private int vozilo = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private String nacinPlacanja = "";
    private int putnik = 0;
    private int nomenid = 0;
    private boolean drugiKonstruktor = false;
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    private String serija = "";
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    private double merenje_kol = 0;
    double stari_iznosrab = 0.0;
    private boolean krusik_kasa = false;
    private boolean bio = false;
    private double ukSaldo = 0;
    private int godina = 0;
    private String oznakaArtikla = "";
    private int pocetni_dok_gr = 0;
    private int pocetni_dok_iz = 0;
    private String avans = "";
    private int sifraKupac = 0;
    private int kupacId = 0;
    private int stari_kupac = 0;
    private String barKupac = "";
    boolean kasaKupac = false;
    double kasaKupacKredit = 0;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaKasaKupacEvidencija = false;
    private boolean opcijaKasaKupacKredit = false;
    private boolean opcija_citymobil = false;
    private boolean monaco = false;
    private int kupacAkcija = 0;
    private String kupacGrupeBezAkcije = "0";
    double iznosZaBonusKupca = 0;
    boolean popustKasa = false;
    private double kol1 = 0;
    private double kol2 = 0;
    private double kol3 = 0;
    private double kol4 = 0;
    private double kol5 = 0;
    private double kol6 = 0;
    private double kol7 = 0;
    private double kol8 = 0;
    private double kol9 = 0;
    private double kol10 = 0;
    private double kol11 = 0;
    private double kol12 = 0;
    private double kol13 = 0;
    private double kol14 = 0;
    private double kol15 = 0;
    private double kol16 = 0;
    private double kol17 = 0;
    private double kol18 = 0;
    private double kol19 = 0;
    private double kol20 = 0;
    boolean opcija_multilevel = false;
    private boolean serijaProvjera = true;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBr_dana;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtPutnikNaziv;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;
    private JTextField txtOstatak;
    private JTextField txtSifrakSaldo;
    private JTextField txtIznosrab;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtZalihe;
    private JTextField txtSerija;
    private JTextField txtRadiFokusa;
    private JTextField txtKol1;
    private JTextField txtKol2;
    private JTextField txtKol3;
    private JTextField txtKol4;
    private JTextField txtKol5;
    private JTextField txtKol6;
    private JTextField txtKol7;
    private JTextField txtKol8;
    private JTextField txtKol9;
    private JTextField txtKol10;
    private JTextField txtKol11;

    /**
     * Checks the form in field order up to aControl. Each step returns true as soon as aControl is
     * the field being reached, so only the fields before it are validated. On a failure the
     * message is shown, focus goes to the faulty field, and the method returns false.
     */
    public boolean unosIspravanDo(java.awt.Component aControl) {
        java.util.Date sada = new Date();
        // parametri za izmjenu polja na cijelom dokumentu
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        // These parameters are collected before saEkrana() runs, so they hold the warehouse,
        // document type, number and PRSID the fields had on entry. Their order must match
        // "SKLAID=? AND VRPROM=? AND DOK=? AND PRSID=?" wherever paramsUpdate is used.
        paramsUpdate.add(new Integer(sklaid));
        paramsUpdate.add(new String(izlaz_kasa));
        paramsUpdate.add(new Integer(dok));
        paramsUpdate.add(new Integer(prsid));

        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
        if (naziv_skla.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
        // Reaching the document-type field fills in its default and validates nothing else.
        if (aControl == txtG_r) {
            // With fiscal printing and the rule against leaving an unfiscalised document, level 3
            // users with an open saldo get the receipt printed instead of moving on.
            if (opcKasaFiskal && lblSaldo1 != null && Opcija.ukljuceno(Opcija.KASA_ZABRANA_IZLASKA_IZ_DOKUMENTA_BEZ_FISKALNOG) && Procedure.ovlascenje == 3) {
                if (ukSaldo != 0) {
                    stampaPos(false);
                    return false;
                }
            }
            // podrazumijevana vrsta dokumenta je G
            if (((g_r.trim().length() == 0) || !kasa_veresija) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1) {
                txtG_r.setText("G");
            }
            txtG_r.selectAll();

            if (opcijaLalaILaco) {
                g_r = opcijaLalaILacoIznos == 1 ? "G" : "R"; //opcijaLalaILacoIznos = 1 - SAMO GOTOVINA
                txtG_r.setText(g_r);
                txtG_r.selectAll();
            }

            // Here warehouse type M always gets G and every other type gets R.
            if (krusik_kasa) {
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    txtG_r.setText("G");
                } else {
                    txtG_r.setText("R");
                }
            }
            txtPomoc.setText("Unesite G ili R.");
            return true;
        } else if (g_r.length() == 1 && "GgRr".indexOf(g_r) != -1) {
            if (aControl == txtKartica) {
                return true;
            } else if (aControl == txtDok) {
                if (opcKasaFiskal && lblSaldo1 != null && Opcija.ukljuceno(Opcija.KASA_ZABRANA_IZLASKA_IZ_DOKUMENTA_BEZ_FISKALNOG) && Procedure.ovlascenje == 3) {
                    if (ukSaldo != 0) {
                        stampaPos(false);
                        return false;
                    }
                }
                // Under this option the warehouse is chosen from the document type.
                // podesiSkladiste runs only when the code actually changed, and focus is then put
                // back on the document number.
                if (opcijaLalaILaco) {
                    int stara_sifras = sifras;
                    if (opcijaLalaILacoIznos == 1 /*SAMO GOTOVINA*/) {
                        sifras = 55;
                    } else if (g_r.equalsIgnoreCase("R")) {
                        sifras = 52;
                    } else {
                        sifras = 51;
                    }
                    SystemOut.println("stara_sifras-" + stara_sifras);
                    SystemOut.println("sifras-" + sifras);
                    if (stara_sifras != sifras) {
                        podesiSkladiste();
                        SwingUtil.setFocusTo(txtDok, true);
                    }
                }

                postaviImenaTabelaZaKasu();

                // drugiKonstruktor skips the number lookup exactly once and is then cleared, so
                // later passes search normally.
                if (!drugiKonstruktor) {
                    ArrayList<Object> paramsDok = new ArrayList<Object>();
                    paramsDok.add(Integer.valueOf(sklaid));
                    // GODINA is added only when viseGodina is on, matching the optional " AND
                    // GODINA=? " in the condition. The order is SKLAID, GODINA, VRPROM.
                    if (Opcije.viseGodina) {
                        paramsDok.add(Integer.valueOf(godina));
                    }
                    paramsDok.add(izlaz_kasa);
                    if (izlaz_kasa.equalsIgnoreCase("GR")) {
                        // The search for the first free number starts one below the last number
                        // found, never below 0. The result is stored per document type so the next
                        // search starts from there.
                        pocetni_dok_gr = PrviSlobodanBrojListener.pronadji(Integer.valueOf(Math.max(pocetni_dok_gr - 1, 0)), txtDok, TABELA, "DOK", " where  SKLAID=?  " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
                    } else {
                        pocetni_dok_iz = PrviSlobodanBrojListener.pronadji(Integer.valueOf(Math.max(pocetni_dok_iz - 1, 0)), txtDok, TABELA, "DOK", " where  SKLAID=?  " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
                    }
                } else {
                    drugiKonstruktor = false;
                }

                Procedure.naFooter(Procedure.naziv_korisnika, fisk_galeb, opcFiskalPutanja);
                // For G the due-date fields are skipped. The client code stays reachable only
                // under the options listed in the condition. R needs all three.
                if (g_r.equalsIgnoreCase("G")) {
                    if (opcijaLalaILaco || krusik_kasa || (monaco && sifras == 11)) {
                        txtBr_dana.setFocusable(false);
                        txtValuta.setFocusable(false);
                        txtSifrak.setFocusable(true);
                        SystemOut.println("monaco-" + monaco);
                        SystemOut.println("sifras-" + sifras);
                    } else {
                        txtBr_dana.setFocusable(false);
                        txtValuta.setFocusable(false);
                        txtSifrak.setFocusable(false);
                    }
                } else {
                    txtBr_dana.setFocusable(true);
                    {
                        txtValuta.setFocusable(true);
                    }

                    txtSifrak.setFocusable(true);
                }
                txtPomoc.setText(" ");
                return true;
            } else if (dok == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            // Without kasa_rabat the rabat field can take focus but not be edited. The rabat
            // amount is skipped when there is no rabat.
            if (Opcije.kasa_rabat) {
                txtRabvel.setFocusable(true);
                txtRabvel.setEditable(true);
            } else {
                txtRabvel.setFocusable(true);
                txtRabvel.setEditable(false);
                txtRabvel.setBackground(Color.white);
                if (rabvel == 0) {
                    txtIznosrab.setFocusable(false);
                }
                txtUkupno.setFocusable(false);
            }

            if (aControl == txtKasa_sat) {
                return true;
            } else if (kasa_sat == 0) {
                kasa_sat = sada.getHours();
                txtKasa_sat.setText(String.valueOf(kasa_sat));
            }
            if (aControl == txtKasa_min) {
                return true;
            } else if (kasa_min == 0) {
                kasa_min = sada.getMinutes();
                txtKasa_min.setText(String.valueOf(kasa_min));
                // The item number comes from the first free RBR for this document.
                ArrayList<Object> paramsRbr = new ArrayList<Object>();
                paramsRbr.add(Integer.valueOf(prometid));
                PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR", " where PROMETID=?  ", paramsRbr);
                rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            }

            if (krusik_kasa || (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161)) {
                if (aControl == txtPutnik) {
                    return true;
                } else if (txtPutnikNaziv.getText().length() == 0 && putnik != 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                    SwingUtil.setFocusTo(txtPutnik, true);
                    return false;
                }
            }
            if (aControl == txtBr_dana) {
                return true;
            } else if (aControl == txtValuta) {
                // A zero or unparsable day count leaves valuta as it was.
                int brojDana = NumberUtil.strToIntDef(txtBr_dana.getText().trim(), 0);
                if (brojDana != 0) {
                    // The day count is cast to long before multiplying. An int product would pass
                    // Integer.MAX_VALUE from 25 days on: 25 * 86,400,000 = 2,160,000,000. For
                    // example, 30 days adds 2,592,000,000 ms to the current time.
                    valuta = new java.util.Date(new java.util.Date().getTime() + (((long) brojDana) * 1000 * 60 * 60 * 24));
                    txtValuta.setText(Util.formatDate(valuta));
                }
                return true;
            } else if (valuta == null && g_r.equalsIgnoreCase("R")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
                SwingUtil.setFocusTo(txtValuta, true);
                if (krusik_kasa) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        sifrak = 2;
                        txtSifrak.setText(String.valueOf(sifrak));
                        txtSifrak.selectAll();
                    }
                }
                return false;
            } else if (aControl == txtSifrak) {
                ArrayList<Object> paramsRbr = new ArrayList<Object>();
                paramsRbr.add(Integer.valueOf(prometid));
                PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR", " where PROMETID=?  ", paramsRbr);
                txtPomoc.setText("TAB za pretragu.");
                return true;
            } else if (monaco && sifrak == 0 && g_r.equalsIgnoreCase("G") && sifras == 11) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                RegistarKomitent form = new RegistarKomitent(application, txtSifrak);
                application.showFrame(form);
                return false;
            } else if (sifrak == 0 && g_r.equalsIgnoreCase("R")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            } else if (sifrak != 0 && (txtSifrakNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            if (opcijaLalaILaco) {
                // The unit browse is rebound to the current client's ID so it offers only that
                // client's units. komtid is 0 when the client is not found.
                if (aControl == txtPoslovna) {
                    this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    this.dodajUslov("SIFRA", sifrak);
                    CursorTableModel rs_komt = findCol("komt", "ID");
                    komtid = (!rs_komt.isEmpty()) ? rs_komt.getIntAtCol("ID") : 0;

                    BrowseListener.razvezi(txtPoslovna);
                    BrowseListener.povezi(txtPoslovna,
                            "POSLOVNA",
                            "SIFRA",
                            new String[]{"NAZIV"},
                            new Object[]{"WHERE KOMTID=", komtid},
                            application,
                            "registar.poslovne");
                    txtPomoc.setText("TAB za pretragu.");
                    return true;
                } else {
                    // A unit code of 0 is not checked. Any other code must exist for the client.
                    if (poslovna != 0) {
                        this.dodajUslov("KOMTID", komtid);
                        this.dodajUslov("SIFRA", poslovna);
                        CursorTableModel rs = readTab("poslovna");
                        boolean result = !rs.isEmpty();
                        txtPoslovnaNaziv.setText((result) ? rs.getStringAtCol("NAZIV") : "");
                        poslovnaID = (result) ? rs.getIntAtCol("ID") : 0;
                        if (txtPoslovnaNaziv.getText().length() == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinica!");
                            SwingUtil.setFocusTo(txtPoslovna, true);
                            return false;
                        }
                    }
                }
            }

            if (opcija_multilevel) {
                if (aControl == txtSaradnik) {
                    txtPomoc.setText("TAB za pretragu.");
                    return true;
                } else if (saradnik == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru saradnika!");
                    SwingUtil.setFocusTo(txtSaradnik, true);
                    return false;
                } else if ((saradnik != 0) && (txtSaradnikNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");
                    SwingUtil.setFocusTo(txtSaradnik, true);
                    return false;
                } else if (aControl == txtVozilo) {
                    // saradnikid becomes 0 when the code is not found.
                    if (opcija_multilevel) {
                        this.dodajUslov("SIFRA", saradnik);
                        CursorTableModel rs = readTab("saradnici");
                        saradnikid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    }
                    txtPomoc.setText("TAB za pretragu.");
                    return true;
                } else if (vozilo == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila!");
                    SwingUtil.setFocusTo(txtVozilo, true);
                    return false;
                } else if ((vozilo != 0) && (txtVoziloNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
                    SwingUtil.setFocusTo(txtVozilo, true);
                    return false;
                } else if (aControl == txtPreporucena) {
                    return true;
                } else if (aControl == txtNacinplacanja) {
                    return true;
                } else if (nacinPlacanja.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite način plaćanja: \nG - za gotovina, \nA - za avans, \nV - za virman, ili \nP - za pouzeće!");
                    SwingUtil.setFocusTo(txtNacinplacanja, true);
                    return false;
                }
            }
            if (opcija_multilevel || popustKasa) {
                if (aControl == txtPopust) {
                    return true;
                }

            }

            if (krusik_kasa || (monaco && sifras == 11)) {
                if (aControl == txtTipVozila) {
                    return true;
                } else if (aControl == txtRegBroj) {
                    return true;

                }
            }

            if (kasaKupac) {
                if (aControl == txtBarKod) {
                    // The buyer browse is rebound to the current client's ID.
                    if (opcijaKasaKupacKredit) {
                        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        this.dodajUslov("SIFRA", sifrak);
                        CursorTableModel rs = readTab("komt");
                        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

                        BrowseListener.razvezi(txtBarKod);
                        BrowseListener.povezi(txtBarKod,
                                "kupac",
                                "SIFRA",
                                new String[]{"NAZIV"},
                                new Object[]{"WHERE KOMTID=", komtid},
                                application,
                                "registar.kupci");
                    }
                    txtPomoc.setText("TAB za pretragu.");
                    return true;
                } else if ((barKupac.length() != 0) && (txtSifraKupacNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan barkod kupca.");
                    SwingUtil.setFocusTo(txtBarKod, true);
                    return false;
                }
                if (aControl == txtSifraKupac) {
                    return true;
                } else if ((sifraKupac != 0) && (txtSifraKupacNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
                    SwingUtil.setFocusTo(txtSifraKupac, true);
                    return false;
                }
            }
            if (aControl == txtRbr) {
                if (kasaKupac && !opcijaKasaKupacObracun) {
                    if (Opcije.komtpred) {
                        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    this.dodajUslov("SIFRA", sifraKupac);
                    CursorTableModel rsK = readTab("kupac");
                    kupacId = (!rsK.isEmpty()) ? rsK.getIntAtCol("ID") : 0;
                    boolean ideBonus = opcijaKasaKupacEvidencija && kupacAkcija != 0;

                    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6 && (barKupac.length() < 12 || !barKupac.startsWith("187621"))) {
                        // kupci bez ispravnog barkoda (prefiks 187621) ne idu u bonus
                        ideBonus = false;
                    }
                    String SQL_SALDO_KUPAC = "";
                    // The buyer saldo is read only for a new document, not for one loaded from the
                    // table.
                    if (!slogPronadjen) {
                        ArrayList<Object> paramsSaldoKupac = new ArrayList<Object>();
                        paramsSaldoKupac.add(Integer.valueOf(kupacId));
                        // The first KUPACID placeholder was filled above. These three fill the
                        // rest in the order SKLAID, KUPACID, SKLAID. rabat_iznos amounts are
                        // subtracted from the kupacpromet saldo.
                        if (kasaKupacKredit == 5) {
                            paramsSaldoKupac.add(Integer.valueOf(sklaid));
                            paramsSaldoKupac.add(Integer.valueOf(kupacId));
                            paramsSaldoKupac.add(Integer.valueOf(sklaid));
                            SQL_SALDO_KUPAC = "SELECT ROUND(SUM(T.SALDOKUPAC), 2) AS SALDOKUPAC FROM (SELECT COALESCE(KP.SALDO, 0) AS SALDOKUPAC "
                                    + "FROM kupacpromet AS KP WHERE KP.KUPACID = ? AND KP.SKLAID = ? "
                                    + "UNION ALL SELECT COALESCE(RI.IZNOS * (-1), 0) AS SALDOKUPAC FROM rabat_iznos AS RI "
                                    + "WHERE RI.KUPACID = ? AND RI.SKLAID = ?) AS T";
                        } else if (ideBonus) {
                            // Parameters are KUPACID, then the action SIFRA, and only turnover
                            // dated within the action's period counts.
                            SQL_SALDO_KUPAC = "SELECT SUM(SALDO) SALDOKUPAC FROM kupacpromet KP INNER JOIN akcija A ON KP.DPO>=A.DATUM_OD AND  KP.DPO<=A.DATUM_DO WHERE KUPACID=?  AND A.SIFRA = ? ";
                            paramsSaldoKupac.add(Integer.valueOf(kupacAkcija));
                        } else {
                            SQL_SALDO_KUPAC = "select SUM(SALDO) as SALDOKUPAC FROM kupacpromet KP WHERE KP.KUPACID=? ";
                        }

                        CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(SQL_SALDO_KUPAC, paramsSaldoKupac);
                        boolean resultSaldoKupac = !rsSaldoKupac.isEmpty();
                        txtKupacSaldo.setText((resultSaldoKupac) ? rsSaldoKupac.getDoubleAtCol("SALDOKUPAC") + "" : "");
                    }
                    if (kupacId != 0) {
                        txtKupacSaldo.setBackground(Color.BLUE);
                    }
                    // Changing the buyer on a saved document moves the whole document to the new
                    // buyer after confirmation. Refusing sends focus to the article code and
                    // stops.
                    if (slogPronadjen && (stari_kupac != 0) && (stari_kupac != sifraKupac)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " kupca \"" + stari_kupac + " \"  na\"" + sifraKupac + " \" za cijeli dokument ?");
                        if (!potvrda) {
                            txtSifran.requestFocus();
                            return false;
                        } else {// kupac se mijenja u kupacpromet za cijeli dokument
                            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(kupacId), "KUPACPROMET", "KUPACID", " where " + "SKLAID=? AND " + " VRPROM=? AND " + " DOK=? AND " + " PRSID=? ", paramsUpdate);
                            stari_kupac = sifraKupac;
                        }
                    }

                }
                txtIznosrab.setFocusable(false);
                txtSifrak.setFocusable(true);
                // komtid is reset so that a client code of 0 cannot keep an earlier client's ID.
                komtid = 0;
                if (sifrak != 0) {
                    if (Opcije.komtpred) {
                        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    this.dodajUslov("SIFRA", sifrak);
                    CursorTableModel rs = readTab("komt");
                    komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                }

                // sljedeci redni broj stavke
                if (mdlSpisak.getRowCount() != 0) {
                    // The next item number is one more than the value in row 0 of the list. This
                    // relies on row 0 holding the largest number. An empty list starts at 1.
                    txtRbr.setText(((Integer.valueOf(mdlSpisak.getValueAt(0, 0).toString()).intValue() + 1) + ""));
                } else {
                    txtRbr.setText("1");
                }
                rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);

                txtRbr.selectAll();
                if (komtid != 0) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Integer.valueOf(Procedure.sifra_preduzeca));
                    // Parameter order follows the placeholders: company, optional year, client,
                    // cut-off date. A missing datum_kasa is replaced by a fixed minimal date.
                    if (Opcije.viseGodina) {
                        params.add(Integer.valueOf(godina));
                    }
                    params.add(komtid);
                    params.add((datum_kasa == null) ? Util.strToDate("01.01.0001") : datum_kasa);
                    // saldo komitenta iz uplata ili iz naloga, zavisno od opcije
                    String sql = Opcija.ukljuceno(Opcija.KASA_SALDO_IZ_UPLATA) ? "SELECT (SUM(POTRAZ))SUM_DUG,(SUM(DUGUJE))SUM_POT  FROM uplate AS U " + " LEFT OUTER JOIN skla S ON U.SKLAID=S.ID WHERE S.SIFRAP = ? " +
                            ((Opcije.viseGodina) ? " AND U.GODINA=? " : "") +
                            "  AND U.KOMTID= ? " +
                            " AND (DATE(IF(U.VALUTA='0001-01-01',U.DATUM,U.VALUTA)) <= ? ) " + " GROUP BY U.KOMTID" : "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N  WHERE N.SIFRA = ? " +
                                    ((Opcije.viseGodina) ? " AND N.GODINA=? " : "") +
                                    "  AND N.KOMTID= ? " +
                                    " AND (N.VALUTA <= ? ) " + " GROUP BY N.KOMTID";
                    CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
                    boolean result = !rs.isEmpty();
                    // Saldo is the debit sum minus the credit sum, rounded to 2 places. For
                    // example, 500 - 320 = 180 is shown in red, while zero or less is shown in
                    // blue. When read from uplate, the POTRAZ sum is taken as SUM_DUG and DUGUJE
                    // as SUM_POT.
                    double saldokom = (result) ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0;
                    txtSifrakSaldo.setText((result) ? saldokom + "" : "");
                    txtSifrakSaldo.setBackground((result) ? (saldokom > 0 ? Color.red : Color.BLUE) : pozadina);
                }
                txtPomoc.setText((slogPronadjen) ? "0 + enter za štampu računa." : "");
                return true;
            }
            else if ((rbr == 0) && (ukSaldo == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            else if (rbr == 0) {
                stampaPos(false);
                return true;
            }
            else if (aControl == txtSto) {
                return true;
            }
            //Popunjavanje sifre artikla
            else if (aControl == txtBar) {

                //Link browse za artikal i narudzba u KASI
                KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, PrometKasa.potvrda);
                KeyListeners.poveziBrowseNarudzba(txtBar, application, sklaid, godina, PrometKasa.potvrda);
                if ((opcijaKasaKupacObracun && (opcija_citymobil && !slogPronadjen))) {
                    KeyListeners.poveziBrowseKupci(txtBar, application, PrometKasa.potvrda, "", 115);
                }
                //Link browse za servis u KASI
                if (opcijaServisVozila) {
                    KeyListeners.poveziBrowseServis(txtBar, application, sklaid, godina, PrometKasa.potvrda);
                }

                txtPomoc.setText((slogPronadjen) ? "0 + enter za štampu računa. TAB za pretragu." : "TAB za pretragu.");
                return true;
            }
            else if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) && txtBar.getText().length() == 0 || ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && txtBar.getText().length() == 0 && txtSerija.getText().length() == 0 && !(aControl == txtSerija))) {
                // prazan unos artikla se evidentira u greske_artikala
                new Thread(new Runnable() {
                    public void run() {
                        if (opcija_citymobil) {
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            dodajUpis("NOMENID", nomenid);
                            dodajUpis("BARKOD", bar);
                            dodajUpis("PROMETID", prometid);
                            dodajUpis("NEISPRAVAN_UNOS", "N");
                            dodajUpis("VRPROM", izlaz_kasa);
                            insertTab("greske_artikala", false);
                        }
                        SwingUtil.prikaziNeispravanUnos(null, "Unesite šifru artikla.");
                    }
                }).start();
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            else if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7) {
                this.dodajUslov("KUPACID", kupacId);
                CursorTableModel rs = findCol("kupac_rabat", "KUPACID");
                if (!rs.isEmpty()) {
                    // The order of the parameters must follow the placeholders. The first five are
                    // kupacId for the five buyer joins, then the warehouse for C.SKLAID, then
                    // GODINA only when viseGodina, and last nomenid.
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(kupacId);
                    params.add(kupacId);
                    params.add(kupacId);
                    params.add(kupacId);
                    params.add(kupacId);
                    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 401) {
                        if (veznoid != 0) {
                            params.add(veznoid);
                        } else {
                            params.add(sklaid);
                        }
                    } else {
                        params.add(sklaid);
                    }
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(nomenid);
                    // Each rabat is taken from the most specific kupac_rabat row that exists: the
                    // article itself, then brand+group+subgroup+OPISN, then brand+group+subgroup,
                    // then brand+group, then brand alone. REDRABAT uses this buyer's rows and
                    // AKC_RABAT uses the rows with KUPACID 0. MALCEN is the buyer's own price when
                    // it is non-zero, otherwise the price-list price.
                    String sql_uslovi = "SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE, COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT  FROM cenovnik C  LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID  LEFT OUTER JOIN kupac_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KUPACID=?  AND  N.ID=KA.NOMENID"
                            + " LEFT OUTER JOIN kupac_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KUPACID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KUPACID=? AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KUPACID=? AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KUPACID=?  AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KUPACID=0  AND  N.ID=AKA.NOMENID"
                            + " LEFT OUTER JOIN kupac_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KUPACID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KUPACID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KUPACID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KUPACID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"
                            + " WHERE C.SKLAID=? "
                            + ((Opcije.viseGodina) ? " and C.GODINA=? " : "")
                            + " and N.ID=?";

                    CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);
                    if (!c_uslovi.isEmpty()) {
                        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                            malcen = c_uslovi.getDoubleAtCol("MALCEN");
                        } else {
                            if (veznoid != 0) {
                                malcen = c_uslovi.getDoubleAtCol("MALCEN");
                                // Under this branch the tax is added to the price. For example,
                                // 100 at pdv 20 gives 120, rounded to 2 places with fiscal
                                // printing, otherwise to 3.
                                malcen = NumberUtil.round(malcen + ((malcen * pdv) / 100), (opcKasaFiskal ? 2 : 3));
                            } else {
                                malcen = c_uslovi.getDoubleAtCol("MALCEN");
                            }
                        }
                    }
                    // Only a positive rabat is shown; anything else shows 0.
                    txtRabvel.setText((((!c_uslovi.isEmpty()) && (c_uslovi.getDoubleAtCol("REDRABAT") > 0)) ? c_uslovi.getDoubleAtCol("REDRABAT") : 0) + "");

                    //ako kupac ima posebnu cijenu - cijena se oboji u zuto
                    if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE") != 0) {
                        txtCena.setBackground(Color.YELLOW);
                    }
                    // The general discount is taken off last. For example, 100 at popust 5 gives
                    // 95.
                    malcen = NumberUtil.round(malcen - malcen * popust / 100, (opcKasaFiskal ? 2 : 3));
                }
            }//Ako je sifra artikla 0 (nula)...
            // Article code "0" closes the receipt: it prints, records buyer turnover, and handles
            // the advance document.
            if (bar.trim().equalsIgnoreCase("0")) {
                iznosZaBonusKupca = 0;
                if (!opcijaKasaKupacEvidencija) {
                    stampaPos(false);
                }
                // Buyer turnover is written only when both the document and the buyer are known.
                if ((kasaKupacKredit == 5 || opcijaKasaKupacObracun || opcijaKasaKupacEvidencija) && prometid != 0 && kupacId != 0) {
                    double iznosRacuna = 0.0;
                    double moguciIznosRacuna = 0.0;
                    double iznosKupca = 0.0;
                    // Articles are left out when their group SIFRA appears in the comma-separated
                    // list kupacGrupeBezAkcije. Both sides are wrapped in commas so only whole
                    // entries match. For example, list "3,12" becomes ",3,12,", which contains
                    // ",3," but not ",1,".
                    String iznosRacunaSQL = "SELECT COALESCE(SUM(IZNMALD),0.00) AS IZNMALD " +
                            ((Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) ? ",ROUND(SUM(NOMENCEN*KOL),2) AS MOGUCISALDO " : "") +
                            " FROM " + TABELAS + " WHERE PROMETID=? "
                            + "AND NOMENID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN(SELECT ID FROM grupa WHERE INSTR( (CONCAT(',',?,',')),CONCAT(',',SIFRA,',')  ) > 0))";
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Integer.valueOf(prometid));
                    //Grupe preko kojih se neracuna bonus kupcima
                    params.add(kupacGrupeBezAkcije);
                    CursorTableModel rs_provjere = DataCollector.vratiKursorZa(iznosRacunaSQL, params);
                    iznosRacuna = (!rs_provjere.isEmpty()) ? rs_provjere.getDoubleAtCol("IZNMALD") : 0;
                    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                        moguciIznosRacuna = (!rs_provjere.isEmpty()) ? rs_provjere.getDoubleAtCol("MOGUCISALDO") : 0;
                    }
                    this.dodajUslov("ID", kupacId);
                    this.dodajUpis("SALDO", iznosKupca);
                    this.insertTab("kupac");
                    this.dodajUslov("SKLAID", sklaid);
                    this.dodajUslov("VRPROM", izlaz_kasa);
                    this.dodajUslov("DOK", dok);
                    this.dodajUslov("PRSID", prsid);
                    this.dodajUpis("KUPACID", kupacId);
                    this.dodajUpis("PROMETID", prometid);
                    this.dodajUpis("DPO", (datum_kasa == null) ? Util.strToDate("01.01.0001") : datum_kasa);
                    this.dodajUpis("SALDO", NumberUtil.round(iznosRacuna - ((Opcija.opis(Opcija.KASA_KUPAC).endsWith("SALDO BEZ BONUSA")) ? iznosZaBonusKupca : 0), 2));
                    if (opcijaKasaKupacEvidencija) {
                        this.dodajUpis("SALDO_UK", ukSaldo);
                    }

                    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                        this.dodajUpis("MOGUCISALDO", NumberUtil.round(moguciIznosRacuna - ((Opcija.opis(Opcija.KASA_KUPAC).endsWith("SALDO BEZ BONUSA")) ? iznosZaBonusKupca : 0), 2));
                    }
                    if (opcijaKasaKupacObracun) {
                        this.dodajUpis("BONUS", iznosZaBonusKupca);
                    }

                    this.insertTab("kupacpromet");
                    if (opcijaKasaKupacObracun && !opcijaKasaKupacEvidencija) {
                        // A repeated key adds the amount to the stored IZNOS instead of inserting
                        // a second row.
                        DataDoCode.izvrsiKod("INSERT INTO kupacakcija SET AKCIJA = " + kupacAkcija + ",KUPACID = " + kupacId + ",SKLAID = " + sklaid + ",IZNOS = " + NumberUtil.round(iznosRacuna - ((Opcija.opis(Opcija.KASA_KUPAC).endsWith("SALDO BEZ BONUSA")) ? iznosZaBonusKupca : 0), 2) + " ON DUPLICATE KEY UPDATE IZNOS = IZNOS+" + NumberUtil.round(iznosRacuna - ((Opcija.opis(Opcija.KASA_KUPAC).endsWith("SALDO BEZ BONUSA")) ? iznosZaBonusKupca : 0), 2) + " ");
                    }
                    iznosZaBonusKupca = 0;
                }
                if (opcijaKasaKupacEvidencija) {
                    stampaPos(false);
                    iznosZaBonusKupca = 0;
                }
                // avans is cleared before the report opens, so the report is shown only once. This
                // frame is then closed.
                if (avans.equalsIgnoreCase("AV")) {
                    IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, "IZ", dok, 0, poslovna);
                    avans = "";
                    application.showFrame(form);
                    application.closeSelectedFrame(this);
                }
                return true;
            }//kraj ako je bar-sifra artikla 0 (nula)...
            else if (bar.startsWith("N") && Opcija.ukljuceno(Opcija.NARUDZBE_U_KASI)) {
                narudzba();
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            } else if (bar.startsWith("R") && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
                radniNalog();
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            }
            if (opcijaLalaILaco) {
                if (aControl == txtAmbalaza) {
                    //ambalaza artikla iz nomenklature
                    this.dodajUslov("ID", nomenid);
                    CursorTableModel rs = findCol("nomen", "AMBALAZA");
                    int nomen_ambalaza = rs.isEmpty() ? 0 : rs.getIntAtCol("AMBALAZA");
                    //ako sifra ambalaze nije prazna i komitent!=0 tada je D
                    ambalaza = (nomen_ambalaza != 0) && (komtid != 0) && (opcijaLalaILacoIznos != 1);
                    //lokacija artikla iz cenovnika
                    this.dodajUslov("SKLAID", sklaid);
                    this.dodajUslov("NOMENID", nomenid);
                    rs = findCol("cenovnik", "LOKACIJA");
                    //ako je pronadjena lokacija postavi je inace prazno
                    lokacijaArtikla = rs.isEmpty() ? "" : rs.getStringAtCol("LOKACIJA");//LOKACIJA
                    txtLokacijaArtikla.setText(lokacijaArtikla);
                    txtNabcena.setText(Procedure.pom_nabavna_cena + "");    //NABAVNA CENA
                    txtAmbalaza.setText((ambalaza) ? "D" : "N");
                    txtAmbalaza.selectAll();
                    //posljednja prodajna cijena i rabat artikla za komitenta
                    String provjera_artikla_za_cijenu = "SELECT MALCEN, RABVEL"
                            + " FROM promet AS P"
                            + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                            + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
                            + " WHERE S.SIFRA = ? "
                            + "AND VRPROM = ? AND VRPROM <> 'PK' AND P.KOMTID = ? "
                            + "AND PS.NOMENID = ? "
                            + "ORDER BY DPO DESC, DOK DESC";

                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(sifras);
                    // Warehouse code 51 looks up GR documents, any other code IZ.
                    params.add((sifras == 51) ? "GR" : "IZ");
                    params.add(komtid);
                    params.add(nomenid);
                    CursorTableModel rs_provjere = DataCollector.vratiKursorZa(provjera_artikla_za_cijenu, params);

                    prodCena = (!rs_provjere.isEmpty()) ? rs_provjere.getDoubleAtCol(0, 0) : 0;
                    procRabat = (!rs_provjere.isEmpty()) ? rs_provjere.getDoubleAtCol(0, 1) : 0;
                    txtProdCena.setText(NumberUtil.round(prodCena, 2) + "");
                    txtProcRabat.setText(NumberUtil.round(procRabat, 2) + "");

                    return true;
                } else if (!ambalaza) {
                    txtAmbalaza.setText("N");
                    txtAmbalaza.selectAll();
                    ambalaza = false;
                }
            }
            if (opcijaServisVozila && bar.startsWith("S")) {
                radniNalogServis();
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            }
            // An empty article name with a code of 13 characters or fewer means the article was
            // not found. Longer codes pass on, since codes over 15 characters are read as buyer
            // cards at the quantity field.
            if ((txtSifranNatpis.getText().length() == 0) && bar.length() <= 13) {
                new Thread(new Runnable() {
                    public void run() {
                        if (opcija_citymobil) {
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            dodajUpis("NOMENID", nomenid);
                            dodajUpis("BARKOD", bar);
                            dodajUpis("PROMETID", prometid);
                            dodajUpis("NEISPRAVAN_UNOS", "D");
                            dodajUpis("VRPROM", izlaz_kasa);
                            insertTab("greske_artikala", false);
                        }
                        SwingUtil.prikaziNeispravanUnos(null, "Unesite ispravnu šifru artikla.");
                    }
                }).start();
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            // A recognised article without a tax tariff is rejected.
            if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) && (sifpor.length() == 0 && bar.length() <= 13) || ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && (aControl == txtSerija ? (txtBar.getText().length() != 0 && sifpor.length() == 0) : sifpor.length() == 0))) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            // In series or BUTIK mode an existing row cannot be edited.
            if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && stavkaPronadjena) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " postojeći slog!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            } else if (aControl == txtSerija) {
                KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, PrometKasa.potvrda);
                SystemOut.println("serija-----------" + serija);
                SystemOut.println("serijaProvjera-----------" + serijaProvjera);
                if (Opcija.ukljuceno(Opcija.BUTIK)) {
                    // The series browse opens by itself only when an article is chosen and no
                    // series is set. Longer inputs move focus past the series field.
                    if ((bar.length() <= 6) && ((txtKol.getText().trim().length() <= 6) || serija.length() <= 0)) {
                        if (nomenid != 0 && serija.length() == 0) {
                            BrowseListener.odreagujZa(txtSerija);
                        }
                    } else {
                        txtSerija.transferFocus();
                    }
                }
                txtPomoc.setText("TAB za pretragu.");
                return true;
            }

            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334) {
                ArrayList<Object> paramsSerijaBonati = new ArrayList<Object>();
                paramsSerijaBonati.add(sklaid);
                CursorTableModel rs_provjeraSerije = DataCollector.vratiKursorZa("SELECT T.BOJA, T.VELICINA, T.NAZIV, T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER, T.SERIJA "
                        + "FROM (SELECT PS.SERIJA"
                        + ",BO.NAZIV BOJA"
                        + ",REPLACE(REPLACE(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA"
                        + ", N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                        + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                        + "WHERE P2.SKLAID= 2 AND PS2.NOMENID = 3360 AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA "
                        + " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA"
                        + " FROM promet AS P "
                        + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                        + " LEFT OUTER JOIN boja BO ON LEFT(REPLACE(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
                        + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                        + " AND "
                        + " PS.NOMENID= " + nomenid + ""
                        + " GROUP BY PS.SERIJA,PS.NOMENID "
                        + ") AS T HAVING LAGER<>0 "
                        + " ORDER BY SERIJA", paramsSerijaBonati);
                // If the article has stock under a non-empty series, a series must be entered.
                if (rs_provjeraSerije.getRowCount() > 0 && rs_provjeraSerije.getStringAtCol("SERIJA").trim().length() > 0 && serija.trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu seriju!");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return false;
                }
            }
            if (opcija_velicina) {
                if (aControl == txtKol1) {
                    return true;
                } else if (aControl == txtKol2) {
                    return true;
                } else if (aControl == txtKol3) {
                    return true;
                } else if (aControl == txtKol4) {
                    return true;
                } else if (aControl == txtKol5) {
                    return true;
                } else if (aControl == txtKol6) {
                    return true;
                } else if (aControl == txtKol7) {
                    return true;
                } else if (aControl == txtKol8) {
                    return true;
                } else if (aControl == txtKol9) {
                    return true;
                } else if (aControl == txtKol10) {
                    return true;
                } else if (aControl == txtKol11) {
                    return true;
                } else if (aControl == txtKol12) {
                    return true;
                } else if (aControl == txtKol13) {
                    return true;
                } else if (aControl == txtKol14) {
                    return true;
                } else if (aControl == txtKol15) {
                    return true;
                } else if (aControl == txtKol16) {
                    return true;
                } else if (aControl == txtKol17) {
                    return true;
                } else if (aControl == txtKol18) {
                    return true;
                } else if (aControl == txtKol19) {
                    return true;
                } else if (aControl == txtKol20) {
                    return true;
                }
            }
            if (aControl == txtKol) {
                // A code longer than 15 characters is read as a buyer card. The buyer is loaded
                // and bound to the document instead of adding an article.
                if (kasaKupac && (bar.length() > 15)) {
                    //nadjen kupac preko bara
                    this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    this.dodajUslov("BARKOD", bar);
                    CursorTableModel rsK = readTab("kupac");
                    kupacId = (!rsK.isEmpty()) ? rsK.getIntAtCol("ID") : 0;
                    sifraKupac = (!rsK.isEmpty()) ? rsK.getIntAtCol("SIFRA") : 0;
                    txtSifraKupac.setText((!rsK.isEmpty()) ? sifraKupac + "" : "");
                    txtSifraKupacNatpis.setText((!rsK.isEmpty()) ? rsK.getStringAtCol("NAZIV") : "");

                    if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
                        txtKupacPenzioner.setText((!rsK.isEmpty()) ? rsK.getStringAtCol("PENZIONER") : "N");
                    }
                    txtBarKod.setText(bar);
                    if (!(opcijaKasaKupacObracun)) {
                        NazivPoKljucuListener.odreagujZa(txtBarKod);
                    } else {
                        txtBarKod.setText((!rsK.isEmpty()) ? bar : "");
                    }
                    stari_kupac = sifraKupac;
                    if (opcijaKasaKupacObracun) {
                        this.dodajUslov("KUPACID", kupacId);
                        // The obracun read is for the action before kupacAkcija.
                        this.dodajUslov("AKCIJA", (kupacAkcija - 1));
                        CursorTableModel rsSaldoKupac = readTab("kupacobracun");
                        txtKupacSaldo.setText((!rsSaldoKupac.isEmpty()) ? (NumberUtil.round(rsSaldoKupac.getDoubleAtCol("OBRIZNOS") - rsSaldoKupac.getDoubleAtCol("ISPLIZNOS"), 2)) + "" : "");
                    } else {
                        //upisati kupca u tabelu kupacpromet - azurirati polje KUPACID u KUPACPROMET

                        if (mdlSpisak.getRowCount() > 0) {
                            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(kupacId), "KUPACPROMET", "KUPACID", " where " + "SKLAID=? AND " + " VRPROM=? AND " + " DOK=? AND " + " PRSID=? ", paramsUpdate);
                        }
                    }
                    SwingUtil.setFocusTo(txtRbr);
                    SwingUtil.setFocusTo(txtBar);
                }
                // Quantity defaults to 1, or to the measured quantity when there is one.
                txtKol.setText("1");
                if (merenje_kol != 0) {
                    txtKol.setText(merenje_kol + "");
                }
                if (opcija_velicina) {
                    // With sizes the quantity is the sum of the twenty size fields. A sum of 0
                    // shows as 1.
                    kol = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10
                            + kol11 + kol12 + kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);
                    txtKol.setText(((kol == 0) ? 1 : kol) + "");
                }
                txtKol.selectAll();
                // An item number already in the list is refused.
                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                    if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return false;
                    }
                }
                bio = false;
                if (((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija.length() != 0)) {

                    // The same three values are needed twice: first for the reservation subquery,
                    // then for the stock query.
                    ArrayList<Object> paramsZalihe = new ArrayList<Object>();
                    paramsZalihe.add(sklaid);
                    paramsZalihe.add(nomenid);
                    paramsZalihe.add(serija);

                    paramsZalihe.add(sklaid);
                    paramsZalihe.add(nomenid);
                    paramsZalihe.add(serija);
                    String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                            + "FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,  "
                            + "COALESCE((SELECT SUM(PS2.KOL)  FROM predrac AS P2  "
                            + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID  "
                            + "WHERE P2.SKLAID = ?  AND PS2.NOMENID = ?  AND P2.VRPROM = 'RZ'  "
                            + "AND PS2.SERIJA = ?  "
                            + "GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA  "
                            + "FROM promet AS P   "
                            + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  "
                            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    "
                            + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   "
                            + "WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')   "
                            + "AND  PS.NOMENID = ?  AND  PS.SERIJA = ?  "
                            + "GROUP BY PS.SERIJA,PS.NOMENID ) AS T HAVING LAGER<>0";
                    CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
                    // Stock for the series is turnover minus open RZ reservations, rounded to 3
                    // places, and 0 when nothing is found.
                    zalihe = NumberUtil.round((!pom_zalihe.isEmpty()) ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3);
                    txtZalihe.setText(zalihe + "");
                    this.dodajUslov("SERIJA", serija);
                    this.dodajUslov("NOMENID", nomenid);
                    CursorTableModel rs_provjera = findCol("promets", "PROMETID");
                    // The series must already appear in promets for this article.
                    if (rs_provjera.isEmpty()) {
                        serijaProvjera = false;
                        SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla!");
                        SwingUtil.setFocusTo(txtSerija, true);
                        return false;
                    }
                }
                txtPomoc.setText((slogPronadjen) ? "0 + enter za štampu računa." : "");
                // A measured quantity saves the row at once, after re-reading the screen and
                // rechecking stock.
                if (merenje_kol != 0) {
                    saEkrana();
                    // The stock check blocks only when zal_plus is on, the article is not marked
                    // "-", proizvod is not U, and both the remaining stock is under the minimum
                    // and the stock is under the quantity. Here option value 356 is also exempt.
                    // Example: zalihe 3, kol 5, minzal 0 is blocked. Zalihe 10, kol 5, minzal 6
                    // passes.
                    if (!oznakaArtikla.equals("-") && !proizvod.equalsIgnoreCase("U") && (((zalihe - kol) < minzal) && (zalihe < kol)) && Opcije.zal_plus && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 356) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
                        SwingUtil.setFocusTo(txtKol, true);
                        return false;
                    }
                    upis();
                    posleUspeleAkcije();
                }
                return true;
            } else if ((kol == 0) && (ukSaldo == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if ((kol < 0) && (Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1) && (Procedure.ovlascenje == 3)) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemate privilegije storniranja računa.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if (kol == 0) {
                stampaPos(false);
                return true;
            } else if (!oznakaArtikla.equals("-") && !proizvod.equalsIgnoreCase("U") && (zalihe - kol < minzal) && (zalihe < kol) && Opcije.zal_plus) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if (((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) || (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 4)) && !oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol && !proizvod.equalsIgnoreCase("U")) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe);
                if (!potvrda) {
                    SwingUtil.setFocusTo(tblSpisak, true);
                    SwingUtil.setFocusTo(txtKol, true);
                }
            }
            // All rows of a receipt must have the same sign: no positive row on a negative receipt
            // and no negative row on a positive one.
            if (kol > 0 && ukSaldo < 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u minusu.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            if (kol < 0 && ukSaldo > 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u plusu.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }

            // A price of 0 is refused.
            if (malcen == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            if (aControl == txtRabvel) {
                ukupno = NumberUtil.round((velcen != 0) ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2);
                bio = false;
                txtUkupno.setText(String.valueOf(ukupno));
                txtCena.setText(String.valueOf(malcen));

                // With KASA_CENA a quantity text over 6 characters only moves focus to the first
                // button. Without it, the row is saved directly when the text is that long or
                // rabat cannot be edited.
                if (Opcija.ukljuceno(Opcija.KASA_CENA)) {
                    if (txtKol.getText().trim().length() > 6) {
                        SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
                    }
                } else if (txtKol.getText().trim().length() > 6 || !Opcije.kasa_rabat) {
                    savePressed(super.pnlButtons.getComponent(0));
                }
                return true;
            } else if (aControl == txtCena) {
                txtCena.selectAll();
                return true;
            } else if ((rabvel != 0) && (iznosrab == 0)) {
                iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                stari_iznosrab = iznosrab;
                txtIznosrab.setText(iznosrab + "");
            }
            // The first pass with a rabat makes the amount field reachable and stops there, so the
            // user can see or change the amount.
            if ((rabvel != 0) && !txtIznosrab.isFocusable() && (!kasaKupac || Opcije.kasa_rabat)) {
                txtIznosrab.setFocusable(true);
                txtIznosrab.setText(stari_iznosrab + "");
                txtIznosrab.requestFocusInWindow();
                return false;
            } else if (aControl == txtIznosrab) {
                iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                stari_iznosrab = iznosrab;
                txtIznosrab.setText(iznosrab + "");
                bio = false;
                return true;
            } else if (iznosrab == stari_iznosrab) {
                stari_iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                txtIznosrab.setText(stari_iznosrab + "");
            }
            // A changed amount sets the percentage from it. For example, amount 30 on 150 * 2
            // gives 30 * 100 / 300 = 10.
            if (iznosrab != stari_iznosrab) {
                rabvel = (malcen != 0) ? NumberUtil.round(iznosrab * 100 / (((velcen != 0) ? velcen : malcen) * kol), 2) : 0;
            }

            ukupno = NumberUtil.round((velcen != 0) ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2); // + 0.00000001 sluzi da ne bude npr 164.999999995 nego 165 ili 164.99
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));
            //pdv
            if (Procedure.pred_pdv) {
                if (("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
                    // For warehouse types M and Q the tax is contained in the total. For example,
                    // ukupno 120 at pdv 20 gives 120 * 20 / 120 = 20.
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    // For other warehouse types the tax is added on top of the total. For example,
                    // ukupno 100 at pdv 20 gives 20.
                    izpdv = NumberUtil.round(ukupno * pdv / 100, 4);
                }
            } else {
                izpdv = 0;
                pdv = 0;
            }
            // Outside M and Q a missing purchase price defaults to ukupno / kol, which leaves a
            // margin of 0. For example, 90 / 3 = 30, so nabiznos is 90 and iznrazd is 0.
            if (("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) == false) {
                if (nabcen == 0) {
                    nabcen = NumberUtil.round(ukupno / kol, ((opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3));
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0) ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                razcen = (malcen != 0) ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                txtOstatak.setText(NumberUtil.round((iznrazd - iznosrab), 2) + "");
            } else {
                if (nabcen == 0) {
                    // For M and Q the default purchase price is taken from the total without tax.
                    nabcen = NumberUtil.round((ukupno - izpdv) / kol, ((opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3));
                }
                // Under this option value the purchase price is taken from the linked warehouse's
                // price list. It is 0 when that list has no price.
                if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
                    this.dodajUslov("ID", sklaid);
                    CursorTableModel rsVezno = findCol("skla", "VEZNOID");
                    if (rsVezno.getIntAtCol("VEZNOID") != 0) {
                        this.dodajUslov("SKLAID", rsVezno.getIntAtCol("VEZNOID"));
                        this.dodajUslov("NOMENID", nomenid);
                        CursorTableModel rsVeznoCijena = findCol("cenovnik", "NABCENA");
                        nabcen = (!rsVeznoCijena.isEmpty()) ? rsVeznoCijena.getDoubleAtCol("NABCENA") : 0;
                    }
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0) ? NumberUtil.round(ukupno - nabiznos - (izpdv != 0 ? izpdv : 0), 2) : 0;
                razcen = (malcen != 0) ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                txtOstatak.setText(NumberUtil.round((iznrazd - iznosrab), 2) + "");

                SystemOut.println("M: nabiznos ... " + nabiznos);
                SystemOut.println("M: iznrazd ... " + iznrazd);
                SystemOut.println("M: razcen ... " + razcen);
                SystemOut.println("M: ukupno ... " + ukupno);
                SystemOut.println("M: izpdv ... " + izpdv);
                SystemOut.println("M: nabcen ... " + nabcen);
            }
            // Red marks a margin after rabat of zero or less.
            txtOstatak.setBackground((NumberUtil.round((iznrazd - iznosrab), 2) <= 0) ? Color.red : pozadina);

            // A price different from the nomenclature price only warns. Warehouse type P gets no
            // warning.
            if (opcijaKasaNivelacija && (malcen != Procedure.pom_prodajna_cena) && !vrsta_skla.equalsIgnoreCase("P")) {
                SwingUtil.prikaziNeispravanUnos(this,
                        Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\n" + "Obaviće se automatska nivelacija.");
            }
            // txtRadiFokusa alternates focus between the rabat amount and the first button, using
            // bio as the toggle.
            if (aControl == txtRadiFokusa) {
                if (bio) {
                    SwingUtil.setFocusTo(txtIznosrab, true);
                    bio = false;
                } else {
                    SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
                    bio = true;
                }
                return true;
            } else {
                return true;
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Za vrstu " + Nazivi.promjene(false) + " unesite G ili R.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
    }

}
