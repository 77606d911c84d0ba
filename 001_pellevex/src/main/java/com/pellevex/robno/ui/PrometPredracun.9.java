package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame
    {
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private Date dpo = null;//dpo iz forme predracuna
    
    
    private Date datumServera = null;
    private Date valuta = null;
    private int brojDanaValute = 0; // za trend
    private String racun = "";
    private String avans = "";
    private double iznosrab = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private int rbr = 0;
    private Date rok_trajanja;
    private String serija = "";
    private double zalihe = 0;
    private double kol = 0;
    private double malcen = 0;
    private double rabvel = 0;
    private double prodiznos = 0;
    private double prodcena = 0;
    private String entitet = "";
    private double nabcena = 0;
    private double nabiznos = 0;
    private double procmarze = 0;
    private double iznmarze = 0;
    private int godina = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int predracid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int poslovnaid = 0;
    private int vozilo = 0;
    private int tipRezervacije = 0;
    private int kupacid = 0;
    private double akciza = 0;
    double cijenaUslovi = 0;
    CursorTableModel pom_kartica;
    private int putnik = 0;
    private int putnik1 = 0;
    private double akcRabat = 0;
    private double redRabat = 0;
    private JTextField txtVrprom;
    private JTextField txtDpo;
    private JTextField txtPdvDN;
    private JTextField txtRbr;
    private JTextField txtKol;
    private JTextField txtBar;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtValutaNaziv;
    private JTextField txtPoslCena;
    private JTextField txtPoslDpo;
    private JTextField txtCenak;
    private String brojUgovoraBolnica;
    private String brojUgovora;
    private JRadioButton radioMP_Gotovina;
    private JRadioButton radioMP_Virman;
    private JRadioButton radioMP_Cek;
    private JRadioButton radioMP_Kartica;
    private JCheckBox checkZatvoren;
    private String pdv_dod = "", valutaNaziv = "";
    private double odnos = 0, valutaProdcena = 0, valutaProdiznos = 0;
    boolean opcija_putnik = false;
    boolean opcija_trigma = false;
    boolean opcijaBolnica = false;
    private boolean opcijaZaokruzivanjeViseDecimala = false;
    
	/**
	 * Saves one line of a pro forma invoice. Every check below shows a message, moves focus and
	 * returns false before anything is written. After the checks it inserts the predrac header,
	 * reads back its ID and inserts the predracs line under it. The result of that line insert is
	 * returned.
	 */
	public boolean upis() 
        {
	
        /**
        * trend ograničenja za datume za razduženje
        * provjera da li je pokušal unijeti datum da utiče na prošlo razdoblje, i sprečava ga da tako nešto ne uradi
        */
        if (Dodatak.trend())
        {
        if (vrprom.equalsIgnoreCase("RZ") && Procedure.kor_ovl_apl == 9)
        {
            // dpo must be set at this point. Under trend, only RZ entries by users with
            // kor_ovl_apl 9 are kept from dates before the server date.
            if (dpo.compareTo(datumServera) < 0)
            {
            SwingUtil.prikaziNeispravanUnos(this, "7. Nemate privilegije za ovu akciju!");
            SwingUtil.setFocusTo(txtDpo,true);
            return false;
            }
            
        }
        }
        
        /**
        * mala provjera da li je demo verzija u pitanju, limit predracuna za demo verziju
        */
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex"))
            {
            // The count is limited to the current company's stores only when Opcije.demo is on.
            // Otherwise every predracs row counts.
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM predracs" + (Opcije.demo ? " INNER JOIN predrac ON predracs.PREDRACID=predrac.ID INNER JOIN skla ON predrac.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            int br_slogova = 0;
            if(!slogovi.isEmpty())
                {
                br_slogova = slogovi.getIntAtCol("SLOGOVI");
                }
            
            // The limit is on rows, not documents. With 500 rows already stored, the next save is
            // refused.
            if (br_slogova >= 500)
                {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
                }
            }
        
        // otpremnice se kreiraju automatski nakon knjiženja, pa ručni unos nije dozvoljen
        if (Dodatak.falcon() && (vrprom.equalsIgnoreCase("OR") || vrprom.equalsIgnoreCase("IT")) && Procedure.ovlascenje != 4)
        {
        SwingUtil.prikaziNeispravanUnos(this, "Otpremnice se automatski generišu na knjiženju!");
        SwingUtil.setFocusTo(txtVrprom, true);
        return false;
        }
        
        if (Dodatak.piramida() && checkZatvoren.isSelected() == true)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument je zatvoren!");
            SwingUtil.setFocusTo(txtRbr,true);
            return false;
        }
        
        // izračunavanje rabata u formi
        double iznosRedRabat = NumberUtil.round((redRabat * prodiznos) / 100, 2), iznosAkcRabat = NumberUtil.round(((prodiznos - iznosRedRabat) * akcRabat) / 100, 2),  iznosAvRabat = 0, ukupno = NumberUtil.round(kol * malcen, 2);
        
        // An INO customer enters here only with a rate set. For sifras 6 the rate can still be 0,
        // which is why the check after the price check is needed.
        if (Dodatak.piramida() && ((entitet.equalsIgnoreCase("INO") && odnos != 0) || sifras == 6))
        {
            if (valutaProdcena == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Cijena za INO komitenta mora biti definisana!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            
            if (odnos == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Kurs mora biti definisana!");
                SwingUtil.setFocusTo(txtValutaNaziv, true);
                return false;
            }
            
            // The foreign amount is kept to 4 decimals and the home amount to 2. The unit price is
            // then derived back from the home amount, so kol must not be 0. Example: 2.5 x 4 =
            // 10.0000, times odnos 1.95583 = 19.56, and malcen = 19.56 / 4 = 4.890.
            valutaProdiznos = NumberUtil.round(valutaProdcena * kol, 4);
            prodiznos = NumberUtil.round(odnos * valutaProdiznos, 2);
            // Decimals for malcen are 6 under pass(). Otherwise they come from the
            // ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA option when it is on, else 3.
            malcen = NumberUtil.round(prodiznos / kol, Dodatak.pass() ? 6 : (opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3));
            ukupno = NumberUtil.round(kol * malcen, 2);
            nabiznos = NumberUtil.round(malcen * kol, 2);
            
            // The rebates are computed again because prodiznos has just changed. The figures from
            // before the conversion would be stale.
            iznosRedRabat = NumberUtil.round((redRabat * prodiznos) / 100,2);
            iznosAkcRabat = NumberUtil.round(((prodiznos - iznosRedRabat) * akcRabat) / 100,2);
            iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat,2);
            
            // The total rebate is stored as a percentage of prodiznos, for example 145 on 1000
            // gives 14.500.
            rabvel = NumberUtil.round((iznosrab * 100) / prodiznos, 3);
            
            //za eksport PDV je 0
            izpdv = 0;
            pdv = 0;
        }

        if (Dodatak.piramida() && vrprom.equalsIgnoreCase("PP"))
        {
            for (int i = 0; i < pom_kartica.getRowCount(); i++)
            {
            // A line on PP cannot be saved with a quantity below what was already delivered from
            // the warehouse for that row. It also cannot be saved when the row is marked Z.
            if(pom_kartica.getIntAtCol(i, "RBR") == rbr && (pom_kartica.getDoubleAtCol(i, "ISP_KOL") > kol || pom_kartica.getStringAtCol(i,"Z").equalsIgnoreCase("Z")))
                {
                SwingUtil.prikaziNeispravanUnos(this, "Imate magacinsku isporuku za izabrani red!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
                }
            }
        }
        
        SystemOut.println("cijenaUslovi22---- " + cijenaUslovi);
        // A non-zero cijenaUslovi means the customer has an agreed price. prodcena must lie
        // between that price and Procedure.pom_prodajna_cena, both compared at 2 decimals. A price
        // above the agreed one needs confirmation.
        if (cijenaUslovi != 0)
        {
            SystemOut.println("prodcena---- " + prodcena);
            SystemOut.println("cijenaUslovi---- " + cijenaUslovi);
            SystemOut.println("Procedure.pom_prodajna_cena---- " + Procedure.pom_prodajna_cena);
            if (NumberUtil.round(prodcena, 2) > NumberUtil.round(Procedure.pom_prodajna_cena, 2))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Ne može se definisati viša " + Nazivi.cijena(false) + " ud prodajne!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            
            if (NumberUtil.round(prodcena, 2) < NumberUtil.round(cijenaUslovi, 2))
            {
                SwingUtil.prikaziNeispravanUnos(this, "Ne može se definisati niža " + Nazivi.cijena(false) + " nego što je dogovoreno uslovima za kupca!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            
            if (NumberUtil.round(prodcena, 2) > NumberUtil.round(cijenaUslovi, 2))
            {
                boolean potvrda = (SwingUtil.izmjenaPotvrdjenaNe(this, Nazivi.Cijena(false) + " je veća od cijene dogovorene uslovima za kupca i artikal. \n" +
                                                                        "Obaviće se automatsko definisanje novog uslova za kupca i ovaj artikal. \n" +
                                                                        "Želite li nastaviti upis?"));
                if(!potvrda)
                {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
            }
        }
        
        // Empty or non-numeric margin fields are stored as 0.
        procmarze    = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
        iznmarze     = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText()    .trim(), 0);
      
        int br_nal = 0;
        // For SA the ID of the IZ entry in promet whose DOK equals racun is stored as BR_NAL. It
        // stays 0 when there is none.
        if (vrprom.equalsIgnoreCase("SA"))
        {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
            {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM","IZ");
            dodajUslov("DOK",racun);
            CursorTableModel rs = findCol("promet","ID");
            if(rs.isEmpty())
            {
                br_nal = 0;
            }
            else
            {
                br_nal = rs.getIntAtCol("ID");
            }
        }
        
        boolean result = false;
        // The header key is SKLAID, GODINA when several years are kept, VRPROM, DOK and PRSID. The
        // same key is used below to find the inserted row.
        dodajUslov("SKLAID",sklaid);
        if (Opcije.viseGodina)
        {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",prsid);
        
        // Missing dates are written as 01.01.0001 rather than null.
        dodajUpis("DPO",(dpo==null ? Util.strToDate("01.01.0001") : dpo));
		dodajUpis("DPOR",(dpo==null ? Util.strToDate("01.01.0001") : dpo));
        dodajUpis("VALUTA",(valuta==null ? Util.strToDate("01.01.0001") : valuta));
            if(Dodatak.trend())
            {
            dodajUpis("BROJ_DANA", brojDanaValute);
            }
        dodajUpis("KOMTID",komtid);
		dodajUpis("POSLOVNAID",poslovnaid);
		dodajUpis("RACUN",racun);
        dodajUpis("VALUTA_NAZIV", valutaNaziv);
        dodajUpis("ODNOS", odnos);
        
        if (Opcija.ukljuceno(Opcija.TENDER))
        {
        dodajUpis("BROJUGOVORA",brojUgovora);
        }
        
        if (vrprom.equalsIgnoreCase("SA"))
        {
            dodajUpis("BR_NAL",br_nal);
            // OPIS holds the advance only for SA. The payment-method OPIS below is written only
            // for other types, so the two never meet.
            dodajUpis("OPIS",avans);
        }
        dodajUpis("VOZILO",vozilo);
        
        if(opcija_trigma)
        {
        dodajUpis("TIP_REZERVACIJE",tipRezervacije);
        }
        
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
        {
            dodajUpis("PDV_DOD", pdv_dod);
        }
        
        if (Dodatak.city())
        {
            dodajUpis("KUPACID",kupacid);
        }
        
        if ((opcija_trigma || opcija_putnik) && !vrprom.equalsIgnoreCase("SA"))
        {
            dodajUpis("PUTNIK",putnik);
            // PUTNIK1 is written only when trigma is on without the putnik option.
            if (!opcija_putnik) { dodajUpis("PUTNIK1",putnik1); }
        }
        
        if ((opcija_trigma || Dodatak.trend()) && !vrprom.equalsIgnoreCase("SA"))
        {
            // The buttons are tested in the order card, cheque, transfer, cash, and the first
            // selected one wins. With none selected OPIS is empty.
            dodajUpis("OPIS",(radioMP_Kartica.isSelected() ? "MALOPRODAJA KARTICA" : (radioMP_Cek.isSelected() ? "MALOPRODAJA ČEK" : (radioMP_Virman.isSelected() ? "MALOPRODAJA VIRMAN" : (radioMP_Gotovina.isSelected() ? "MALOPRODAJA GOTOVINA" : "")))));
        }
        
        if (Dodatak.trigema())
        {
            dodajUpis("RACUN1",txtPdvDN.getText().trim());
        }
        
        result = insertTab("predrac");
        // When the header insert fails, no line is written.
        if(!result)
        {
            return false;
        }
        dodajUslov("SKLAID",sklaid);
        if (Opcije.viseGodina)
        {
	        dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",prsid);
        CursorTableModel rs=findCol("predrac","ID");
        result=!rs.isEmpty();
        if (result==false)
        {
            return false;
        }
        // result is always true here, because an empty lookup has already returned.
        predracid=result?rs.getIntAtCol("ID"):0;
        dodajUslov("PREDRACID",predracid);
        dodajUslov("RBR",rbr);
        
        // Several options below write SERIJA. With more than one of them on, it is added again in
        // this order: serija or BUTIK, trigma, jovanovic, bolnica.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
        {
        dodajUpis("SERIJA",serija);
            if (Opcije.serija)
            {
                dodajUpis("ROK_TRAJANJA",(rok_trajanja==null ? Util.strToDate("01.01.0001") : rok_trajanja));
            }
        }
        
        if (opcija_trigma)
        {
            dodajUpis("SERIJA",serija);
        }
        
        if (Dodatak.jovanovic())
            {
            dodajUpis("SERIJA",txtPoslDpo.getText().trim());
            dodajUpis("STARA",txtPoslCena.getText().trim());
            }
        
        if (opcijaBolnica)
        {
            dodajUpis("SERIJA",brojUgovoraBolnica);
        }
        
        dodajUpis("NOMENID",nomenid);
        
        dodajUpis("KOL",kol);
        dodajUpis("FAKTCEN",nabcena);
        dodajUpis("IZNFAKT",nabiznos);
        dodajUpis("REDRABAT",redRabat);
        if (Dodatak.piramida()) { dodajUpis("IZNOSRED", iznosRedRabat); }
        dodajUpis("AKC_RABAT",akcRabat);
        if (Dodatak.piramida()) { dodajUpis("IZNOSAKC", iznosAkcRabat); }
        dodajUpis("RABVEL",rabvel);
        dodajUpis("IZNOSRAB",iznosrab);
        dodajUpis("RAZCEN",procmarze);//procenat razzlike po ArtiklId
        dodajUpis("IZNRAZD",iznmarze);
        dodajUpis("MALCEN",malcen);
       
        if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1)
        {
            dodajUpis("NOMENCEN",Procedure.pom_prodajna_cena);
        }
        
        // When UGOVORENA_CIJENA is 1 and hit_auto is also on, NOMENCEN is added twice, the
        // txtCenak value last.
        if(Dodatak.hit_auto()){
            dodajUpis("NOMENCEN",NumberUtil.strToDoubleDef(txtCenak.getText().trim(), 0));
        }
        
        dodajUpis("IZNMALD",ukupno);
        dodajUpis("NABCEN",nabcena);
        dodajUpis("IZND",nabiznos);
        dodajUpis("POREZID",porezid);
        dodajUpis("PDV",pdv);
        dodajUpis("IZPDV",izpdv);
        dodajUpis("AKCIZA",akciza);
        dodajUpis("VALUTA_PRODCENA", valutaProdcena);
        dodajUpis("VALUTA_PRODIZNOS", valutaProdiznos);
        
        if (Dodatak.jovanovic())
        {
        dodajUpis("VELCEN", zalihe);
        }
        
        if (Dodatak.falcon())
        {
            dodajUpis("IZMJENA", "D");//oznaka da je dokument izmjenjen
        }
        
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        
        // The outcome of this line insert is what the method returns, unless the rebate branch
        // below returns first.
        result = insertTab("predracs");
        
        if (Dodatak.trend())
        {
            if (vrprom.equalsIgnoreCase("RZ"))
            {
                dodajUslov("PROMETID",predracid);
                dodajUslov("VRPROM",vrprom);
                dodajUslov("NOMENID",nomenid);
                
                dodajUpis("SKLAID",sklaid);
                dodajUpis("KOMTID",komtid);
                dodajUpis("DOK",dok);
                dodajUpis("DPO",(dpo==null ? Util.strToDate("01.01.0001") : dpo));
                dodajUpis("MALCEN",malcen);
                dodajUpis("RABVEL",rabvel);
                dodajUpis("IZNOSRAB",iznosrab);
                dodajUpis("KOL",kol);
                // The outcome of this insert is not checked and does not change the return value.
                insertTab("nomen_faktiz");
            }
            
            if (vrprom.equalsIgnoreCase("RZ"))
            {
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", 0);
                dodajUslov("GRUPAID", 0);
                dodajUslov("PODGRUPAID", 0);
                dodajUslov("OPISN", 0);
                dodajUslov("NOMENID", nomenid);

                // This is the rebate agreed for the customer on this exact item, with brand,
                // group, subgroup and OPISN all 0. It counts as 0 when no row exists.
                CursorTableModel rsRabat = readTab("komt_rabat");
                double ugovorenRabat = (!rsRabat.isEmpty() ? rsRabat.getDoubleAtCol("PROCENAT") : 0);

                // The comparison is exact, so any difference in the third decimal of rabvel asks
                // the question.
                if (ugovorenRabat != rabvel)
                {
                boolean potvrda = (SwingUtil.izmjenaPotvrdjenaNe(this, "Rabat je različita od prethodnog.\nObaviće se automatska izmjena?"));
                if (potvrda)
                {
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("KOMTID", komtid);
                    dodajUslov("BREND", 0);
                    dodajUslov("GRUPAID", 0);
                    dodajUslov("PODGRUPAID", 0);
                    dodajUslov("OPISN", 0);
                    dodajUslov("NOMENID", nomenid);

                    dodajUpis("PROCENAT", rabvel);
                    insertTab("komt_rabat");
                    
                    // Once confirmed, the method returns true whatever the predracs insert
                    // returned. When declined, it falls through to result.
                    return true;
                }
                }            
            }
        }
		
		return result;
	}
	
    }
