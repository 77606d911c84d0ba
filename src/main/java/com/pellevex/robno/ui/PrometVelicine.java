/*
 * A Swing form for entering stock movement documents whose items split their quantity across up to
 * twenty sizes. The header is stored in promet and the items in promets. The kind code on screen
 * selects, through uslovUlaz and uslovIzlaz, either the incoming calculation fields (invoice
 * price, rabat, costs, margin, selling price) or the outgoing sales fields (list price, rabat,
 * VAT, partner balance). Focus changes drive the work: unosIspravanDo validates, saves and
 * computes. The saEkrana and citanje* methods move values between widgets, fields and tables. Each
 * read or write is preceded by its own dodajUslov and dodajUpis calls.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.robno.db.Procedure;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTextField;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import javax.swing.JLabel;
import java.awt.Container;
import javax.swing.JButton;
import javax.swing.JPanel;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import java.awt.Color;
import java.awt.Component;
import java.util.Map;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import java.util.Vector;
import com.pellevex.basetools.ui.UnosFrame;
import java.awt.FocusTraversalPolicy;

/**
 * Nearly all working state sits in instance fields. saEkrana fills them from the widgets, and the
 * read methods fill them from tables. Validation, writes and display then read these fields
 * instead of the widgets. Call saEkrana or the matching read method first, or later steps will
 * work on stale values.
 */
public class PrometVelicine extends PrometFrame
{

	private int sifraSkladista = 0; // Polje
	private int sifraPrenosnogSkladista = 0; // Polje
	/**
	 * Warehouse kind copied from the read-only txtSkladisteVrsta by saEkrana. prenosnice and
	 * brisanjeDok compare this field with M and V, while most pricing code reads the text field
	 * directly.
	 */
	private String vrstaSkladista;
	/**
	 * Kind code as last copied by saEkrana. uslovUlaz and uslovIzlaz read txtVrstaPromjene itself,
	 * so this field can lag behind the screen until saEkrana runs again.
	 */
	private String vrstaPromjene;
	private int dokument;
	private Date datumKnjizenja;
	private Date datumRacuna;
	private Date datumValuta;
	/**
	 * Days from invoice date to due date. unosIspravanDo fills it from the screen or from the
	 * partner's VALUTA column, and converts between it and datumValuta in both directions.
	 */
	private int daniZaValutu;
	private String vrstaPrenosnogSkladista;
	private String racun;
	private String jci;
	/**
	 * Factor applied at the rabat step when non-zero. For example, an invoice amount of 100.00 at
	 * 1.95583 becomes 195.58 before the unit price is derived from it.
	 */
	private double kurs;
	private String opis;
	private int sifraKomitenta;
	private String pdvDodatak;
	/**
	 * Business unit code as typed. The matching poslovna ID goes into poslovnaJedinicaId, and that
	 * ID is what the header's POSLOVNAID column stores.
	 */
	private int sifraPoslovnaJedinica = 0;
	
	private int poslovnaJedinicaId = 0;
	/**
	 * The stara_ and stari_ values hold what citanje loaded or what was last saved. Each
	 * Procedure.izmjeni* call receives the old value, the new value and whether the header exists,
	 * so it can decide whether the existing header row needs an update.
	 */
	private int stara_poslovnaJedinicaId = 0;
	
	private int sifraVozila = 0;
	private int stara_sifraVozila = 0;
	private double uplataAvans = 0.0d;
	private double stara_uplataAvans = 0.0d;
	
	private boolean pdvDN = false;
	
	/**
	 * Old header values start as loaded by citanje. Each is replaced right after the izmjeni* call
	 * that may save the new value, so the same edit is not pushed twice.
	 */
	private Date stari_datumKnjizenja;
	private Date stari_datumRacuna;
	private Date stari_datumValuta;
	private String stari_racun;
	private String stari_jci;
	private String stari_opis;
	private String stari_pdvDodatak;
	
	private int stara_sifraKomitenta = 0;
	/**
	 * Partner code for which the two balance fields were last computed. The balance queries run
	 * again only when the entered partner differs from it.
	 */
	private int stara_sifrakomitentaZaSaldo = 0;
	
	private int stara_sifraPoslovnaJedinica = 0;
	
	/**
	 * Item number (RBR). Together with prometId it is the key of an item row in promets, and both
	 * must be current before any item read, write or delete.
	 */
	private int redniBrojStavke;
	
	private int sifraArtikla;
	
	/**
	 * Total item quantity. During entry it is the sum of the twenty size quantities rounded to two
	 * decimals, as computed by updateKolicine.
	 */
	private double kolicina;

	/**
	 * Article entry as typed. saEkrana stores the string 0 when the field is empty, and
	 * unosIspravanDo treats that value as no article entered.
	 */
	private String barKod = "";

	private String jedinicaMjere = "";
	
	private String nazivArtikla = "";
	private double porezVrijednost = 0.0;
	private String oznakaArtikla = "";
	
	/**
	 * On incoming kinds this holds the invoice unit price. On outgoing kinds it holds the selling
	 * unit price, which upis writes to MALCEN.
	 */
	private double cijenaFakturna;
	private double iznosFakturni;
	private double rabatProcenat;
	private double iznosRabata;
	/**
	 * fakturniRabatIznos is iznosFakturni minus iznosRabata. fakturnaRabatCijena is that amount
	 * divided by kolicina.
	 */
	private double fakturnaRabatCijena;
	private double fakturniRabatIznos;
	/************************************************/
	private String trosak;
	/**
	 * The cost fields matter only when trosak is T. Each percentage is taken of
	 * fakturniRabatIznos, so 3 percent of 190.00 gives 5.70.
	 */
	private double trosakPosto1;
	private double trosakIznos1;
	private double trosakPosto2;
	private double trosakIznos2;
	/************************************************/
	private double ulPDVTrosak;
	/**
	 * Input VAT on the discounted invoice amount, computed at the cost step. upis writes zero
	 * instead of this value for PU.
	 */
	private double ulPorezIznos;
	
	/**
	 * VAT contained in the selling amount when the warehouse kind is M, and zero for kind V.
	 */
	private double izPorezIznos;
	
	private double nabavnaCijena;
	private double nabavniIznos;
	/**
	 * Purchase price read from the price list (NABCENA) for outgoing items. upis writes it to both
	 * NABCEN and FAKTCEN, and multiplies it by kolicina to get IZND.
	 */
	private double nabavnaCijenaIzlaz;
	private double marza;
	private double iznosMarze;
	private double cijenaProdajna;
	private double iznosProdajni;
	private double porezProcenat;
	
	/**
	 * Margin left after the outgoing rabat, computed by racunanjeOstatkaRucRab. upis stores the
	 * amount in IZNRAZD and the percentage in RAZCEN, and citanjeStavke reads both back from those
	 * columns.
	 */
	private double ostatakMarze = 0.0d;
	private double procenatOstatkaMarze = 0.0d;
	
	private int staraSifraArtikla;
	
	/**
	 * Selling price from the price list (PRODCENA). Outgoing validation compares the entered price
	 * with it, then adopts the entered price, so the difference message appears only once per
	 * change.
	 */
	private double nomenklaturnaCijenaCjenovnik = 0.0d;
	/**
	 * With the akcijski option on, the regular rabat applies first and the akcijski rabat applies
	 * to what remains. ukupniRabatProcenat is the combined percentage that upis writes to RABVEL.
	 */
	private double akcRabatProcenat = 0.0d;
	private double ukupniRabatProcenat = 0.0d;
	private double redovanRabatProcenat = 0.0d;
	/**
	 * Last rabat typed on an outgoing item. When RABAT_NE_CISTI is on, this value refills the
	 * rabat field instead of 0 or an empty string.
	 */
	private double rabatZaKomitenta = 0.0d;
	
	/**
	 * Selling unit price after rabat, set at the akcijski step and when focus leaves the outgoing
	 * rabat amount toward the buttons.
	 */
	private double prodajnaCijena = 0.0d;
	private double staraProdajnaCijena = 0.0d;
	
	/**
	 * VAT amount for outgoing items, set when focus leaves the rabat amount toward the buttons.
	 * upis stores it in IZPDV only for warehouses of kind V or M.
	 */
	private double porezM = 0.0d;
	
	boolean opcijaAkcijskiRabat = false;
	boolean drugiKonstruktor = false;
	
	/**
	 * Warehouse chosen in the work-order dialog opened with F10. It is reset to 0 when the dialog
	 * is cancelled.
	 */
	int sklaid1 = 0;
	
	private String nomenProizvod = "";
	private String sifraPoreza = "";
	
	/**
	 * Available stock of the article in the main warehouse: KOLUL - KOLIZ - KOLREZ. For example,
	 * 50 - 20 - 5 = 25.
	 */
	private double zalihe = 0d;
	private double zalihePrSkladista = 0d;
	
	/**
	 * Prices are rounded to five decimals only when both flags are true, and to three decimals
	 * otherwise.
	 */
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;
	
	private double stari_iznosRabata;
	private double stari_iznosMarze;
	
	/**
	 * Footer totals of the incoming list, filled by podesiSaldo. The dependent-cost form receives
	 * sum_iznosFakturni - sum_iznosRabata.
	 */
	private double sum_iznosRabata;
	private double sum_iznosMarze;
	private double sum_akcizaw1; // akcize
	private double sum_taksaw1; // taksa
	
	private double sum_iznosFakturni;
	private double sum_trosakIznos1;
	private double sum_trosakIznos2;
	private double sum_prodajniIznos;
	
	/**
	 * Size-set code of the article (nomen.VELICINA). It selects the velicina row whose V1..V20
	 * columns supply the size labels.
	 */
	private int velicina;
	
	/**
	 * Table IDs resolved from the codes on screen: skladisteId from skla, komitentId from komt,
	 * nomenId from nomen, and prometId for the header row. Queries and writes use these IDs, while
	 * the screen shows codes.
	 */
	private int skladisteId;
	private int prometId;
	private int komitentId;
	private int nomenId;
	private int godina;
	private int porezId;
	
	/**
	 * ID of the prenosno warehouse. It is part of the header key as PRSID, so the document step
	 * must resolve it before citanje or upis use it.
	 */
	private int prenosnoSkladisteId = 0;
	
	/**
	 * VAT part of the mirror PU/PI amount. prenosnice subtracts it before deriving the mirror
	 * item's purchase price and margin.
	 */
	private double izpdvPrs = 0.0d;
	
	/**
	 * VEZNOID of the prenosno warehouse, read at the document step.
	 */
	private int veznoprsid = 0;
	
	private double nabavnaCijenaPrenosnice = 0.0d;
	private double nabavniIznosPrenosnice = 0.0d;
	private double iznosMarzePrenosnice = 0.0d;
	private double marzaPrenosnice = 0.0d;
	
	/**
	 * When on, and the main and prenosno warehouses have the same kind, PU/PI pricing follows the
	 * purchase-price path, as with Opcije.pu_nabcen.
	 */
	boolean opcija_pu_nabcen_mm = false;
	
	private boolean prenosnoMaloprodaja = false;
	
	/**
	 * Values prenosnice computes for the mirror item: purchase price and amount, margin amount
	 * (pom_iznrazd) and margin percentage (pom_razcen).
	 */
	double pom_nabavnaCena = 0.0d;
	private double pom_nabavniIznos = 0.0d;
	double pom_iznrazd = 0.0d;
	double pom_razcen = 0.0d;
	
	private String svojstvo_kupca = "";
	
	/**
	 * Each header code field has read-only companions that NazivPoKljucuListener fills from the
	 * same table row. Validation checks that the companion name is non-empty to confirm the code
	 * exists.
	 */
	private javax.swing.JTextField txtSifraSkladista;
	private javax.swing.JTextField txtSkladisteNaziv;
	private javax.swing.JTextField txtSkladisteVrsta;
	
	private javax.swing.JTextField txtVrstaPromjene;
	private javax.swing.JTextField txtVrstaPromjeneNaziv;
	
	private javax.swing.JTextField txtDokument;
	
	private javax.swing.JTextField txtDatumKnjizenja;
	private javax.swing.JTextField txtDatumRacuna;
	private javax.swing.JTextField txtDaniZaValutu;
	private javax.swing.JTextField txtDatumValuta;
	
	private javax.swing.JTextField txtSifraKomitenta;
	private javax.swing.JTextField txtSifraKomitentaNaziv;
	private javax.swing.JTextField txtKomitentPDV;
	
	private javax.swing.JTextField txtPrenosnoSkladiste;
	private javax.swing.JTextField txtPrenosnoSkladisteNatpis;
	private javax.swing.JTextField txtPrenosnoSkladisteVrsta;
	private javax.swing.JTextField txtZalihePrs;
	private javax.swing.JLabel lblPrs;
	
	private javax.swing.JTextField txtRacun;
	
	private javax.swing.JTextField txtJci;
	
	private javax.swing.JTextField txtKurs;
	
	private javax.swing.JTextField txtOpis;
	private javax.swing.JTextField txtPdvDodatak;
	private javax.swing.JTextField txtPdvDodatak1;
	
	private javax.swing.JTextField txtPorezVrijednost;
	
	/**
	 * txtSaldo1 sums entries due by the booking date. txtSaldo2 sums entries dated by it. A red
	 * background marks a positive balance.
	 */
	private javax.swing.JTextField txtSaldo1; 
	private javax.swing.JTextField txtSaldo2;
	
	private javax.swing.JTextField txtSifraPoslovneJedinice; 
	private javax.swing.JTextField txtNazivPoslovneJedinice; 
	
	private javax.swing.JTextField txtPoslednjaCijena;
	private javax.swing.JTextField txtPoslednjiRabat;
	
	private javax.swing.JTextField txtVozilo; 
	private javax.swing.JTextField txtVoziloNaziv; 
	
	private javax.swing.JTextField txtVoziloReg;
	
	private javax.swing.JTextField txtAvans; 
	
	private javax.swing.JTextField txtPdvDN; 
	
	/**
	 * Item number field. Reaching it proposes the first free RBR, and choosing a list row writes
	 * that row's RBR here.
	 */
	private javax.swing.JTextField txtRedniBrojStavke;
	
	private javax.swing.JTextField txtArtikal; 
	private javax.swing.JTextField txtArtikalSifraRO; 
	
	private javax.swing.JTextField txtArtikalNazivRO; 
	
	private javax.swing.JTextField txtArtikalJMRO;
	private javax.swing.JTextField txtArtikalKompak;
	
	private javax.swing.JTextField txtKolicina;
	
	private javax.swing.JTextField txtFRCijena;
	private javax.swing.JTextField txtIznosFR;
	
	private javax.swing.JTextField txtNabavnaCijena;
	private javax.swing.JTextField txtIznosNabavni;
	
	private javax.swing.JTextField txtPorez;
	private javax.swing.JTextField txtPorez1;
	private javax.swing.JTextField txtIzIznosPorez;
	
	private javax.swing.JTextField txtCijenaFakturna;
	private javax.swing.JTextField txtIznosFakturni;
	
	private javax.swing.JTextField txtRabat;
	private javax.swing.JTextField txtIznosRabata;
	
	private javax.swing.JTextField txtTrosak;
	private javax.swing.JTextField txtTrosakPosto1;
	private javax.swing.JTextField txtTrosakIznos1;
	private javax.swing.JTextField txtTrosakPosto2;
	private javax.swing.JTextField txtTrosakIznos2;
	
	private javax.swing.JTextField txtMarza;
	private javax.swing.JTextField txtIznosMarza;
	
	private javax.swing.JTextField txtCijenaProdajna;
	private javax.swing.JTextField txtIznosProdajni;
	
	private javax.swing.JTextField txtZalihe;
	
	private javax.swing.JTextField txtZalihePrenosnogSkladista;
	
	private javax.swing.JTextField txtZaliheIzlaz;
	
	private javax.swing.JTextField txtMarzaOstatak;
	private javax.swing.JTextField txtMarzaOstatakProc;
	private javax.swing.JTextField txtRabatOstatakProc;
	
	private javax.swing.JLabel lbnMarzaOstatak;
	private javax.swing.JLabel lbnMarzaOstatakProc;
	private javax.swing.JLabel lbnRabatOstatakProc;
	
	private javax.swing.JTextField txtAkcijskiRabat;
	
	private javax.swing.JTextField txtSaldoIznosFakturni;
	private javax.swing.JTextField txtSaldoIznosRabata;
	private javax.swing.JTextField txtSaldoIznosFakturniRabat;
	private javax.swing.JTextField txtSaldoIznosT;
	private javax.swing.JTextField txtSaldoIznosULPDV;
	private javax.swing.JTextField txtSaldoIznosMarze;
	private javax.swing.JTextField txtSaldoIznosProdajni;
	
	private javax.swing.JTextField txtVrijednost;
	
	private javax.swing.JTextField txtRabatSaldo;
	
	// Polja za zaključne iznose
	private javax.swing.JTextField txtRUC;
	private javax.swing.JTextField txtOsnovica;
	private javax.swing.JTextField txtPdv;
	private javax.swing.JTextField txtPlacanje;
	
	// Labele
	private javax.swing.JLabel lblTrosakPosto1;
	private javax.swing.JLabel lblTrosakIznos1;
	private javax.swing.JLabel lblTrosakPosto2;
	private javax.swing.JLabel lblTrosakIznos2;
	
	// Polja za unos količine
	private javax.swing.JTextField txtKol1; 
	private javax.swing.JTextField txtKol2;
	private javax.swing.JTextField txtKol3;
	private javax.swing.JTextField txtKol4;
	private javax.swing.JTextField txtKol5;
	private javax.swing.JTextField txtKol6;
	private javax.swing.JTextField txtKol7;
	private javax.swing.JTextField txtKol8;
	private javax.swing.JTextField txtKol9;
	private javax.swing.JTextField txtKol10; 
	private javax.swing.JTextField txtKol11;
	private javax.swing.JTextField txtKol12;
	private javax.swing.JTextField txtKol13;
	private javax.swing.JTextField txtKol14;
	private javax.swing.JTextField txtKol15;
	private javax.swing.JTextField txtKol16; 
	private javax.swing.JTextField txtKol17;
	private javax.swing.JTextField txtKol18;
	private javax.swing.JTextField txtKol19;
	private javax.swing.JTextField txtKol20;
	// Polja za unos velicina
	private javax.swing.JTextField txtVel1;
	private javax.swing.JTextField txtVel2;
	private javax.swing.JTextField txtVel3;
	private javax.swing.JTextField txtVel4;
	private javax.swing.JTextField txtVel5;
	private javax.swing.JTextField txtVel6;
	private javax.swing.JTextField txtVel7;
	private javax.swing.JTextField txtVel8;
	private javax.swing.JTextField txtVel9;
	private javax.swing.JTextField txtVel10; 
	private javax.swing.JTextField txtVel11;
	private javax.swing.JTextField txtVel12;
	private javax.swing.JTextField txtVel13;
	private javax.swing.JTextField txtVel14;
	private javax.swing.JTextField txtVel15;
	private javax.swing.JTextField txtVel16; 
	private javax.swing.JTextField txtVel17;
	private javax.swing.JTextField txtVel18;
	private javax.swing.JTextField txtVel19;
	private javax.swing.JTextField txtVel20;
	// Polja za zalihe po velicinama
	private javax.swing.JTextField txtVelicinaZalihe1; 
	private javax.swing.JTextField txtVelicinaZalihe2;
	private javax.swing.JTextField txtVelicinaZalihe3;
	private javax.swing.JTextField txtVelicinaZalihe4;
	private javax.swing.JTextField txtVelicinaZalihe5;
	private javax.swing.JTextField txtVelicinaZalihe6;
	private javax.swing.JTextField txtVelicinaZalihe7;
	private javax.swing.JTextField txtVelicinaZalihe8;
	private javax.swing.JTextField txtVelicinaZalihe9;
	private javax.swing.JTextField txtVelicinaZalihe10; 
	private javax.swing.JTextField txtVelicinaZalihe11;
	private javax.swing.JTextField txtVelicinaZalihe12;
	private javax.swing.JTextField txtVelicinaZalihe13;
	private javax.swing.JTextField txtVelicinaZalihe14;
	private javax.swing.JTextField txtVelicinaZalihe15;
	private javax.swing.JTextField txtVelicinaZalihe16; 
	private javax.swing.JTextField txtVelicinaZalihe17;
	private javax.swing.JTextField txtVelicinaZalihe18;
	private javax.swing.JTextField txtVelicinaZalihe19;
	private javax.swing.JTextField txtVelicinaZalihe20;
	
	// Niz za unos kolicina
	private ArrayList<JTextField> listTxtKolicina;
	// Niz za unos velicina
	private ArrayList<JTextField> listTxtVelicina;
	// Niz za zalihe po velicinama
	private ArrayList<JTextField> listTxtZalihe;
	
	private javax.swing.JButton btnDeleteDok;
	
	/**
	 * kol1..kol20, vel1..vel20 and v1_zal..v20_zal follow the three widget lists slot by slot.
	 * Index i holds the quantity, the label and the stock of the same size.
	 */
	private double kol1;
	private double kol2;
	private double kol3;
	private double kol4;
	private double kol5;
	private double kol6;
	private double kol7;
	private double kol8;
	private double kol9;
	private double kol10;
	
	private double kol11 = 0.0d;
	private double kol12 = 0.0d;
	private double kol13 = 0.0d;
	private double kol14 = 0.0d;
	private double kol15 = 0.0d;
	private double kol16 = 0.0d;
	private double kol17 = 0.0d;
	private double kol18 = 0.0d;
	private double kol19 = 0.0d;
	private double kol20 = 0.0d;
	
	/**
	 * Size labels of the current article. An empty label hides that slot's three widgets in
	 * naEkranTab2.
	 */
	private String vel1;
	private String vel2;
	private String vel3;
	private String vel4;
	private String vel5;
	private String vel6;
	private String vel7;
	private String vel8;
	private String vel9;
	private String vel10;
	
	private String vel11 = "";
	private String vel12 = "";
	private String vel13 = "";
	private String vel14 = "";
	private String vel15 = "";
	private String vel16 = "";
	private String vel17 = "";
	private String vel18 = "";
	private String vel19 = "";
	private String vel20 = "";
	
	/**
	 * Stock per size: KOLULn - KOLIZn, without reservations. For PU these values are replaced by
	 * those of the prenosno warehouse.
	 */
	private double v1_zal = 0.0d;
	private double v2_zal = 0.0d;
	private double v3_zal = 0.0d;
	private double v4_zal = 0.0d;
	private double v5_zal = 0.0d;
	private double v6_zal = 0.0d;
	private double v7_zal = 0.0d;
	private double v8_zal = 0.0d;
	private double v9_zal = 0.0d;
	private double v10_zal = 0.0d;
	
	private double v11_zal = 0.0d;
	private double v12_zal = 0.0d;
	private double v13_zal = 0.0d;
	private double v14_zal = 0.0d;
	private double v15_zal = 0.0d;
	private double v16_zal = 0.0d;
	private double v17_zal = 0.0d;
	private double v18_zal = 0.0d;
	private double v19_zal = 0.0d;
	private double v20_zal = 0.0d;
	
	private javax.swing.JTextField txtSifraArtiklaNaziv;
    
    private javax.swing.JTextField txtNI_Dok;
	
	private java.awt.event.FocusAdapter pratilacFokusa;
	/**
	 * Key listener on the article field that opens the work-order dialog on F10.
	 */
	private KeyListener pozoviRadniNalog;
    /**
     * Key listener on the article field that opens the outgoing rabat form on F4.
     */
    private KeyListener pozoviRabat;
	
	private javax.swing.JButton btnRabat;
	private javax.swing.JButton btnBrisanjeDok;
	private javax.swing.JButton btnIstorija;
	private javax.swing.JButton btnArtikalZaKupca;
	private javax.swing.JButton btnKartica;
	private javax.swing.JButton btnZalihe;
	private javax.swing.JButton btnPrometKupca;
	private javax.swing.JButton btnOpis;
	private javax.swing.JButton btnRbrIzmjena;
	private javax.swing.JButton btnRabatUpis;
	private javax.swing.JButton btnTrosak;
	
	private javax.swing.JLabel lbnRFCijena;
	private javax.swing.JLabel lbnRFCIznos;
	private javax.swing.JLabel lbnPorezProcenat;
	private javax.swing.JLabel lbnPorezVrijednost;
	
	private javax.swing.JLabel lbnNabavnaCijena;
	private javax.swing.JLabel lbnNabavnaCijenaIznos;
	private javax.swing.JLabel lbnSaldo;
	private javax.swing.JLabel lbnPorez1;
	private javax.swing.JLabel lbnPorez1Iznos;
	
	private javax.swing.JLabel lbnPDVDod;
	private javax.swing.JLabel lbnVozilo;
	private javax.swing.JLabel lbnAvans;
	private javax.swing.JLabel lbnPDVDN;
	private javax.swing.JLabel lbnPDVDod1;
	
	private javax.swing.JLabel lbnRedniBrojStavke;
	
	private javax.swing.JLabel lbnArtikla;
	private javax.swing.JLabel lbnKolicina;
	private javax.swing.JLabel lbnFakturnaCijena;
	private javax.swing.JLabel lbnFakturniIznos;
	private javax.swing.JLabel lbnRabatProcenat;
	private javax.swing.JLabel lbnRabatProcenatIzlaz;
	private javax.swing.JLabel lbnRabatIznos;
	private javax.swing.JLabel lbnTrosak;
	private javax.swing.JLabel lbnMarzaProcenat;
	private javax.swing.JLabel lbnMarzaIznos;
	private javax.swing.JLabel lbnProdajnaCijena;
	private javax.swing.JLabel lbnProdajniIznos;
	
	private javax.swing.JLabel lbnVrijednost;
	
	private javax.swing.JLabel lbnRabat;
	
	// Labele za zaključne iznose
	private javax.swing.JLabel lbnRUC;
	private javax.swing.JLabel lbnOsnovica;
	private javax.swing.JLabel lbnPdv;
	private javax.swing.JLabel lbnPlacanje;
	
	private javax.swing.JLabel lbnRazmak;
	
	private javax.swing.JLabel lbnJCI;
	
	private javax.swing.JLabel lbnKurs;
	
	private javax.swing.JLabel lbnOpis;
	
	private javax.swing.JLabel lbnZaliheIzlaz;
	private javax.swing.JLabel lbnZaliheIzlazPrenosno;
	
	private javax.swing.JPanel redKolicina; // Red za unos kolicina
	
	private javax.swing.JLabel lbnNomenklaturnaCijena;
	private javax.swing.JLabel lbnAkcijskiRabat;
	
	private javax.swing.JLabel lbnZalihe;
	
	private javax.swing.JLabel lbnFakturniIznosSaldo;
	private javax.swing.JLabel lbnRabatSaldo;
	private javax.swing.JLabel lbnFRSaldo;
	private javax.swing.JLabel lbnZTrosakSaldo;
	private javax.swing.JLabel lbnUPdvSaldo;
	private javax.swing.JLabel lbnMarzaSaldo;
	private javax.swing.JLabel lbnSaldoS;
	
	private javax.swing.JLabel lbnPoslovnaJedinica;
	private javax.swing.JLabel lbnPoslednjaCijena;
	private javax.swing.JLabel lbnProcenatRabata;
	
	/**
	 * Query-backed model for the outgoing item list. onShow sets its query, and configureTable
	 * installs it once it has rows.
	 */
	private DBTableModel mdlSpisak;
	
	// Za tabelu
	private CursorTableModel model;
	
	/*****************************************************/
	boolean opcijaHermes = false;
	/**
	 * When on, the partner balance query uses the partner's NIVOKOMTID instead of its ID whenever
	 * that value is non-zero.
	 */
	boolean opcija_medicopharm = false;
	/*****************************************************/
	
	javax.swing.JPanel vrstaPromjeneCustomFocus;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Opens an empty form with focus in the warehouse code. initComponents must already have run
	 * inside the super constructor, because txtVrstaPromjene is used right away. Field
	 * initializers such as opcijaHermes = false run after that call, which is why the options are
	 * read again here.
	 */
	public PrometVelicine(Application aApp)
	{
		// The second argument goes to PrometFrame. The other constructor omits it.
		super(aApp, 220);
		
		setTitle("Promet velicine");
		
		// Sets the kind to UL, an incoming kind, before any kind-dependent code runs.
		txtVrstaPromjene.setText("UL");
		 
		model = new CursorTableModel();
		mdlSpisak = new DBTableModel();
		
		// The incoming list model is installed first. citanje installs mdlSpisak for outgoing
		// kinds.
		tblSpisak.setModel(model);
		
		setFocusTraversalPolicyProvider(true);
		// Wraps the default traversal. The custom order for sizes, cost fields and buttons
		// applies, and every case not handled falls back to the default policy.
		setFocusTraversalPolicy(createFocusTraversalPolicy(getFocusTraversalPolicy()));
		
		pack();
		
		// The working year is taken from the company setting.
		this.godina = Procedure.godina_preduzeca;
		
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		
		/************************************************************/
		
		this.opcijaHermes = ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) ? true : false);
		
		/************************************************************/
		
		this.opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		
		/************************************************************/
		
		SwingUtil.setFocusTo(txtSifraSkladista, true);
	}
	
	/**
	 * Opens the form on a given document. The warehouse code, kind and number are written to the
	 * screen for the focus-driven reads. As in the other constructor, godina ends as
	 * Procedure.godina_preduzeca.
	 */
	public PrometVelicine(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok)
	{
		super(aApp);
		
		setTitle("Promet velicine");
		
		txtVrstaPromjene.setText("UL");
		
		model = new CursorTableModel();
		tblSpisak.setModel(model);
		mdlSpisak = new DBTableModel();
		
		sifraSkladista = aSifras;
		godina = aGodina;
		vrstaPromjene = aVrprom;
		dokument = aDok;
		
		drugiKonstruktor = true;
		
		// Only the codes go on screen. The IDs in the header key are resolved later, when
		// validation passes the warehouse and document fields.
		txtSifraSkladista.setText(sifraSkladista + "");
		txtVrstaPromjene.setText(vrstaPromjene);
		txtDokument.setText(dokument + "");
		
		setFocusTraversalPolicyProvider(true);
		setFocusTraversalPolicy(createFocusTraversalPolicy(getFocusTraversalPolicy()));
		
		pack();
		
		this.godina = Procedure.godina_preduzeca;
		
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		
		/************************************************************/
		this.opcijaHermes = ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) ? true : false);
		
		/************************************************************/
		
		this.opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		
		/************************************************************/
		
		SwingUtil.setFocusTo(txtSifraSkladista, true);
	}
	

	/**
	 * Builds every widget, input filter and listener. Most editable fields share one
	 * ProveraUnosaListener and the local pratilacFokusa adapter, so all of their focus losses
	 * reach lostFocus. The options are read first because the F. cijena filter depends on the
	 * five-decimal flag.
	 */
	protected void initComponents() {
		
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		opcijaHermes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172;
		opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

		// Focus listener
		FocusAdapter pratilacFokusa = new FocusAdapter() {
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
			}

			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
			}
		};

		// F10 - radni nalog
		pozoviRadniNalog = new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Only F10 reacts. The other key events are ignored.
				if (e.getKeyCode() == KeyEvent.VK_F10) {
					pozoviRadniNalog(e.getKeyCode());
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};
		// F4 - rabat
		pozoviRabat = new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Only F4 reacts and opens the rabat form for the current item.
				if (e.getKeyCode() == KeyEvent.VK_F4) {
					pozoviRabat(e.getKeyCode());
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};

		// One validation listener serves most fields and gets this form as its target.
		ProveraUnosaListener proveraUnosa = new ProveraUnosaListener(this);

		// Skladiste - glava dokumenta
		txtSifraSkladista = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtSifraSkladista.setDocument(new NumberDocument(3));
		txtSifraSkladista.addFocusListener(proveraUnosa);
		// Adds a warehouse browser to this field.
		txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));
		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(180);
		txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(20);
		// Two lookups on the same code fill the name and the kind. The kind text later decides
		// whether M or V pricing applies.
		txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSkladisteNaziv, "skla", "SIFRA", "NAZIV"));
		txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSkladisteVrsta, "skla", "SIFRA", "VRSTA_SKLADISTA"));

		// Vrsta dokumenta - glava dokumenta
		txtVrstaPromjene = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtVrstaPromjene.setDocument(new StringDocument(2));
		txtVrstaPromjene.addKeyListener(KeyListeners.browseVrprom(txtVrstaPromjene, application));
		txtVrstaPromjene.addFocusListener(proveraUnosa);
		txtVrstaPromjene.addFocusListener(pratilacFokusa);
		txtVrstaPromjeneNaziv = SwingUtil.createReadOnlyTextField(80);
		txtVrstaPromjene.addFocusListener(new NazivPoKljucuListener(txtVrstaPromjene, txtVrstaPromjeneNaziv, "VRSTA", "VRSTA", "NAZIV"));

		// Broj dokumenta - glava dokumenta
		txtDokument = SwingUtil.createSelectAllTextField(txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU") ? 98 - 13 : 98 - 7, true, JTextField.RIGHT);
		txtDokument.setDocument(new NumberDocument(9));
		txtDokument.addFocusListener(proveraUnosa);
		// Bound with the IDs as they stand at build time. unosIspravanDo binds it again at the
		// document step with resolved IDs.
		KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId, godina, vrstaPromjene, prenosnoSkladisteId, potvrda);

		// Prenosno skladiste
		txtPrenosnoSkladiste = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtPrenosnoSkladiste.setDocument(new NumberDocument(3));
		txtPrenosnoSkladiste.addFocusListener(proveraUnosa);
		// Hidden and unfocusable until the kind is PU. vidljivostZaPrenosnoSkladiste and
		// fokusabilnostZaPrenosnice switch it on.
		txtPrenosnoSkladiste.setFocusable(false);
		txtPrenosnoSkladiste.setVisible(false);
		txtPrenosnoSkladiste.addKeyListener(KeyListeners.browseSkla(txtPrenosnoSkladiste, application));
		txtPrenosnoSkladisteNatpis = SwingUtil.createReadOnlyTextField(180 - 15);
		txtPrenosnoSkladisteVrsta = SwingUtil.createReadOnlyTextField(20);
		txtPrenosnoSkladisteNatpis.setVisible(false);
		txtPrenosnoSkladisteVrsta.setVisible(false);
		txtPrenosnoSkladiste.addFocusListener(new NazivPoKljucuListener(txtPrenosnoSkladiste, txtPrenosnoSkladisteNatpis, "skla", "SIFRA", "NAZIV"));
		txtPrenosnoSkladiste.addFocusListener(new NazivPoKljucuListener(txtPrenosnoSkladiste, txtPrenosnoSkladisteVrsta, "skla", "SIFRA", "VRSTA_SKLADISTA"));

		// F-R i nabavna cijena - read only podaci
		txtFRCijena = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);
		txtIznosFR = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);
		txtNabavnaCijena = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);
		txtIznosNabavni = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);

		// Komitent - glava dokumenta
		txtSifraKomitenta = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtSifraKomitenta.setDocument(new NumberDocument(6));
		txtSifraKomitenta.addFocusListener(proveraUnosa);
		txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(txtSifraKomitenta, application));
		txtSifraKomitentaNaziv = SwingUtil.createReadOnlyTextField(180);
		txtKomitentPDV = SwingUtil.createReadOnlyTextField(20);
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtSifraKomitentaNaziv, "komt", "SIFRA", "NAZIV"));
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtKomitentPDV, "komt", "SIFRA", "PDV"));

		// Vozilo - glava dokumenta
		txtVozilo = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(proveraUnosa);
		txtVoziloNaziv = SwingUtil.createReadOnlyTextField(180);
		txtVoziloReg = SwingUtil.createReadOnlyTextField(20);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNaziv, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "REGBR"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

		// Poslovna jedinica - glava dokumenta
		txtSifraPoslovneJedinice = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtSifraPoslovneJedinice.setDocument(new NumberDocument(6));
		txtSifraPoslovneJedinice.addFocusListener(proveraUnosa);
		txtNazivPoslovneJedinice = SwingUtil.createReadOnlyTextField(180 + 36);
		txtSifraPoslovneJedinice.addFocusListener(new NazivPoKljucuListener(txtSifraPoslovneJedinice, txtNazivPoslovneJedinice, "POSLOVNA", "SIFRA", "NAZIV"));
		// The business unit browser receives komitentId as it stands at build time.
		txtSifraPoslovneJedinice.addKeyListener(KeyListeners.browsePoslovna(txtSifraPoslovneJedinice, application, komitentId));
		
		// Datum knjizenja - glava dokumenta
		txtDatumKnjizenja = SwingUtil.createSelectAllTextField(88, true);
		txtDatumKnjizenja.setDocument(new DateDocument());
		txtDatumKnjizenja.addFocusListener(proveraUnosa);
		// Leaving the booking date also triggers SviPodaciZaSifruListener on this form.
		txtDatumKnjizenja.addFocusListener(new SviPodaciZaSifruListener(this));

		// Poslednja cijena - glava dokumenta
		txtPoslednjaCijena = SwingUtil.createReadOnlyTextField(80 - 30, JTextField.RIGHT);

		// Poslednji rabat - glava dokumenta
		txtPoslednjiRabat = SwingUtil.createReadOnlyTextField(85 - 25, JTextField.RIGHT);

		// Broj racuna - glava dokumenta
		txtRacun = SwingUtil.createSelectAllTextField(90, true);
		txtRacun.setDocument(new StringDocument(12));
		txtRacun.addFocusListener(proveraUnosa);

		// Datum racuna - glava dokumenta
		txtDatumRacuna = SwingUtil.createSelectAllTextField(80, true);
		txtDatumRacuna.setDocument(new DateDocument());
		txtDatumRacuna.addFocusListener(proveraUnosa);

		// Broj dana za valutu - glava dokumenta
		txtDaniZaValutu = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtDaniZaValutu.setDocument(new NumberDocument(3, 0, true));
		txtDaniZaValutu.addFocusListener(proveraUnosa);
        
        // Datum valute - glava dokumenta
		txtDatumValuta = SwingUtil.createSelectAllTextField(80, true);
		txtDatumValuta.setDocument(new DateDocument());
		txtDatumValuta.addFocusListener(proveraUnosa);

		// Porez - glava dokumenta
		txtPorez = SwingUtil.createReadOnlyTextField(30);

		// Porez vrijjednost - glava dokumenta
		txtPorezVrijednost = SwingUtil.createReadOnlyTextField(60 + 20);

		// Porez stavke - read only podaci
		txtPorez1 = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);
		txtIzIznosPorez = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);

		// Saldo - glava dokumenta
		txtSaldo1 = SwingUtil.createReadOnlyTextField(80);
		txtSaldo2 = SwingUtil.createReadOnlyTextField(80);

		lbnRFCijena = SwingUtil.createJLabel("F-R cijena:", 76);
		lbnRFCIznos = SwingUtil.createJLabel("Iznos:", 50);
		lbnPorezProcenat = SwingUtil.createJLabel("Porez:", 95);
		lbnPorezVrijednost = SwingUtil.createJLabel("%:", 50);
		lbnNabavnaCijena = SwingUtil.createJLabel("Nab. cijena:", 211);
		lbnNabavnaCijenaIznos = SwingUtil.createJLabel("Iznos:", 50);
		lbnSaldo = SwingUtil.createJLabel("Saldo: ", 95);
		lbnPorez1 = SwingUtil.createJLabel("Porez(%):", 242);
		lbnPorez1Iznos = SwingUtil.createJLabel("Iznos:", 50);

		// Avans - glava dokumenta
		txtAvans = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtAvans.setDocument(new NumberDocument(12, 2));
		txtAvans.addFocusListener(proveraUnosa);

		// PDV dodatak - glava dokumenta
		txtPdvDodatak = SwingUtil.createSelectAllTextField(25, true, JTextField.LEFT);
		// Only the listed values can be entered.
		txtPdvDodatak.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
		txtPdvDodatak.addFocusListener(proveraUnosa);
		lbnPDVDod = SwingUtil.createJLabel("P DOD:" , 115+4);

		// PDV dodatak - glava dokumenta
		txtPdvDodatak1 = SwingUtil.createSelectAllTextField(25, true, JTextField.LEFT);
		txtPdvDodatak1.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
		txtPdvDodatak1.addFocusListener(proveraUnosa);

		lbnVozilo = SwingUtil.createJLabel("Vozilo:", 70 + 3);
		lbnAvans = SwingUtil.createJLabel("Upl.Avans:", 65);

		// PDV D/N - glava dokumenta
		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		// Holds the D/N VAT flag that saEkrana and validation read for outgoing kinds.
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(proveraUnosa);

		lbnPDVDN = SwingUtil.createJLabel("Pdv D/N:", 60);
		lbnPDVDod1 = SwingUtil.createJLabel("P.Dod.:", 55);
		lbnPoslovnaJedinica = SwingUtil.createJLabel("Pos. jed.:", 64);
		lbnPoslednjaCijena = SwingUtil.createJLabel("Posl.Cijena:", 61 + 34);
		lbnProcenatRabata = SwingUtil.createJLabel("Rab%:", 50);

		// Redni broj stavke - stavka dokumenta
		txtRedniBrojStavke = SwingUtil.createSelectAllTextField(47, true, JTextField.RIGHT);
		txtRedniBrojStavke.setDocument(new NumberDocument(4));
		txtRedniBrojStavke.addFocusListener(proveraUnosa);

		// Artikal - stavka dokumenta
		txtArtikal = SwingUtil.createSelectAllTextField(110, true);
		txtArtikal.setDocument(new StringDocument(16));
		// Leaving the article field runs CitanjaPoRbrListener, the same listener onItemSelect
		// fires after placing a row's RBR on screen.
		txtArtikal.addFocusListener(new CitanjaPoRbrListener(this));
		txtArtikal.addFocusListener(pratilacFokusa);
		txtArtikal.addFocusListener(proveraUnosa);

		// Artikal sifra, naziv, jm, kompak - read only podaci
		txtArtikalSifraRO = SwingUtil.createReadOnlyTextField(55);
		txtArtikalNazivRO = SwingUtil.createReadOnlyTextField(396);
		txtArtikalJMRO = SwingUtil.createReadOnlyTextField(33);
		txtArtikalKompak = SwingUtil.createReadOnlyTextField(55);
		
		// Browse artikal sifra
		txtArtikal.addKeyListener(KeyListeners.browseNomen(txtArtikal, application, potvrda));
		// F10 radni nalog, F4 rabat
		txtArtikal.addKeyListener(pozoviRadniNalog);
        txtArtikal.addKeyListener(pozoviRabat);

		// Kolicina - stavka dokumenta
		txtKolicina = SwingUtil.createSelectAllTextField(87, true, JTextField.RIGHT);
		txtKolicina.setDocument(new NumberDocument(9, 3));
		// The focus policy also fires this listener explicitly when the article field is left.
		txtKolicina.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKolicina.addFocusListener(proveraUnosa);
		txtKolicina.addFocusListener(pratilacFokusa);

		// Prodajna cijena - stavka dokumenta
		txtCijenaProdajna = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtCijenaProdajna.setDocument(new NumberDocument(9, 3));
		txtCijenaProdajna.addFocusListener(proveraUnosa);

		// Prodajni iznos - stavka dokumenta
		txtIznosProdajni = SwingUtil.createSelectAllTextField(97, true, JTextField.RIGHT);
		txtIznosProdajni.setDocument(new NumberDocument(14, 2));
		txtIznosProdajni.addFocusListener(proveraUnosa);
		txtIznosProdajni.addFocusListener(pratilacFokusa);

		// Fakturna cijena - stavka dokumenta
		txtCijenaFakturna = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		// F. cijena keeps 5 decimals when the five-decimal option is on, and 4 otherwise.
		txtCijenaFakturna.setDocument(new NumberDocument(8, opcijaProsjecnaNabavna5Decimala ? 5 : 4));
		txtCijenaFakturna.addFocusListener(proveraUnosa);

		// Fakturni iznos - stavka dokumenta
		txtIznosFakturni = SwingUtil.createSelectAllTextField(98, true, JTextField.RIGHT);
		txtIznosFakturni.setDocument(new NumberDocument(9, 2));
		txtIznosFakturni.addFocusListener(proveraUnosa);

		// Rabat - stavka dokumenta
		txtRabat = SwingUtil.createSelectAllTextField(58, true, JTextField.RIGHT);
		txtRabat.setDocument(new NumberDocument(6, 3));
		txtRabat.addFocusListener(proveraUnosa);

		// Rabat iznos - stavka dokumenta
		txtIznosRabata = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		txtIznosRabata.setDocument(new NumberDocument(9, 2));
		txtIznosRabata.addFocusListener(proveraUnosa);
		txtIznosRabata.addFocusListener(pratilacFokusa);

		// Trosak - stavka dokumenta
		txtTrosak = SwingUtil.createSelectAllTextField(28, true, JTextField.RIGHT);
		// A single character. T turns on the dependent-cost row.
		txtTrosak.setDocument(new StringDocument(1, true));
		txtTrosak.addFocusListener(proveraUnosa);
		txtTrosak.addFocusListener(pratilacFokusa);

		// % Trosak - stavka dokumenta
		txtTrosakPosto1 = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtTrosakPosto1.setDocument(new NumberDocument(3, 2));
		txtTrosakPosto1.addFocusListener(proveraUnosa);
		txtTrosakPosto1.addFocusListener(pratilacFokusa);

		// Iznos troska - stavka dokumenta
		txtTrosakIznos1 = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtTrosakIznos1.setDocument(new NumberDocument(10, 2));
		txtTrosakIznos1.addFocusListener(proveraUnosa);
		
		// % Trosak - stavka dokumenta
		txtTrosakPosto2 = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtTrosakPosto2.setDocument(new NumberDocument(3, 2));
		txtTrosakPosto2.addFocusListener(proveraUnosa);

		// Iznos troska - stavka dokumenta
		txtTrosakIznos2 = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtTrosakIznos2.setDocument(new NumberDocument(10, 2));
		txtTrosakIznos2.addFocusListener(proveraUnosa);
		txtTrosakIznos2.addFocusListener(pratilacFokusa);

		// Marza - stavka dokumenta
		txtMarza = SwingUtil.createSelectAllTextField(58, true, JTextField.RIGHT);
		txtMarza.setDocument(new NumberDocument(8, 3));
		txtMarza.addFocusListener(proveraUnosa);
		txtMarza.addFocusListener(pratilacFokusa);
		
		// Marza iznos - stavka dokumenta
		txtIznosMarza = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		txtIznosMarza.setDocument(new NumberDocument(9, 2));
		txtIznosMarza.addFocusListener(proveraUnosa);
		
		// Akcijski rabat
		txtAkcijskiRabat = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
		txtAkcijskiRabat.setDocument(new NumberDocument(3, 3));
		txtAkcijskiRabat.addFocusListener(proveraUnosa);
		
		// Zalihe izlaz
		txtZaliheIzlaz = SwingUtil.createReadOnlyTextField(95, JTextField.RIGHT);
		lblPrs = SwingUtil.createJLabel("Pr.skl:", 40+5);

		// Marza ostatak
		txtMarzaOstatak = SwingUtil.createReadOnlyTextField(70 - 20, JTextField.RIGHT);
		txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
		txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);

		lbnMarzaOstatak = SwingUtil.createJLabel("RUC ost:", 60 + 10);
		lbnMarzaOstatakProc = SwingUtil.createJLabel("%", 15 + 5);
		lbnRabatOstatakProc = SwingUtil.createJLabel("Rab.ost.%", 62 + 10);

		// Naslovi
		lbnRedniBrojStavke = SwingUtil.createJLabel("RBR ", txtRedniBrojStavke);
		lbnArtikla = SwingUtil.createJLabel("Artikal", txtArtikal, JLabel.LEFT);
		lbnKolicina = SwingUtil.createJLabel("Kolicina", txtKolicina);
		lbnFakturnaCijena = SwingUtil.createJLabel("F. cijena", txtCijenaFakturna);
		lbnFakturniIznos = SwingUtil.createJLabel("F. iznos", txtIznosFakturni);
		lbnRabatProcenat = SwingUtil.createJLabel("Rabat %", txtRabat);
		lbnRabatIznos = SwingUtil.createJLabel("R. Iznos", txtIznosRabata);
		lbnTrosak = SwingUtil.createJLabel("(T)", txtTrosak);
		lbnMarzaProcenat = SwingUtil.createJLabel("Marža %", txtMarza);
		lbnMarzaIznos = SwingUtil.createJLabel("M. Iznos", txtIznosMarza);
		lbnProdajnaCijena = SwingUtil.createJLabel("Prod. cijena", txtCijenaProdajna);
		lbnProdajniIznos = SwingUtil.createJLabel("Prodajni iznos", txtIznosProdajni);
		// Zalihe
		lbnZaliheIzlaz = SwingUtil.createJLabel("Zalihe:", 100 + 5);
		lbnZaliheIzlazPrenosno = SwingUtil.createJLabel("Zal. pr.sklad.:", 95 + 8);
		lbnZalihe = SwingUtil.createJLabel("Zalihe", txtZaliheIzlaz);

		// JCI - glava dokumenta
		txtJci = SwingUtil.createSelectAllTextField(88, true);
		txtJci.setDocument(new StringDocument(20));
		// JCI and Kurs each get their own validation listener instead of the shared one.
		txtJci.addFocusListener(new ProveraUnosaListener(this));

		// Kurs - glava dokumenta
		txtKurs = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtKurs.setDocument(new NumberDocument(6, 6));
		txtKurs.addFocusListener(new ProveraUnosaListener(this));

		// Opis - glava dokumenta
		txtOpis = SwingUtil.createSelectAllTextField(111, true);
		txtOpis.setDocument(new StringDocument(60));
		txtOpis.addFocusListener(proveraUnosa);

		lbnJCI = SwingUtil.createJLabel("JCI:", 70 + 3);
		lbnOpis = SwingUtil.createJLabel("Opis:", 62 + 3);
		lbnKurs = SwingUtil.createJLabel("Kurs:", 68 + 3);

		// Nomen cijena
		lbnNomenklaturnaCijena = SwingUtil.createJLabel("Nom. cijena", txtCijenaFakturna);
		
		// Akcijski rabat
		lbnAkcijskiRabat = SwingUtil.createJLabel("Akc.Rab%", txtAkcijskiRabat);

		// Velicine Read-only
		txtVel1 = SwingUtil.createReadOnlyTextField(45);
		txtVel2 = SwingUtil.createReadOnlyTextField(45);
		txtVel3 = SwingUtil.createReadOnlyTextField(45);
		txtVel4 = SwingUtil.createReadOnlyTextField(45);
		txtVel5 = SwingUtil.createReadOnlyTextField(45);
		txtVel6 = SwingUtil.createReadOnlyTextField(45);
		txtVel7 = SwingUtil.createReadOnlyTextField(45);
		txtVel8 = SwingUtil.createReadOnlyTextField(45);
		txtVel9 = SwingUtil.createReadOnlyTextField(45);
		txtVel10 = SwingUtil.createReadOnlyTextField(45);
		txtVel11 = SwingUtil.createReadOnlyTextField(45);
		txtVel12 = SwingUtil.createReadOnlyTextField(45);
		txtVel13 = SwingUtil.createReadOnlyTextField(45);
		txtVel14 = SwingUtil.createReadOnlyTextField(45);
		txtVel15 = SwingUtil.createReadOnlyTextField(45);
		txtVel16 = SwingUtil.createReadOnlyTextField(45);
		txtVel17 = SwingUtil.createReadOnlyTextField(45);
		txtVel18 = SwingUtil.createReadOnlyTextField(45);
		txtVel19 = SwingUtil.createReadOnlyTextField(45);
		txtVel20 = SwingUtil.createReadOnlyTextField(45);

		// Kolicine
		txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol1.addFocusListener(pratilacFokusa);
		txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol11 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol12 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol13 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol14 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol15 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol16 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol17 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol18 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol19 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		txtKol20 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, JTextField.RIGHT);
		
		// Velicine Zalihe
		txtVelicinaZalihe1 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe2 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe3 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe4 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe5 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe6 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe7 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe8 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe9 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe10 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe11 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe12 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe13 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe14 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe15 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe16 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe17 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe18 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe19 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);
		txtVelicinaZalihe20 = SwingUtil.createReadOnlyTextField(45, JTextField.RIGHT);

		// The three lists share one order. Index i is the same size slot in labels, quantities and
		// stock, and naEkranTab2, clear and the focus policy depend on this.
		listTxtKolicina = new ArrayList<JTextField>(Arrays.asList(new JTextField[]{txtKol1, txtKol2, txtKol3, txtKol4, txtKol5,
				txtKol6, txtKol7, txtKol8, txtKol9, txtKol10, txtKol11, txtKol12,
				txtKol13, txtKol14, txtKol15, txtKol16, txtKol17, txtKol18, txtKol19, txtKol20}));
		listTxtVelicina = new ArrayList<JTextField>(Arrays.asList(new JTextField[]{txtVel1, txtVel2, txtVel3, txtVel4, txtVel5,
				txtVel6, txtVel7, txtVel8, txtVel9, txtVel10, txtVel11, txtVel12,
				txtVel13, txtVel14, txtVel15, txtVel16, txtVel17, txtVel18, txtVel19, txtVel20}));
		listTxtZalihe = new ArrayList<JTextField>(Arrays.asList(new JTextField[]{txtVelicinaZalihe1, txtVelicinaZalihe2, txtVelicinaZalihe3, txtVelicinaZalihe4, txtVelicinaZalihe5,
				txtVelicinaZalihe6, txtVelicinaZalihe7, txtVelicinaZalihe8, txtVelicinaZalihe9, txtVelicinaZalihe10, txtVelicinaZalihe11, txtVelicinaZalihe12,
				txtVelicinaZalihe13, txtVelicinaZalihe14, txtVelicinaZalihe15, txtVelicinaZalihe16, txtVelicinaZalihe17, txtVelicinaZalihe18, txtVelicinaZalihe19, txtVelicinaZalihe20}));

		// Velicine kolicina - slusalac
		for (JTextField tf : listTxtKolicina) {
			tf.setDocument(new NumberDocument(9, 2));
			tf.addFocusListener(proveraUnosa);
			tf.addFocusListener(pratilacFokusa);
		}
		
		// Zalihe i vrijednosti
		txtZalihe = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT);
		txtZalihePrenosnogSkladista = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT);
		
		txtVrijednost = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtRabatSaldo = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtRUC = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtOsnovica = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtPdv = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtPlacanje = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);

		// Iznosi u podnozju
		txtSaldoIznosFakturni = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtSaldoIznosRabata = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtSaldoIznosFakturniRabat = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtSaldoIznosT = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtSaldoIznosULPDV = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtSaldoIznosMarze = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtSaldoIznosProdajni = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);

		lbnFakturniIznosSaldo = SwingUtil.createJLabel("Fakt. Iznos:", 65);
		lbnRabatSaldo = SwingUtil.createJLabel("Rabat:", 39);
		lbnFRSaldo = SwingUtil.createJLabel("F-R:", 25);
		lbnZTrosakSaldo = SwingUtil.createJLabel("Z. Trošak:", 58);
		lbnUPdvSaldo = SwingUtil.createJLabel("Ul PDV:", 42);
		lbnMarzaSaldo = SwingUtil.createJLabel("Marža:", 39);
		lbnSaldoS = SwingUtil.createJLabel("Saldo:", 36);
		lbnVrijednost = SwingUtil.createJLabel("Vrijednost", 177);
		lbnRabat = SwingUtil.createJLabel("Rabat", txtRabatSaldo);
		lbnRUC = SwingUtil.createJLabel("RUC", txtRUC);
		lbnOsnovica = SwingUtil.createJLabel("Osnovica", txtOsnovica);
		lbnPdv = SwingUtil.createJLabel("Pdv", txtPdv);
		lbnPlacanje = SwingUtil.createJLabel("Za placanje", txtPlacanje);
		lbnRazmak = SwingUtil.createJLabel("", 80);
		
		// btnDeleteDok and btnBrisanjeDok use the same action. The incoming layout shows the first
		// button and the outgoing layout shows the second.
		btnDeleteDok= createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		txtZalihePrs = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		btnBrisanjeDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta")); // Brisanje dokumenta
		// printPressed compares these action names with equalsIgnoreCase, so Rabat Upis and Rabat
		// upis reach the same branch.
		btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat Upis", "", ImageCache .getIcon("osnova/dokumenti16.gif")));
		btnOpis = createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache .getIcon("osnova/teka16.gif")), btnRabat);
		btnRbrIzmjena = createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false) , "",ImageCache.getIcon("osnova/dokumenti16.gif")), btnBrisanjeDok);
		btnPrometKupca = createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "",ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnZalihe = createButton(new IzvStampaPodatakaAction(this, "Zalihe", "",ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnIstorija = createButton(new IzvStampaPodatakaAction(this, "Istorija", "",ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnKartica = createButton(new IzvStampaPodatakaAction(this, "Kartica", "",ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnArtikalZaKupca = createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnBrisanjeDok);
		btnRabatUpis = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "", ImageCache.getIcon("osnova/revalor16.gif")));
		btnTrosak = createButton(new IzvStampaPodatakaAction(this, "Zavisni troškovi", "", ImageCache.getIcon("osnova/troskovi16.gif")));
	}
    
    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        // Builds the entry area as rows: header rows, the cost row, item titles, item fields,
        // article details, and then one row each for size labels, quantities and stock.
        // Kind-specific widgets start hidden, and zamjenaVidljivosti shows the right set once the
        // kind field is left.
        JPanel paneMain = createGridPane(0,1,true);
        JPanel pand2;
        
// red1 skladiste, vrsta prometa, prenosno skladiste, dokument, porez
        pand2 = createFlowPane();
        pand2.add(SwingUtil.createJLabel("Skladište:", 73));
        pand2.add( txtSifraSkladista );
        pand2.add( txtSkladisteNaziv );
        pand2.add( txtSkladisteVrsta );
        
        pand2.add(SwingUtil.createJLabel("Vr.prom:", 63));
        pand2.add( txtVrstaPromjene );
        pand2.add( txtVrstaPromjeneNaziv );
        
        pand2.add( lblPrs );
        pand2.add( txtPrenosnoSkladiste);
        pand2.add( txtPrenosnoSkladisteNatpis);        
        pand2.add(txtPrenosnoSkladisteVrsta);

        // uza natpis za vrstu prometa PU
        int dokSize = txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU") ? 35 : 45;
        pand2.add(SwingUtil.createJLabel("Dok.:", dokSize));
        pand2.add( txtDokument );
        lblPrs.setVisible(false);
        txtPrenosnoSkladiste.setVisible(false);
        txtPrenosnoSkladisteNatpis.setVisible(false);
        txtPrenosnoSkladisteVrsta.setVisible(false);    

        pand2.add( lbnPorezProcenat );
        pand2.add( txtPorez );
        pand2.add( lbnPorezVrijednost );
        pand2.add( txtPorezVrijednost );
        lbnPorezProcenat.setVisible(false);
        txtPorez.setVisible(false);
        lbnPorezVrijednost.setVisible(false);
        txtPorezVrijednost.setVisible(false);
        paneMain.add( pand2 );        
        
// red2 datum knj. datum rac. dani za valutu datum valute racun
        pand2 = createFlowPane();
        
        pand2.add(SwingUtil.createJLabel("Datum K:", 73));        
        pand2.add( txtDatumKnjizenja);
     
        pand2.add(SwingUtil.createJLabel("Datum R:", 72));
        pand2.add( txtDatumRacuna );
        
        pand2.add(SwingUtil.createJLabel("Valuta:", 64));
        pand2.add( txtDaniZaValutu);
        pand2.add( txtDatumValuta );
        
        pand2.add(SwingUtil.createJLabel("Račun:", 45));
        pand2.add(txtRacun);
        pand2.add(lbnRFCijena);
        pand2.add(txtFRCijena);
        pand2.add(lbnRFCIznos);
        pand2.add(txtIznosFR);
        pand2.add(lbnSaldo);
        pand2.add(txtSaldo1);
        pand2.add(txtSaldo2);
        lbnSaldo.setVisible(false);
        txtSaldo1.setVisible(false);
        txtSaldo2.setVisible(false);
        paneMain.add( pand2 );
        
// red3 jci kurs opis nabavna cijena
        pand2 = createFlowPane();        
          
        pand2.add(lbnJCI);
        pand2.add( txtJci );
        
        pand2.add(lbnKurs);
        
        pand2.add( txtKurs);
        pand2.add(lbnOpis);
        pand2.add(txtOpis);     
        pand2.add(lbnNabavnaCijena);
        pand2.add( txtNabavnaCijena );
        pand2.add(lbnNabavnaCijenaIznos);
        pand2.add( txtIznosNabavni );
        paneMain.add( pand2 );
        
// red4 komitent PDV komitenta 
        pand2 = createFlowPane();
        pand2.add(SwingUtil.createJLabel("Komitent:", 73));
        pand2.add( txtSifraKomitenta );
        pand2.add( txtSifraKomitentaNaziv );
        pand2.add( txtKomitentPDV );
        pand2.add(lbnPoslovnaJedinica);
        pand2.add(txtSifraPoslovneJedinice);
        pand2.add( txtNazivPoslovneJedinice);
        pand2.add( lbnPoslednjaCijena );
        pand2.add( txtPoslednjaCijena);
        pand2.add( lbnProcenatRabata );
        pand2.add(txtPoslednjiRabat);
        
        pand2.add(lbnPDVDod);
        pand2.add(txtPdvDodatak1);
        pand2.add(lbnPorez1);
        pand2.add(txtPorez1);
        pand2.add(lbnPorez1Iznos);
        pand2.add(txtIzIznosPorez);
        lbnPoslovnaJedinica.setVisible(false);
        txtSifraPoslovneJedinice.setVisible(false);
        txtNazivPoslovneJedinice.setVisible(false);
        lbnPoslednjaCijena.setVisible(false);
        txtPoslednjaCijena.setVisible(false);
        lbnProcenatRabata.setVisible(false);
        txtPoslednjiRabat.setVisible(false);
        paneMain.add( pand2 );
        
// red5 vozilo registracja  
        pand2 = createFlowPane();        
        pand2.add(lbnVozilo);
        pand2.add(txtVozilo);
        pand2.add(txtVoziloNaziv);
        pand2.add(txtVoziloReg);        
        
        pand2.add(lbnAvans);
        pand2.add(txtAvans);
        pand2.add(lbnPDVDN);
        pand2.add(txtPdvDN);
        pand2.add(lbnPDVDod1);
        pand2.add(txtPdvDodatak);
   
        paneMain.add(pand2);
        lbnVozilo.setVisible(false);
        txtVozilo.setVisible(false);
        txtVoziloNaziv.setVisible(false);
        txtVoziloReg.setVisible(false);
        
        lbnAvans.setVisible(false);
        txtAvans.setVisible(false);
        lbnPDVDN.setVisible(false);
        
        txtPdvDN.setVisible(false);  
        lbnPDVDod1.setVisible(false);
        txtPdvDodatak.setVisible(false);    
                
// red6 trosak
        lblTrosakPosto1 = SwingUtil.createJLabel( "Trosak od PDV obveznika: ", 100 );
        lblTrosakIznos1 = SwingUtil.createJLabel( "Iznos: ", 50 );
        lblTrosakPosto2 = SwingUtil.createJLabel( "Trosak 2: ", 100 );
        lblTrosakIznos2 = SwingUtil.createJLabel( "Iznos 2: ", 50 );
        
        pand2 = createFlowPane();
        pand2.add(lblTrosakPosto1);
        pand2.add(txtTrosakPosto1);
        pand2.add(lblTrosakIznos1);
        pand2.add(txtTrosakIznos1);
        pand2.add(lblTrosakPosto2);
        pand2.add(txtTrosakPosto2);
        pand2.add(lblTrosakIznos2);
        pand2.add(txtTrosakIznos2);
         
        paneMain.add( pand2 );
        // The cost row starts hidden and appears when T is entered in txtTrosak.
        vidljivostTrosakPolja(false);

// natpisi stavke
        JPanel pand4 = createFlowPane();
        pand4.add( lbnRedniBrojStavke );
        pand4.add( lbnArtikla );       
        pand4.add( lbnZalihe );
        pand4.add( lbnKolicina );
        pand4.add( lbnNomenklaturnaCijena);
        pand4.add( lbnFakturnaCijena );
        pand4.add( lbnFakturniIznos );

        pand4.add( lbnAkcijskiRabat );
        pand4.add( lbnRabatProcenat );
        pand4.add( lbnRabatIznos );
         
        pand4.add( lbnTrosak );
      
        pand4.add( lbnMarzaProcenat );
        pand4.add( lbnMarzaIznos );
        
        pand4.add( lbnProdajnaCijena ); 
        pand4.add( lbnProdajniIznos );

        lbnNomenklaturnaCijena.setVisible(false);        
        lbnAkcijskiRabat.setVisible(false);
        lbnZalihe.setVisible(false);
        paneMain.add( pand4 );
            
// polja stavke
        pand4 = createFlowPane();           
        
        pand4.add( txtRedniBrojStavke );
        pand4.add( txtArtikal );
        pand4.add( txtZaliheIzlaz);      
        pand4.add( txtKolicina );     
       
        pand4.add( txtCijenaFakturna );
        pand4.add( txtIznosFakturni );

        pand4.add( txtAkcijskiRabat );

        pand4.add( txtRabat );
        pand4.add( txtIznosRabata );

        pand4.add( txtTrosak );
        
        pand4.add( txtMarza );
        pand4.add( txtIznosMarza );

        pand4.add( txtCijenaProdajna );
        pand4.add( txtIznosProdajni );

        txtAkcijskiRabat.setVisible(false);      
        txtZaliheIzlaz.setVisible(false);    
     
        paneMain.add( pand4 );
        
// konkretan artikal   
        {
        pand4 = createFlowPane();
        pand4.add( txtArtikalSifraRO );
        pand4.add( txtArtikalNazivRO );
        pand4.add( txtArtikalJMRO );
        
        pand4.add( txtArtikalKompak );

        pand4.add(lbnZaliheIzlaz);
        pand4.add(txtZalihe );
        pand4.add(lbnZaliheIzlazPrenosno);
        pand4.add(txtZalihePrenosnogSkladista );
        
        pand4.add(lbnMarzaOstatak);
        pand4.add(txtMarzaOstatak);
        pand4.add(lbnMarzaOstatakProc);
        pand4.add(txtMarzaOstatakProc);
        pand4.add(lbnRabatOstatakProc);
        pand4.add(txtRabatOstatakProc);
        
        txtMarzaOstatak.setVisible(false);
        txtMarzaOstatakProc.setVisible(false);
        txtRabatOstatakProc.setVisible(false);
        
        lbnMarzaOstatak.setVisible(false);
        lbnMarzaOstatakProc.setVisible(false);
        lbnRabatOstatakProc.setVisible(false);
        
        paneMain.add( pand4 );
        }
        
// velicine 
        JPanel redVelicine = createFlowPane();
        for(JTextField tf : listTxtVelicina ){
            redVelicine.add(tf);
        }
        
        paneMain.add(redVelicine);
        
//kolicine
        redKolicina = createFlowPane();
        for(JTextField tf : listTxtKolicina ){
            redKolicina.add(tf);
        }
        
        paneMain.add(redKolicina);
        
 //zalihe       
        
        JPanel redZalihe = createFlowPane();
        for(JTextField tf : listTxtZalihe  ){
            redZalihe.add(tf);
        }
  
        paneMain.add(redZalihe);
        
        aContainer.add(paneMain);
    }
    
    @Override        
    protected void layoutComponentsSaldo(Container aContainer){
        // Footer: incoming totals and the outgoing summary labels share the first row, with the
        // outgoing set hidden at first. Buttons and outgoing values follow, and the report buttons
        // come last.
        JPanel paneMain = createGridPane(0,1);
        JPanel pand2;
//////////////////////////////////red1
        pand2 = createFlowPane();
        pand2.add( lbnFakturniIznosSaldo );
        pand2.add( txtSaldoIznosFakturni );
        pand2.add( lbnRabatSaldo );
        pand2.add( txtSaldoIznosRabata );
        pand2.add( lbnFRSaldo );
        pand2.add( txtSaldoIznosFakturniRabat );
        pand2.add( lbnZTrosakSaldo );
        pand2.add( txtSaldoIznosT );
        pand2.add( lbnUPdvSaldo );
        pand2.add( txtSaldoIznosULPDV );
        pand2.add( lbnMarzaSaldo );
        pand2.add( txtSaldoIznosMarze );
        pand2.add( lbnSaldoS );
        pand2.add( txtSaldoIznosProdajni );
        
        pand2.add(btnOpis);
        pand2.add(btnRbrIzmjena);
        
        btnOpis.setVisible(false);
        btnRbrIzmjena.setVisible(false);         
       
        pand2.add( lbnRazmak );
        
        pand2.add( lbnVrijednost );
        pand2.add( lbnRabat );
        pand2.add( lbnRUC );
        pand2.add( lbnOsnovica );
        pand2.add( lbnPdv );
        pand2.add( lbnPlacanje );
        
         lbnRazmak.setVisible(false);
       
        lbnVrijednost.setVisible(false);
        lbnRabat.setVisible(false);
        lbnRUC.setVisible(false);
        lbnOsnovica.setVisible(false);
        lbnPdv.setVisible(false);
        lbnPlacanje.setVisible(false);
        
        paneMain.add(pand2);
///////////////////////////////////red2
        // red dugmeta i value polja 2
        pand2 = createFlowPane();
        
        pand2.add( btnTrosak );
        pand2.add( btnRabatUpis );
        pand2.add( btnDeleteDok );
        pand2.add( btnRabat );
        pand2.add( btnBrisanjeDok );
       
        pand2.add( lbnRazmak );
        pand2.add( txtVrijednost );
        pand2.add( txtRabatSaldo );
        pand2.add( txtRUC );
        pand2.add( txtOsnovica );
        pand2.add( txtPdv );
        pand2.add( txtPlacanje );
        
        btnRabat.setVisible(false);
        btnBrisanjeDok.setVisible(false);
        
        lbnRazmak.setVisible(false);
        txtVrijednost.setVisible(false);
        txtRabatSaldo.setVisible(false);
        txtRUC.setVisible(false);
        txtOsnovica.setVisible(false);
        txtPdv.setVisible(false);
        txtPlacanje.setVisible(false);
        
        paneMain.add(pand2);
     //////////////////////////////////red3       

        pand2 = createFlowPane();
      
        
        pand2.add( btnIstorija );
        pand2.add( btnArtikalZaKupca );
        pand2.add( btnKartica );
        pand2.add( btnZalihe );
        pand2.add( btnPrometKupca );
        
        btnIstorija.setVisible(false);
        btnArtikalZaKupca.setVisible(false);
        btnKartica.setVisible(false);
        btnZalihe.setVisible(false);
        btnPrometKupca.setVisible(false);        

        paneMain.add(pand2);
       
        aContainer.add( paneMain );
    }

	/**
	 * Loads the item keyed by prometId and the RBR on screen, plus the article code for its
	 * NOMENID. Sets stavkaPronadjena, which naEkranStavku uses to choose between filling and
	 * clearing. Incoming kinds read the calculation columns and outgoing kinds the sales columns.
	 * When nothing matches, every value falls back to 0.
	 */
	public boolean citanjeStavke() {
		// saEkrana runs first, so redniBrojStavke reflects the screen.
		saEkrana();
		dodajUslov("PROMETID", prometId);
		dodajUslov("RBR", redniBrojStavke);
		CursorTableModel rs = readTab("promets");

		stavkaPronadjena = rs.isEmpty() ? false : true;

		nomenId = (stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0);
		
		kolicina = (stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0);
		kol1 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL1") : 0);
		kol2 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL2") : 0);
		kol3 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL3") : 0);
		kol4 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL4") : 0);
		kol5 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL5") : 0);
		kol6 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL6") : 0);
		kol7 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL7") : 0);
		kol8 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL8") : 0);
		kol9 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL9") : 0);
		kol10 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL10") : 0);
		kol11 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL11") : 0);
		kol12 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL12") : 0);
		kol13 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL13") : 0);
		kol14 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL14") : 0);
		kol15 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL15") : 0);
		kol16 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL16") : 0);
		kol17 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL17") : 0);
		kol18 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL18") : 0);
		kol19 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL19") : 0);
		kol20 = (stavkaPronadjena ? rs.getDoubleAtCol("KOL20") : 0);		
		
		// The article is looked up by ID and company code to recover the code shown in the article
		// field.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ID", nomenId);
		CursorTableModel rsNomen = readTab("nomen");
		boolean artikalPronadjen = rsNomen.isEmpty() ? false : true;
		sifraArtikla = (artikalPronadjen ? rsNomen.getIntAtCol("SIFRA") : 0);
		
		if (uslovUlaz()) {
			// Keeps five decimals only when both five-decimal flags are set, and three otherwise.
			cijenaFakturna = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("FAKTCEN"),
					(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3))
					: 0;
			iznosFakturni = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("IZNFAKT"), 2) : 0;
			rabatProcenat = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("RABAT"), 2) : 0;
			iznosRabata = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("IZNRABAT"), 2) : 0;

			trosak = stavkaPronadjena ? rs.getStringAtCol("OZN2") : "";
			trosakPosto1 = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("TROSMAL"), 2) : 0;
			trosakIznos1 = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNRED"), 2) : 0;
			trosakPosto2 = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("TROSMAL1"), 2) : 0;
			trosakIznos2 = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNRED1"), 2) : 0;
			
			nabavnaCijena = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("NABCEN"), 2) : 0;
			nabavniIznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZND"), 2) : 0;
			
			marza = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("RAZCEN"), 2) : 0;
			iznosMarze = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD"), 2) : 0;
			
			cijenaProdajna = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("MALCEN"), 2) : 0;
			iznosProdajni = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD"), 2) : 0;
			
			porezId = stavkaPronadjena ? rs.getIntAtCol("POREZID") : 0;
			porezProcenat = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("PDV"), 2) : 0;
			izPorezIznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZPDV"), 2) : 0;
			ulPorezIznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("ULPDV"), 2) : 0;
			
			// Recomputed rather than read. For example, a 200.00 invoice less 10.00 rabat gives
			// 190.00, which is 47.5 per unit for 4 pieces.
			fakturniRabatIznos = stavkaPronadjena ? NumberUtil.round(iznosFakturni - iznosRabata, 2) : 0;
			fakturnaRabatCijena = (fakturniRabatIznos / kolicina);
		}

		if (uslovIzlaz()) {
			redniBrojStavke = stavkaPronadjena ? rs.getIntAtCol("RBR") : 0;
			
			nomenId = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
			
			kolicina = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
			// On outgoing items MALCEN is the selling price. It becomes both cijenaFakturna and
			// staraProdajnaCijena.
			staraProdajnaCijena = cijenaFakturna = stavkaPronadjena ? (rs
					.getDoubleAtCol("MALCEN")) : 0;
			rabatProcenat = stavkaPronadjena ? rs
					.getDoubleAtCol("RABVEL") : 0;
			if (opcijaAkcijskiRabat) {
				ukupniRabatProcenat = stavkaPronadjena ? rs
						.getDoubleAtCol("RABVEL") : 0;
			}
			redovanRabatProcenat = stavkaPronadjena ? rs
					.getDoubleAtCol("REDRABAT") : 0;
			akcRabatProcenat = stavkaPronadjena ? rs
					.getDoubleAtCol("AKC_RABAT") : 0;
			iznosRabata = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB")
					: 0;
			// The stored rabat is subtracted from IZNMALD. For example, 120.00 - 12.00 = 108.00.
			iznosProdajni = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD")
					- rs.getDoubleAtCol("IZNOSRAB"), 2) : 0;
			porezVrijednost = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
			nabavniIznos = stavkaPronadjena ? rs.getDoubleAtCol("IZND") : 0;
			porezProcenat = stavkaPronadjena ? rs.getDoubleAtCol("PDV")
					: 0;			
			nabavnaCijena = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("NABCEN"), 2) : 0;
			// The margin remainder comes from IZNRAZD and RAZCEN, the columns upis fills from
			// ostatakMarze and procenatOstatkaMarze for outgoing items.
			ostatakMarze = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("IZNRAZD"), 2) : 0;
			procenatOstatkaMarze = stavkaPronadjena ? NumberUtil.round(rs
					.getDoubleAtCol("RAZCEN"), 2) : 0;

			
		}
		

		return stavkaPronadjena;
	}

	/**
	 * Puts the item read by citanjeStavke on screen, or clears the item fields when
	 * stavkaPronadjena is false. It ends by firing the article read on the quantity field, so
	 * sizes and stock follow the item.
	 */
	public void naEkranStavku() {
		// When no item was found, the typed number stays, so the user continues under that RBR.
		if (stavkaPronadjena)
			this.txtRedniBrojStavke.setText(String.valueOf(redniBrojStavke));

		this.txtArtikal
				.setText((stavkaPronadjena ? "" + sifraArtikla : ""));

		this.txtKolicina.setText((stavkaPronadjena ? ""
				+ NumberUtil.round(kolicina, 3) : ""));

		this.txtCijenaFakturna.setText((stavkaPronadjena ? ""
				+ NumberUtil.round(cijenaFakturna, 4) : ""));

		this.txtIznosRabata.setText((stavkaPronadjena ? ""
				+ iznosRabata : ""));

		// POPUNI VELICINE

		this.txtKol1.setText((stavkaPronadjena ? "" + kol1 : ""));
		this.txtKol2.setText((stavkaPronadjena ? "" + kol2 : ""));
		this.txtKol3.setText((stavkaPronadjena ? "" + kol3 : ""));
		this.txtKol4.setText((stavkaPronadjena ? "" + kol4 : ""));
		this.txtKol5.setText((stavkaPronadjena ? "" + kol5 : ""));
		this.txtKol6.setText((stavkaPronadjena ? "" + kol6 : ""));
		this.txtKol7.setText((stavkaPronadjena ? "" + kol7 : ""));
		this.txtKol8.setText((stavkaPronadjena ? "" + kol8 : ""));
		this.txtKol9.setText((stavkaPronadjena ? "" + kol9 : ""));
		this.txtKol10.setText((stavkaPronadjena ? "" + kol10 : ""));
		
		this.txtKol11.setText((stavkaPronadjena ? "" + kol11 : ""));
		this.txtKol12.setText((stavkaPronadjena ? "" + kol12 : ""));
		this.txtKol13.setText((stavkaPronadjena ? "" + kol13 : ""));
		this.txtKol14.setText((stavkaPronadjena ? "" + kol14 : ""));
		this.txtKol15.setText((stavkaPronadjena ? "" + kol15 : ""));
		this.txtKol16.setText((stavkaPronadjena ? "" + kol16 : ""));
		this.txtKol17.setText((stavkaPronadjena ? "" + kol17 : ""));
		this.txtKol18.setText((stavkaPronadjena ? "" + kol18 : ""));
		this.txtKol19.setText((stavkaPronadjena ? "" + kol19 : ""));
		this.txtKol20.setText((stavkaPronadjena ? "" + kol20 : ""));
		

		if (uslovUlaz()) {
			this.txtIznosFakturni
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(iznosFakturni, 2) : ""));

			this.txtRabat.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(rabatProcenat, 3) : ""));

			this.txtIznosRabata.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(iznosRabata, 2) : ""));

			this.txtTrosak
					.setText((stavkaPronadjena ? "" + trosak : ""));
			// The cost row is shown and filled only for items marked T. Otherwise its fields are
			// emptied and hidden.
			if (trosak.equalsIgnoreCase("T")) {
				vidljivostTrosakPolja(true);
				this.txtTrosakPosto1.setText((stavkaPronadjena ? ""
						+ NumberUtil.round(trosakPosto1, 2) : ""));
				this.txtTrosakIznos1.setText((stavkaPronadjena ? ""
						+ NumberUtil.round(trosakIznos1, 2) : ""));
				this.txtTrosakPosto2.setText((stavkaPronadjena ? ""
						+ NumberUtil.round(trosakPosto2, 2) : ""));
				this.txtTrosakIznos2.setText((stavkaPronadjena ? ""
						+ NumberUtil.round(trosakIznos2, 2) : ""));
			}else{
				this.txtTrosakPosto1.setText("");
				this.txtTrosakIznos1.setText("");
				this.txtTrosakPosto2.setText("");
				this.txtTrosakIznos2.setText("");
				vidljivostTrosakPolja(false);
			}


			this.txtMarza.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(marza, 3) : ""));

			this.txtIznosMarza.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(iznosMarze, 2) : ""));

			this.txtCijenaProdajna.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(cijenaProdajna, 4) : ""));

			this.txtIznosProdajni.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(iznosProdajni, 2) : ""));

			this.txtNabavnaCijena.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(nabavnaCijena, 2) : ""));

			this.txtIznosNabavni.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(nabavniIznos, 2) : ""));

			this.txtFRCijena.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(cijenaFakturna, 2) : ""));

			this.txtIznosFR.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(fakturniRabatIznos, 2) : ""));

			this.txtPorez1.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(porezProcenat, 2) : ""));

			this.txtIzIznosPorez.setText((stavkaPronadjena ? ""
					+ NumberUtil.round(izPorezIznos, 2) : ""));
		}


		if (uslovIzlaz()) {

			// On a new item with RABAT_NE_CISTI on, the partner's last rabat stays in the field
			// instead of being blanked.
			this.txtRabat.setText((stavkaPronadjena ? ""
					+ (opcijaAkcijskiRabat ? NumberUtil.round(ukupniRabatProcenat, 3) : rabatProcenat) : (Opcija.ukljuceno(Opcija.RABAT_NE_CISTI) ? ""
							+ rabatZaKomitenta : "" )));

			this.txtPorezVrijednost.setText((stavkaPronadjena ? ""
					+ (porezVrijednost) : ""));
	
			this.txtPorez.setText((stavkaPronadjena ? ""
					+ (porezProcenat) : ""));

	
			txtAkcijskiRabat.setText(stavkaPronadjena ? ""
					+ (akcRabatProcenat) : "");

			this.txtPoslednjaCijena.setText("");
			this.txtPoslednjiRabat
					.setText("");
			
			this.txtIznosProdajni
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(iznosProdajni, 2) : ""));

			// Unit price after rabat. For example, 108.00 over 3 pieces shows 36.0.
			this.txtCijenaProdajna
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(iznosProdajni/kolicina, 4) : ""));
			
			this.txtNabavnaCijena
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(nabavnaCijena, 2) : ""));
			
			this.txtMarzaOstatak
					.setText((stavkaPronadjena ? ""
							+NumberUtil.round(ostatakMarze, 2) : ""));
			
			this.txtMarzaOstatakProc
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round(procenatOstatkaMarze,  2) : ""));
			
			// Margin remainder as a percentage of the undiscounted sales value: 12.00 * 100 / (3 *
			// 40.00) = 10.
			this.txtRabatOstatakProc
					.setText((stavkaPronadjena ? ""
							+ NumberUtil.round((ostatakMarze * 100) / (kolicina * cijenaFakturna), 3) : ""));

			// Refreshes the article name fields for the code just written.
			NazivPoKljucuListener.odreagujZa(txtArtikal);
		}

		// Reads article data, sizes and stock for the item now on screen.
		CitanjaPoTab2Listener.odreagujZa(txtKolicina);
	}

	/**
	 * Loads the article: by the stored NOMENID when the item exists, otherwise by the typed entry.
	 * It then loads the tax rate, stock, price-list prices and size labels, and sets
	 * spoljnaPronadjena, which naEkranTab2 uses. For PU, size stock and the price come from the
	 * prenosno warehouse.
	 */
	public boolean citanjeTab2() {
		saEkrana();// Citam promjene sa ekrana
		// For new items, Procedure.nadjiNomenId turns the typed entry into an ID.
		dodajUslov("ID", stavkaPronadjena ? nomenId : Procedure.nadjiNomenId(barKod));
		CursorTableModel rsNomen = readTab("nomen");
		spoljnaPronadjena = !rsNomen.isEmpty();
		if (spoljnaPronadjena) {
			nomenId = rsNomen.getIntAtCol("ID");
			porezId = rsNomen.getIntAtCol("POREZID");

			dodajUslov("ID", porezId);
			CursorTableModel rsPorez = readTab("porez");
			porezProcenat = !rsPorez.isEmpty() ? rsPorez
					.getDoubleAtCol("PROCENAT") : 0.0;
			// An empty field stands for a zero rate.
			txtPorez1.setText(porezProcenat == 0.0 ? ""
					: (String.valueOf(porezProcenat)));
			txtPorez.setText(pdvDN ? String.valueOf(porezProcenat) : "");
			// Without the D flag, outgoing items carry a zero rate from here on, even though the
			// real rate was already displayed.
			if (uslovIzlaz()) {
				if (!pdvDN) {
					porezProcenat = 0;
				}
			}
			dodajUslov("SKLAID", skladisteId);
			dodajUslov("NOMENID", nomenId);
			CursorTableModel rsLager = readTab("lager");

			double fKolUL = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL")
					: 0.0;
			double fKolIZ = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLIZ")
					: 0.0;
			double fKolRez = !rsLager.isEmpty() ? rsLager
					.getDoubleAtCol("KOLREZ") : 0.0;
			// Reservations reduce available stock. For example, 50 in, 20 out and 5 reserved leave
			// 25.
			zalihe = fKolUL - fKolIZ - fKolRez;

			if (uslovUlaz()) {
				txtZalihe.setText(String.valueOf((fKolUL - fKolIZ - fKolRez)));
			}

			if (uslovIzlaz()) {
				txtZaliheIzlaz.setText(String.valueOf((fKolUL - fKolIZ - fKolRez)));
			}
			v1_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL1")
					- rsLager.getDoubleAtCol("KOLIZ1") : 0.0;

			v2_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL2")
					- rsLager.getDoubleAtCol("KOLIZ2") : 0.0;
			v3_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL3")
					- rsLager.getDoubleAtCol("KOLIZ3") : 0.0;
			v4_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL4")
					- rsLager.getDoubleAtCol("KOLIZ4") : 0.0;
			v5_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL5")
					- rsLager.getDoubleAtCol("KOLIZ5") : 0.0;
			v6_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL6")
					- rsLager.getDoubleAtCol("KOLIZ6") : 0.0;
			v7_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL7")
					- rsLager.getDoubleAtCol("KOLIZ7") : 0.0;
			v8_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL8")
					- rsLager.getDoubleAtCol("KOLIZ8") : 0.0;
			v9_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL9")
					- rsLager.getDoubleAtCol("KOLIZ9") : 0.0;
			v10_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL10")
					- rsLager.getDoubleAtCol("KOLIZ10") : 0.0;

			v11_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL11")
					- rsLager.getDoubleAtCol("KOLIZ11") : 0.0;
			v12_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL12")
					- rsLager.getDoubleAtCol("KOLIZ12") : 0.0;
			v13_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL13")
					- rsLager.getDoubleAtCol("KOLIZ13") : 0.0;
			v14_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL14")
					- rsLager.getDoubleAtCol("KOLIZ14") : 0.0;
			v15_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL15")
					- rsLager.getDoubleAtCol("KOLIZ15") : 0.0;
			v16_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL16")
					- rsLager.getDoubleAtCol("KOLIZ16") : 0.0;
			v17_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL17")
					- rsLager.getDoubleAtCol("KOLIZ17") : 0.0;
			v18_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL18")
					- rsLager.getDoubleAtCol("KOLIZ18") : 0.0;
			v19_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL19")
					- rsLager.getDoubleAtCol("KOLIZ19") : 0.0;
			v20_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL20")
					- rsLager.getDoubleAtCol("KOLIZ20") : 0.0;

			dodajUslov("SKLAID", skladisteId);
			dodajUslov("NOMENID", nomenId);
			CursorTableModel rsCen = readTab("cenovnik");
			// NABCENA becomes both the invoice price and the outgoing purchase price. The steps
			// below may overwrite the displayed value.
			cijenaFakturna = !rsCen.isEmpty() ? rsCen.getDoubleAtCol("NABCENA")
					: 0.0;
			nabavnaCijenaIzlaz = cijenaFakturna;
			txtCijenaFakturna.setText(String.valueOf(NumberUtil.round(
					cijenaFakturna, 4)));

			// PRODCENA is kept as the list price that outgoing validation compares against.
			nomenklaturnaCijenaCjenovnik = cijenaProdajna = !rsCen.isEmpty() ? rsCen
					.getDoubleAtCol("PRODCENA") : 0.0;
			// Shows the stored item's unit value when editing, and stays empty for a new item.
			txtCijenaProdajna
					.setText(stavkaPronadjena ? String.valueOf(NumberUtil
							.round(iznosProdajni / kolicina, 4)) : "");

			// Outgoing items show the list selling price in the F. cijena column.
			if (uslovIzlaz()) {
				txtCijenaFakturna.setText(String
						.valueOf(nomenklaturnaCijenaCjenovnik));
			}
			// prenos: zalihe i cijena se citaju sa prenosnog skladista
			if (vrstaPromjene.equalsIgnoreCase("PU")) {
				// For PU, stock and size stock are read from the prenosno warehouse, and the size
				// values overwrite those of the main warehouse.
				dodajUslov("SKLAID", prenosnoSkladisteId);
				dodajUslov("NOMENID", nomenId);

				CursorTableModel rsLagerPrenos = readTab("lager");
				double fKolULPre = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL") : 0.0;
				double fKolIZPre = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLIZ") : 0.0;
				double fKolRezPre = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLREZ") : 0.0;
				zalihePrSkladista = fKolULPre - fKolIZPre - fKolRezPre;
				txtZalihePrenosnogSkladista.setText(String
						.valueOf((fKolULPre - fKolIZPre - fKolRezPre)));

				v1_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL1")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ1") : 0.0;

				v2_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL2")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ2") : 0.0;
				v3_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL3")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ3") : 0.0;
				v4_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL4")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ4") : 0.0;
				v5_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL5")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ5") : 0.0;
				v6_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL6")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ6") : 0.0;
				v7_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL7")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ7") : 0.0;
				v8_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL8")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ8") : 0.0;
				v9_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL9")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ9") : 0.0;
				v10_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL10")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ10") : 0.0;
				v11_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL11")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ11") : 0.0;
				v12_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL12")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ12") : 0.0;
				v13_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL13")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ13") : 0.0;
				v14_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL14")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ14") : 0.0;
				v15_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL15")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ15") : 0.0;
				v16_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL16")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ16") : 0.0;
				v17_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL17")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ17") : 0.0;
				v18_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL18")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ18") : 0.0;
				v19_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL19")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ19") : 0.0;
				v20_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL20")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ20") : 0.0;

				SystemOut.println("nabcen ukljucen?="+ Opcije.pu_nabcen);
				// Opcije.pu_nabcen selects the prenosno warehouse's NABCENA as the price.
				// Otherwise its PRODCENA is used.
				if (Opcije.pu_nabcen) {
					SystemOut.println("prenosnoSkladiste="+  prenosnoSkladisteId);
					SystemOut.println("nomenId="+ nomenId);
					dodajUslov("SKLAID", prenosnoSkladisteId);
					dodajUslov("NOMENID", nomenId);
					CursorTableModel rsCenPU = readTab("cenovnik");
					cijenaFakturna = !rsCenPU.isEmpty() ? rsCenPU
							.getDoubleAtCol("NABCENA") : 0.0;
					txtCijenaFakturna.setText(String.valueOf(NumberUtil.round(
							cijenaFakturna, 4)));
				} else {
					dodajUslov("SKLAID", prenosnoSkladisteId);
					dodajUslov("NOMENID", nomenId);
					CursorTableModel rsCenPU = readTab("cenovnik");
					cijenaFakturna = !rsCenPU.isEmpty() ? rsCenPU
							.getDoubleAtCol("PRODCENA") : 0.0;
					txtCijenaFakturna.setText(String.valueOf(NumberUtil.round(
							cijenaFakturna, 4)));
				}
			}
		}

		// These run even when the article was not found, so a failed lookup clears the previous
		// article's data.
		nomenProizvod = spoljnaPronadjena ? rsNomen.getStringAtCol("PROIZVOD")
				: "";
		porezId = spoljnaPronadjena ? rsNomen.getIntAtCol("POREZID") : 0;
		sifraArtikla = spoljnaPronadjena ? rsNomen.getIntAtCol("SIFRA") : 0;
		nomenId = spoljnaPronadjena ? rsNomen.getIntAtCol("ID") : 0;
		jedinicaMjere = spoljnaPronadjena ? rsNomen.getStringAtCol("JM") : "";
		nazivArtikla = spoljnaPronadjena ? rsNomen.getStringAtCol("NAZIV") : "";
		oznakaArtikla = spoljnaPronadjena ? rsNomen.getStringAtCol("OZNAKA")	: "";

		velicina = spoljnaPronadjena ? rsNomen.getIntAtCol("VELICINA") : 0;
		// When no velicina row matches, every label is empty, which hides all size slots in
		// naEkranTab2.
		dodajUslov("SIFRA", velicina);
		CursorTableModel rsVelicine = readTab("velicina");
		boolean spoljnaPronadjena1 = !rsVelicine.isEmpty();
		vel1 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V1") : "";
		vel2 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V2") : "";
		vel3 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V3") : "";
		vel4 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V4") : "";
		vel5 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V5") : "";
		vel6 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V6") : "";
		vel7 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V7") : "";
		vel8 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V8") : "";
		vel9 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V9") : "";
		vel10 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V10") : "";

		vel11 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V11") : "";
		vel12 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V12") : "";
		vel13 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V13") : "";
		vel14 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V14") : "";
		vel15 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V15") : "";
		vel16 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V16") : "";
		vel17 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V17") : "";
		vel18 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V18") : "";
		vel19 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V19") : "";
		vel20 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V20") : "";

		// The tax code is needed for the NI document, which writes it as POREZID.
		if (uslovIzlaz()) {
			dodajUslov("ID", porezId);
			CursorTableModel rsPor = readTab("porez");
			sifraPoreza = !rsPor.isEmpty() ? rsPor.getStringAtCol("SIFRA") : "";
		}
		return spoljnaPronadjena;
	}
  
  

  
  

  /**
   * Prenese velicine, zalihe i podatke o artiklu u GUI i podesi vidljivost polja velicina
   */
  public void naEkranTab2() {
    // Collects the labels in slot order so they can be indexed like the widget lists.
    ArrayList<String> listVelicina = new ArrayList<String>();
    listVelicina.add(vel1);
    listVelicina.add(vel2);
    listVelicina.add(vel3);
    listVelicina.add(vel4);
    listVelicina.add(vel5);
    listVelicina.add(vel6);
    listVelicina.add(vel7);
    listVelicina.add(vel8);
    listVelicina.add(vel9);
    listVelicina.add(vel10);
    listVelicina.add(vel11);
    listVelicina.add(vel12);
    listVelicina.add(vel13);
    listVelicina.add(vel14);
    listVelicina.add(vel15);
    listVelicina.add(vel16);
    listVelicina.add(vel17);
    listVelicina.add(vel18);
    listVelicina.add(vel19);
    listVelicina.add(vel20);
    // Writes labels to the size row. Without an article every label is blank.
    for (int i = 0; i < 20; i++) {
      listTxtVelicina.get(i).setText(
        spoljnaPronadjena ? listVelicina.get(i) : ""); 
    }
    txtZaliheIzlaz.setText(spoljnaPronadjena ? "" + zalihe : "");
    txtArtikalSifraRO.setText(spoljnaPronadjena ? "" + sifraArtikla : "");
    txtArtikalNazivRO.setText(spoljnaPronadjena ? "" + nazivArtikla : "");
    txtArtikalJMRO.setText(spoljnaPronadjena ? "" + jedinicaMjere : "");
    // Taken for every incoming or outgoing kind. Kinds in neither list leave the size widgets as
    // they are.
    if (uslovIzlaz() || uslovUlaz()) {  
      txtVelicinaZalihe1.setText(spoljnaPronadjena ? "" + v1_zal : "");
      txtVelicinaZalihe2.setText(spoljnaPronadjena ? "" + v2_zal : "");
      txtVelicinaZalihe3.setText(spoljnaPronadjena ? "" + v3_zal : "");
      txtVelicinaZalihe4.setText(spoljnaPronadjena ? "" + v4_zal : "");
      txtVelicinaZalihe5.setText(spoljnaPronadjena ? "" + v5_zal : "");
      txtVelicinaZalihe6.setText(spoljnaPronadjena ? "" + v6_zal : "");
      txtVelicinaZalihe7.setText(spoljnaPronadjena ? "" + v7_zal : "");
      txtVelicinaZalihe8.setText(spoljnaPronadjena ? "" + v8_zal : "");
      txtVelicinaZalihe9.setText(spoljnaPronadjena ? "" + v9_zal : "");
      txtVelicinaZalihe10.setText(spoljnaPronadjena ? "" + v10_zal : "");
      txtVelicinaZalihe11.setText(spoljnaPronadjena ? "" + v11_zal : "");
      txtVelicinaZalihe12.setText(spoljnaPronadjena ? "" + v12_zal : "");
      txtVelicinaZalihe13.setText(spoljnaPronadjena ? "" + v13_zal : "");
      txtVelicinaZalihe14.setText(spoljnaPronadjena ? "" + v14_zal : "");
      txtVelicinaZalihe15.setText(spoljnaPronadjena ? "" + v15_zal : "");
      txtVelicinaZalihe16.setText(spoljnaPronadjena ? "" + v16_zal : "");
      txtVelicinaZalihe17.setText(spoljnaPronadjena ? "" + v17_zal : "");
      txtVelicinaZalihe18.setText(spoljnaPronadjena ? "" + v18_zal : "");
      txtVelicinaZalihe19.setText(spoljnaPronadjena ? "" + v19_zal : "");
      txtVelicinaZalihe20.setText(spoljnaPronadjena ? "" + v20_zal : "");
      
      // A slot with an empty label is hidden in all three rows, so only the sizes of the article's
      // set can be entered.
      for (int i = 0; i < listTxtVelicina.size(); i++) {
        if (listVelicina.get(i).length() == 0) {
          listTxtVelicina.get(i).setVisible(false);
          listTxtKolicina.get(i).setVisible(false);
          listTxtZalihe.get(i).setVisible(false);
        }
        else {
          listTxtVelicina.get(i).setVisible(true);
          listTxtKolicina.get(i).setVisible(true);
          listTxtZalihe.get(i).setVisible(true);
        }
          
      }
      
      // Refreshes the list and the totals after the article data changes.
      onShow();
      podesiSaldo();
    }
    
    else if (uslovUlaz()) {
      for (int i = 0; i < listTxtVelicina.size(); i++) {
        if (listVelicina.get(i).length() == 0) {
          listTxtVelicina.get(i).setVisible(false);
          listTxtKolicina.get(i).setVisible(false);
        }
        else {
          listTxtVelicina.get(i).setVisible(true);
          listTxtKolicina.get(i).setVisible(true);
        }
          
      }
      
    }
  }
  
  /**
   * Prenese vrijednosti sa ekrana u promjenljive klase
   */
  @Override
  public void saEkrana() {
    // Copies screen text into fields. Unparseable or empty numbers become 0, and dates go through
    // Util.strToDate. Fields of the other flow keep their previous values, because only the branch
    // of the current kind is read.
    sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
    vrstaSkladista = txtSkladisteVrsta.getText().trim();
    vrstaPromjene = txtVrstaPromjene.getText().trim();
    dokument = NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
    datumKnjizenja = Util.strToDate(txtDatumKnjizenja.getText().trim());
    datumRacuna = Util.strToDate(txtDatumRacuna.getText().trim());
    datumValuta = Util.strToDate(txtDatumValuta.getText().trim());
    racun = txtRacun.getText().trim();
    sifraKomitenta = NumberUtil.strToIntDef(txtSifraKomitenta.getText().trim(), 0);
    
    //ul-iz
    redniBrojStavke = NumberUtil.strToIntDef(txtRedniBrojStavke.getText().trim(), 0);
    // The string 0 is the marker for no article.
    barKod = txtArtikal.getText().trim().length()>0? txtArtikal.getText().trim():"0";
    kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0);
    
    
    if (uslovUlaz()) {
      sifraPrenosnogSkladista = NumberUtil.strToIntDef(txtPrenosnoSkladiste.getText().trim(), 0);
      vrstaPrenosnogSkladista = txtPrenosnoSkladisteVrsta.getText().trim();
      daniZaValutu = NumberUtil.strToIntDef(txtDaniZaValutu.getText().trim(), 0);
      jci = txtJci.getText().trim();
      kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(), 0);
      opis = txtOpis.getText().trim();
      pdvDodatak = txtPdvDodatak1.getText().trim();
      cijenaFakturna = NumberUtil.strToDoubleDef(txtCijenaFakturna.getText().trim(), 0);
      iznosFakturni = NumberUtil.strToDoubleDef(txtIznosFakturni.getText().trim(), 0);
      rabatProcenat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
      iznosRabata = NumberUtil.strToDoubleDef(txtIznosRabata.getText().trim(), 0);
      trosak = txtTrosak.getText().trim();
      // Cost values are read only for items marked T and zeroed otherwise, so hidden cost fields
      // never reach the item.
      if (trosak.equalsIgnoreCase("T")) {
        trosakPosto1 = NumberUtil.strToDoubleDef(txtTrosakPosto1.getText().trim(), 0);
        trosakIznos1 = NumberUtil.strToDoubleDef(txtTrosakIznos1.getText().trim(), 0);
        trosakPosto2 = NumberUtil.strToDoubleDef(txtTrosakPosto2.getText().trim(), 0);
        trosakIznos2 = NumberUtil.strToDoubleDef(txtTrosakIznos2.getText().trim(), 0);
      }
      else {
        
        trosakPosto1 = 0;
        trosakIznos1 = 0;
        trosakPosto2 = 0;
        trosakIznos2 = 0;
      }
      
      marza = NumberUtil.strToDoubleDef(txtMarza.getText().trim(), 0);
      iznosMarze = NumberUtil.strToDoubleDef(txtIznosMarza.getText().trim(), 0);
      cijenaProdajna = NumberUtil.strToDoubleDef(txtCijenaProdajna.getText().trim(), 0);
      iznosProdajni = NumberUtil.strToDoubleDef(txtIznosProdajni.getText().trim(), 0);
    
    }
      
    if (uslovIzlaz()) {
      
      sifraPoslovnaJedinica = NumberUtil.strToIntDef(txtSifraPoslovneJedinice.getText().trim(), 0);
      sifraVozila = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
      uplataAvans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(), 0);
      // True only when the field holds exactly D.
      pdvDN = "D".equals(txtPdvDN.getText());
      pdvDodatak = txtPdvDodatak.getText().trim();
      cijenaFakturna = NumberUtil.strToDoubleDef(txtCijenaFakturna.getText().trim(), 0);
      akcRabatProcenat = NumberUtil.strToDoubleDef(txtAkcijskiRabat.getText().trim(), 0);
      // With akcijski rabat, the rabat field holds only the regular part. ukupniRabatProcenat is
      // derived later, at the rabat amount step.
      if (opcijaAkcijskiRabat) {
        redovanRabatProcenat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        rabatZaKomitenta = redovanRabatProcenat;
      }
      else {
        rabatProcenat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        rabatZaKomitenta = rabatProcenat;
      }
      iznosRabata = NumberUtil.strToDoubleDef(txtIznosRabata.getText().trim(), 0);
      
    }
    
    // Size quantities are read for every kind.
    kol1 = NumberUtil.strToDoubleDef(txtKol1.getText().trim(), 0);
    kol2 = NumberUtil.strToDoubleDef(txtKol2.getText().trim(), 0);
    kol3 = NumberUtil.strToDoubleDef(txtKol3.getText().trim(), 0);
    kol4 = NumberUtil.strToDoubleDef(txtKol4.getText().trim(), 0);
    kol5 = NumberUtil.strToDoubleDef(txtKol5.getText().trim(), 0);
    kol6 = NumberUtil.strToDoubleDef(txtKol6.getText().trim(), 0);
    kol7 = NumberUtil.strToDoubleDef(txtKol7.getText().trim(), 0);
    kol8 = NumberUtil.strToDoubleDef(txtKol8.getText().trim(), 0);
    kol9 = NumberUtil.strToDoubleDef(txtKol9.getText().trim(), 0);
    kol10 = NumberUtil.strToDoubleDef(txtKol10.getText().trim(), 0);
    kol11 = NumberUtil.strToDoubleDef(txtKol11.getText().trim(), 0);
    kol12 = NumberUtil.strToDoubleDef(txtKol12.getText().trim(), 0);
    kol13 = NumberUtil.strToDoubleDef(txtKol13.getText().trim(), 0);
    kol14 = NumberUtil.strToDoubleDef(txtKol14.getText().trim(), 0);
    kol15 = NumberUtil.strToDoubleDef(txtKol15.getText().trim(), 0);
    kol16 = NumberUtil.strToDoubleDef(txtKol16.getText().trim(), 0);
    kol17 = NumberUtil.strToDoubleDef(txtKol17.getText().trim(), 0);
    kol18 = NumberUtil.strToDoubleDef(txtKol18.getText().trim(), 0);
    kol19 = NumberUtil.strToDoubleDef(txtKol19.getText().trim(), 0);
    kol20 = NumberUtil.strToDoubleDef(txtKol20.getText().trim(), 0);
    
  }
  
  /**
   * Prenese vrijednosti sa promjenljivih u GUI
   */
  public void naEkran() {
    
    // Key fields are rewritten only for an existing document, so a new document keeps what the
    // user typed.
    if (slogPronadjen) {
      txtSifraSkladista.setText(String.valueOf(sifraSkladista));
      txtVrstaPromjene.setText(vrstaPromjene);
      txtPrenosnoSkladiste.setText(String.valueOf(sifraPrenosnogSkladista));
      txtDokument.setText(String.valueOf(dokument));
    }
    
    // New documents default all three dates to today.
    txtDatumKnjizenja.setText(slogPronadjen ? Util.formatDate(datumKnjizenja) : Util.formatDate(new Date()));
    txtDatumRacuna.setText(slogPronadjen ? Util.formatDate(datumRacuna) : Util.formatDate(new Date()));
    txtDatumValuta.setText(slogPronadjen ? Util.formatDate(datumValuta) : Util.formatDate(new Date()));
    txtRacun.setText(slogPronadjen ? racun : "");
    txtSifraKomitenta.setText(slogPronadjen ? String.valueOf(sifraKomitenta) : "");
    

    if (uslovUlaz()) {
      txtJci.setText(slogPronadjen ? jci : "");
      txtKurs.setText(slogPronadjen ? String.valueOf(kurs) : "");
      txtOpis.setText(slogPronadjen ? opis : "");
      txtPdvDodatak1.setText(slogPronadjen ? pdvDodatak : "");
      
      // Incoming kinds clear the item number and item area, hide the cost row, and then refresh
      // the list.
      txtRedniBrojStavke.setText("");
      clear();
      vidljivostTrosakPolja(false);
      onShow();
    }
      
    if (uslovIzlaz()) {
      txtDaniZaValutu.setText(slogPronadjen ? "" + daniZaValutu : "");
      txtSifraPoslovneJedinice.setText(slogPronadjen ? "" + sifraPoslovnaJedinica : "");
      txtVozilo.setText(slogPronadjen ? "" + sifraVozila : "");
      txtAvans.setText(slogPronadjen ? "" + uplataAvans : "");
      // The VAT flag is reset to D for every outgoing document, whether found or new.
      txtPdvDN.setText("D");
      txtPdvDodatak.setText(slogPronadjen ? pdvDodatak : "");
      clear();
      onShow();
      // Refreshes the partner name fields for the code just written.
      NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
    }
    
    
  }

    @Override
    public boolean citanje() {
        // Reads the header by warehouse ID, kind, number and prenosno ID, and sets slogPronadjen
        // and prometId. Each editable value is copied into both its field and its old twin for
        // later change detection. The partner code comes from KOMTID. Outgoing kinds also load the
        // business unit code and vehicle and install mdlSpisak.
        saEkrana();

        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);
        dodajUslov("PRSID", prenosnoSkladisteId);

        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        prometId = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        komitentId = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;

        // A missing document sets the dates and account number to null. naEkran then shows today's
        // date instead.
        stari_datumKnjizenja = datumKnjizenja = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        stari_datumValuta = datumValuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        stari_datumRacuna = datumRacuna = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        stari_racun = racun = slogPronadjen ? rs.getStringAtCol("RACUN") : null;
        stari_pdvDodatak = pdvDodatak = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";


        // The partner code is read from komt by stored ID and company code.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ID", komitentId);
        CursorTableModel rsSifKomt = readTab("komt");
        stara_sifraKomitenta = sifraKomitenta = !rsSifKomt.isEmpty() ? rsSifKomt.getIntAtCol("SIFRA") : 0;
        if (uslovUlaz()) {
            jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
            opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

            stari_jci = jci;
            stari_opis = opis;

            txtSifraKomitentaNaziv.setText(!rsSifKomt.isEmpty() ? rsSifKomt.getStringAtCol("NAZIV") : "");
            txtKomitentPDV.setText(!rsSifKomt.isEmpty() ? rsSifKomt.getStringAtCol("PDV") : "");

        }
        if (uslovIzlaz()) {
            // Outgoing headers also keep old copies of business unit, vehicle and advance for the
            // later izmjeni* calls.
            stara_poslovnaJedinicaId = poslovnaJedinicaId = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
            stara_sifraVozila = sifraVozila = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
            stara_uplataAvans = uplataAvans = slogPronadjen ? rs.getDoubleAtCol("AVANS") : 0;

            dodajUslov("ID", poslovnaJedinicaId);
            CursorTableModel rsSifPosJed = readTab("poslovna");
            stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica = !rsSifPosJed.isEmpty() ? rsSifPosJed.getIntAtCol("SIFRA") : 0;
            tblSpisak.setModel(mdlSpisak);
        }

        // The list and totals are refreshed for the document just read.
        onShow();
        podesiSaldo();

        return slogPronadjen;
    }

    /**
     * Writes the current item and its header. Incoming: header, item, price list and, for PU/PI,
     * the mirror document; returns true only when all succeed. Otherwise it continues to the
     * outgoing part, which does nothing for incoming kinds and returns false. Outgoing: header,
     * item and, when the price changed, an NI document.
     */
    public boolean upis() {

        //Prvo se (ako dode do UPISA) radi u nalogu ULAZA:
        if (uslovUlaz()) {
            String vrstaPromjenePomocna = vrstaPromjene;
            int skladisteIdPomocna = skladisteId;
            int prenosnoSkladisteIdPomocna = prenosnoSkladisteId;

            //automatski PU na PI - prilikom upisa desna strana kalkulacije
            if (vrstaPrenosnogSkladista.equalsIgnoreCase("M") && !txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M") && !Opcije.pu_nabcen) {
                if (!opcija_pu_nabcen_mm || (opcija_pu_nabcen_mm && !txtSkladisteVrsta.getText().trim().equalsIgnoreCase(vrstaPrenosnogSkladista))) {
                    vrstaPromjenePomocna = "PI";
                    skladisteIdPomocna = prenosnoSkladisteId;
                    prenosnoSkladisteIdPomocna = skladisteId;
                }
            }

            dodajUslov("SKLAID", skladisteIdPomocna);
            dodajUslov("VRPROM", vrstaPromjenePomocna);
            dodajUslov("PRSID", prenosnoSkladisteIdPomocna);
            dodajUslov("DOK", dokument);
            dodajUpis("DPO", datumKnjizenja);
            dodajUpis("DPOR", datumRacuna);
            dodajUpis("VALUTA", datumValuta);
            dodajUpis("RACUN", racun);
            dodajUpis("JCIBROJ", jci);
            dodajUpis("ODNOS", kurs);
            dodajUpis("OPIS", opis);
            dodajUpis("KOMTID", komitentId);
            dodajUpis("PDV_DOD", pdvDodatak);

            // The header is written before the item check, so a refused item still leaves the
            // header row written.
            boolean result = insertTab("promet");

            // Uses prometId from the last read. An existing row with this RBR stops the write,
            // because items are not changed in place.
            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            //Da li vec postoji artikal sa tim redniBrojStavke:
            CursorTableModel stavkaRS = readTab("promets");
            if (!stavkaRS.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemoguce mjenjanje postojecih unosa artikla!");
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                return false;
            }

            dodajUslov("SKLAID", skladisteId);
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);
            // Reads the header ID again, so a header created just now supplies its ID for the item
            // key.
            CursorTableModel prometRS = readTab("promet");
            boolean boolPromet = !prometRS.isEmpty() ? true : false;
            prometId = boolPromet ? prometRS.getIntAtCol("ID") : 0;


            // Refreshes fields from the screen, and provjeraUnosa recomputes the margin amount and
            // percentage from the selling amount before the write.
            saEkrana();
            provjeraUnosa();

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            dodajUpis("KOL1", kol1);
            dodajUpis("KOL2", kol2);
            dodajUpis("KOL3", kol3);
            dodajUpis("KOL4", kol4);
            dodajUpis("KOL5", kol5);
            dodajUpis("KOL6", kol6);
            dodajUpis("KOL7", kol7);
            dodajUpis("KOL8", kol8);
            dodajUpis("KOL9", kol9);
            dodajUpis("KOL10", kol10);
            dodajUpis("KOL11", kol11);
            dodajUpis("KOL12", kol12);
            dodajUpis("KOL13", kol13);
            dodajUpis("KOL14", kol14);
            dodajUpis("KOL15", kol15);
            dodajUpis("KOL16", kol16);
            dodajUpis("KOL17", kol17);
            dodajUpis("KOL18", kol18);
            dodajUpis("KOL19", kol19);
            dodajUpis("KOL20", kol20);
            dodajUpis("NOMENID", nomenId);
            dodajUpis("KOL", kolicina);
            dodajUpis("FAKTCEN", cijenaFakturna);
            dodajUpis("IZNFAKT", iznosFakturni);
            dodajUpis("RABAT", rabatProcenat);
            dodajUpis("IZNRABAT", iznosRabata);
            dodajUpis("OZN2", trosak);
            dodajUpis("TROSMAL", trosakPosto1);
            dodajUpis("IZNRED", trosakIznos1);
            dodajUpis("TROSMAL1", trosakPosto2);
            dodajUpis("IZNRED1", trosakIznos2);

            dodajUpis("ULPDVTROS", ulPDVTrosak);
            dodajUpis("NABCEN", nabavnaCijena);
            dodajUpis("IZND", nabavniIznos);
            dodajUpis("RAZCEN", marza);
            dodajUpis("IZNRAZD", iznosMarze);
            dodajUpis("MALCEN", cijenaProdajna);
            dodajUpis("IZNMALD", iznosProdajni);
            dodajUpis("POREZID", porezId);
            dodajUpis("PDV", porezProcenat);
            // PU items carry zero input VAT.
            dodajUpis("ULPDV", vrstaPromjene.equalsIgnoreCase("PU") ? 0D : ulPorezIznos);
            dodajUpis("IZPDV", izPorezIznos);

            boolean result0 = insertTab("promets");

            // Updates the warehouse price list for the article with the new purchase and selling
            // prices.
            dodajUslov("NOMENID", nomenId);
            dodajUslov("SKLAID", skladisteId);
            dodajUpis("NABCENA", nabavnaCijena);
            dodajUpis("PRODCENA", cijenaProdajna);

            boolean result1 = insertTab("cenovnik");

            // For PU and PI, the mirror document's result replaces the header result in the final
            // check.
            if (vrstaPromjene.equalsIgnoreCase("PU") || (vrstaPromjene.equalsIgnoreCase("PI"))) { //upis za PU obostrana dokumenta
                result = prenosnice();
            }

            onShow();

            if (result && result0 && result1) {
                return true;
            }
        }

        //Ako upis ulaza nije uspio ili se ne radi o ulazu, provjerava se nalog IZLAZA:
        if (uslovIzlaz()) {
            // Resolves partner and business unit IDs from the codes on screen for the outgoing
            // header.
            dodajUslov("SIFRA", sifraKomitenta);
            CursorTableModel rsKomt = readTab("komt");
            komitentId = !rsKomt.isEmpty() ? rsKomt.getIntAtCol("ID") : 0;

            dodajUslov("SIFRA", sifraPoslovnaJedinica);
            CursorTableModel rsPoslovna = readTab("poslovna");
            poslovnaJedinicaId = !rsPoslovna.isEmpty() ? rsPoslovna.getIntAtCol("ID") : 0;

            dodajUslov("SKLAID", skladisteId);
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);

            dodajUpis("DPO", datumKnjizenja);
            dodajUpis("VALUTA", datumValuta);
            dodajUpis("DPOR", datumRacuna);
            dodajUpis("RACUN", racun);
            dodajUpis("KOMTID", komitentId);
            dodajUpis("POSLOVNAID", poslovnaJedinicaId);
            dodajUpis("VOZILO", sifraVozila);
            dodajUpis("AVANS", uplataAvans);
            dodajUpis("PDV_DOD", pdvDodatak);

            // A failed outgoing header write stops the save.
            boolean rsPromet = insertTab("PROMET");

            if (!rsPromet) {
                return false;
            }

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            //Da li postoji artikal sa datim redniBrojStavke
            CursorTableModel stavkaRS = readTab("promets");
            if (!stavkaRS.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemoguce mjenjanje postojecih unosa artikla!");
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                return false;
            }

            dodajUslov("SIFRA", sifraArtikla);
            CursorTableModel rsNomen = readTab("nomen");
            nomenId = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("ID") : 0;

            dodajUslov("SKLAID", skladisteId);
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);
            CursorTableModel rsPrometID = readTab("promet");
            boolean pro = !rsPrometID.isEmpty();
            prometId = pro ? rsPrometID.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            dodajUpis("NOMENID", nomenId);
            dodajUpis("KOL", kolicina);
            // MALCEN receives the selling price held in cijenaFakturna.
            dodajUpis("MALCEN", cijenaFakturna);

            if (opcijaAkcijskiRabat) {
                dodajUpis("RABVEL", ukupniRabatProcenat);
            } else {
                dodajUpis("RABVEL", rabatProcenat);
            }
            dodajUpis("REDRABAT", redovanRabatProcenat);
            dodajUpis("AKC_RABAT", akcRabatProcenat);
            dodajUpis("IZNOSRAB", iznosRabata);
            dodajUpis("PDV", porezProcenat);
            // For example, 12.50 * 4 = 50.00.
            dodajUpis("IZNMALD", NumberUtil.round(cijenaFakturna * kolicina, 2)); // iznosProdajni se ne koristi u okviru izlaza

            //uracunaja se marza i poreznica
            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
                dodajUpis("IZPDV", porezM);
            }
            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
                dodajUpis("IZPDV", porezM);
            }

            // Purchase side: NABCEN and FAKTCEN both get the price-list purchase price, and IZND
            // gets its product with kolicina, e.g. 8.40 * 4 = 33.60. IZNFAKT takes nabavniIznos
            // from the price step.
            dodajUpis("IZNRAZD", ostatakMarze);
            dodajUpis("IZND", NumberUtil.round(nabavnaCijenaIzlaz * kolicina, 2));
            dodajUpis("NABCEN", nabavnaCijenaIzlaz);
            dodajUpis("FAKTCEN", nabavnaCijenaIzlaz);
            dodajUpis("IZNFAKT", nabavniIznos);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("POREZID", porezId);
            dodajUpis("RAZCEN", procenatOstatkaMarze);

            dodajUpis("KOL1", kol1);
            dodajUpis("KOL2", kol2);
            dodajUpis("KOL3", kol3);
            dodajUpis("KOL4", kol4);
            dodajUpis("KOL5", kol5);
            dodajUpis("KOL6", kol6);
            dodajUpis("KOL7", kol7);
            dodajUpis("KOL8", kol8);
            dodajUpis("KOL9", kol9);
            dodajUpis("KOL10", kol10);
            dodajUpis("KOL11", kol11);
            dodajUpis("KOL12", kol12);
            dodajUpis("KOL13", kol13);
            dodajUpis("KOL14", kol14);
            dodajUpis("KOL15", kol15);
            dodajUpis("KOL16", kol16);
            dodajUpis("KOL17", kol17);
            dodajUpis("KOL18", kol18);
            dodajUpis("KOL19", kol19);
            dodajUpis("KOL20", kol20);
            boolean res1 = insertTab("PROMETS");

            // Runs only with Opcije.ni_izlaz on, outside warehouses of kind P, for articles whose
            // PROIZVOD is not U, and when the price differs from Procedure.pom_prodajna_cena.
            if (Opcije.ni_izlaz && !txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P") && (cijenaFakturna != Procedure.pom_prodajna_cena) && !nomenProizvod.equalsIgnoreCase("U")) {
                automatskaNivelacija();
            }

            onShow();

            return res1;
        }
        return false;
    }

    /**
     * Deletes the current item. Incoming kinds refuse when stock is below the item quantity.
     * Outgoing kinds ask Procedure.lagerKontrola, then remove the item and its line in a linked NI
     * document, and delete the document once the list is empty.
     */
    public boolean brisanje() {

        boolean result1;
        int NI_dok = 0;

        if (uslovUlaz()) {
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("NOMENID", nomenId);

            CursorTableModel rsLager = readTab("lager");
            if (!rsLager.isEmpty()) {
                // Removing incoming goods must not push stock below zero. With 10 in, 8 out and 5
                // on the item, 2 < 5, so the delete is refused.
                if (rsLager.getDoubleAtCol("KOLUL") - rsLager.getDoubleAtCol("KOLIZ") < kolicina) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nedovoljno kolicine na lageru!");
                    SwingUtil.setFocusTo(txtSifraSkladista);
                    return false;
                }
            }

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            boolean result = deleteTab("promets");

            if (result) { //automatsko resetovanje ako je obrisano
                onShow();
                txtIznosFakturni.setText("");
                txtCijenaProdajna.setText("");
                txtIznosProdajni.setText("");
                return true;
            }
            return false;
        }
        if (uslovIzlaz()) {
            //Broj dokumenta ni ce se brisati
            if (Opcije.ni_izlaz) {
                // The NI number is read before the item goes, because it is stored on the header.
                dodajUslov("ID", prometId);
                CursorTableModel rs1 = findCol("promet", "NI_DOK");
                NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
            }

            // B is the mode passed for deletion. A false result stops the delete and returns focus
            // to the item.
            result1 = Procedure.lagerKontrola(this, skladisteId, godina, 0, nomenId, vrstaPromjene, kolicina, cijenaFakturna, NumberUtil.round(cijenaFakturna * kolicina, 2), "B");
            if (!result1) {
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                SwingUtil.setFocusTo(txtArtikal, true);
                return false;
            }

            // An SIFKOR write under the item key comes just before the physical delete.
            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);
            dodajUpis("SIFKOR", Procedure.kor_javna);
            boolean result = insertTab("promets");

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);
            boolean res = deleteTab("PROMETS");


            // The NI document's line with the same RBR is removed in the same two steps.
            if (Opcije.ni_izlaz && NI_dok != 0) {
                dodajUslov("SKLAID", skladisteId);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "NI");
                dodajUslov("DOK", NI_dok);
                dodajUslov("PRSID", prenosnoSkladisteId);

                CursorTableModel rs = readTab("promet");
                int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                if (promIdNi != 0) {
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", redniBrojStavke);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", redniBrojStavke);
                    result = deleteTab("promets");

                }
            }
            //Ako vise nema stavki, brise se i dokument
            if (mdlSpisak.getRowCount() == 0) {
                brisanjeDok();
            }
            podesiSaldo();

            return res;
        }
        return false;
    }

    /**
     * Pozivanje forme za rabat
     */
    protected void pozoviRabat(int aKeyCode) {

        // Opens the rabat form with the document keys, the date and document fields, and the list
        // table.
        Rabat_upis form = new Rabat_upis
                (application, " PROMETS ", sifraSkladista, vrstaPromjene, redniBrojStavke, dokument, prenosnoSkladisteId, prometId, txtDokument, txtDatumKnjizenja, tblSpisak, false);

        application.showFrame(form);

        // When the table gains focus, it selects the current item's row. The outgoing list runs by
        // RBR descending, so with rows numbered 1..5, RBR 2 sits at index 5 - 2 = 3.
        // redniBrojStavke is read at focus time.
        FocusAdapter fokus = new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                tblSpisak.changeSelection(tblSpisak.getRowCount() - redniBrojStavke, 0, false, false);
            }
        };

        tblSpisak.addFocusListener(fokus);
    }


    protected void pozoviRadniNalog(int aKeyCode) {
        // Does nothing unless the SERVIS_BELE_TEHNIKE option is on. A confirmed choice fills
        // sklaid1 and the article field.
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        saEkrana();

        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtArtikal, potvrda);
        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            txtArtikal.setText(id.izabranaVrijednostRN());
        } else {
            sklaid1 = 0;
        }


    }

  /*
   * (non-Javadoc)
   * 
   * @see com.pellevex.basetools.ui.PrometFrame#unosIspravanDo(java.awt.Component)
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {
    /* 1. Polja za zaglavlje
     * 1a. --------------------------------------
     * SIFRA SKLADISTA TAB */
    if (aControl == txtSifraSkladista)
      return true;
    // Validates the form in screen order up to aControl: each check runs only when aControl lies
    // past its field, and reaching a field returns true early. Reaching a field also saves the
    // previous header field of an existing document and runs that field's calculation. The first
    // failed check shows a message, moves focus and returns false.
    saEkrana();
    if (sifraSkladista == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru skladista.");
      SwingUtil.setFocusTo(txtSifraSkladista, true);
      return false;
    }
    // Header key in the order the izmjeni* updates expect: warehouse ID, optional year, kind,
    // number and prenosno ID, using IDs resolved on earlier calls.
    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
    paramsUpdate.add(skladisteId);
    if (Opcije.viseGodina)
      paramsUpdate.add(godina);
    paramsUpdate.add(vrstaPromjene);
    paramsUpdate.add(dokument);
    paramsUpdate.add(prenosnoSkladisteId);

    // Key of the mirror document: warehouses swapped and PU and PI exchanged.
    ArrayList<Object> paramsUpdatePrs = new ArrayList<Object>();
    if (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI")) {
      paramsUpdatePrs.add(prenosnoSkladisteId); //novo skladiste
      if (Opcije.viseGodina)
        paramsUpdatePrs.add(godina);
      paramsUpdatePrs.add(vrstaPromjene.equalsIgnoreCase("PU") ? "PI" : "PU");
      paramsUpdatePrs.add(dokument);
      paramsUpdatePrs.add(skladisteId); //skladiste
    }
    // END - param 
    if (txtSkladisteNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
      SwingUtil.setFocusTo(txtSifraSkladista);
      return false;
    } 
    if (txtSkladisteVrsta.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
      SwingUtil.setFocusTo(txtSifraSkladista);
      return false;
    }

    // Resolves the warehouse ID once the code passes.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifraSkladista);
    CursorTableModel rsSklaID = readTab("skla");
    skladisteId = !rsSklaID.isEmpty() ? rsSklaID.getIntAtCol("ID") : 0;
    if (aControl == txtVrstaPromjene) {
      return true;
    }
    if (vrstaPromjene.equalsIgnoreCase("")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
      SwingUtil.setFocusTo(txtVrstaPromjene);
      return false;
    }
    if (txtVrstaPromjeneNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false));
      SwingUtil.setFocusTo(txtVrstaPromjene);
      return false;
    }  
    if (aControl == txtPrenosnoSkladiste) {
      return true;
    }
    // A prenosno warehouse is required only for PU and PI.
    if (sifraPrenosnogSkladista == 0 && (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI"))) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite prenosno skladište.");
      SwingUtil.setFocusTo(txtPrenosnoSkladiste, true);
      return false;
    } 
    if ( txtPrenosnoSkladisteNatpis.getText().length() == 0 && (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI"))) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
      SwingUtil.setFocusTo(txtPrenosnoSkladiste, true);
      return false;
    } 
    // The main and prenosno warehouse codes must differ.
    if (sifraPrenosnogSkladista == sifraSkladista) {
      SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
      SwingUtil.setFocusTo(txtPrenosnoSkladiste, true);
      return false;
    } 
    /*1.--------------------------------------
     * DOKUMENT TAB */
    if (aControl == txtDokument) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifraPrenosnogSkladista);
      CursorTableModel rs = readTab("skla");
      prenosnoSkladisteId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      veznoprsid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
      if (txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")) {
        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(prenosnoSkladisteId);
        if (Opcije.viseGodina)
          paramsDok.add(godina);
        paramsDok.add("PI");
        PrviSlobodanBrojListener.pronadji(txtDokument, "PROMET", "DOK", 
                                          " where SKLAID=? AND " +(Opcije.viseGodina ? " GODINA=? AND ": "")
                                          +"  VRPROM=? ", 
                                          paramsDok,  
                                          "DOK");
      } else {
        ArrayList<Object> paramDok = new ArrayList<Object>();
        paramDok.add(skladisteId);
        paramDok.add(vrstaPromjene);
        PrviSlobodanBrojListener.pronadji(txtDokument, "PROMET", "DOK", " where  SKLAID=? AND VRPROM=?", paramDok);
      }
      // Rebinds the document browser with the IDs now resolved.
      KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId, godina, vrstaPromjene,
                                        prenosnoSkladisteId, potvrda);
      return true;
    }
    if (dokument == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
      SwingUtil.setFocusTo(txtDokument);
      return false;
    } 
    /* --------------------------------------
     * DATUM KNJIZENJA TAB */
    if (aControl.equals(txtDatumKnjizenja)) {
      return true;
    }
    if (datumKnjizenja == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum knjizenja!");
      SwingUtil.setFocusTo(txtDatumKnjizenja, true);
      return false;
    } 
    /* --------------------------------------
     * DATUM RACUNA TAB */
    if (aControl == txtDatumRacuna) {
      // Reaching the invoice date saves a changed booking date to DPO of an existing header, then
      // records it as the old value.
      Procedure.izmjeniDatum(slogPronadjen, txtDatumKnjizenja, stari_datumKnjizenja, datumKnjizenja, "PROMET", "DPO", paramsUpdate);
      stari_datumKnjizenja = datumKnjizenja;
      return true;
    } 
    if (datumRacuna == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum  racuna!");
      SwingUtil.setFocusTo(txtDatumRacuna, true);
      return false;
    }
    /* --------------------------------------
     * BROJ DANA ZA VALUTU TAB  */
    if (aControl.equals(txtDaniZaValutu)) {
      Procedure.izmjeniDatum(slogPronadjen, txtDatumRacuna, stari_datumRacuna, datumRacuna, "PROMET", "DPOR", paramsUpdate);
      stari_datumRacuna = datumRacuna;
      if (!slogPronadjen) {
        // New documents default the due date to the invoice date.
        txtDatumValuta.setText(txtDatumRacuna.getText());
      }
      return true;
    }
    /* --------------------------------------
     * DATUM VALUTE TAB  */
    if (aControl.equals(txtDatumValuta)) {
      // Due date = invoice date + days * 86,400,000 ms. The long factors keep 30 days
      // (2,592,000,000 ms) from overflowing int.
      daniZaValutu = NumberUtil.strToIntDef(txtDaniZaValutu.getText().trim(), 0);
      if (daniZaValutu != 0) {
        /* 24 * 3600 * 1000 milisecundi u danu */
        datumValuta = new Date(datumRacuna.getTime() +
                          daniZaValutu * 24L * 3600L * 1000L);
        txtDatumValuta.setText(Util.formatDate(datumValuta));
      }
      return true;
    }
    /* --------------------------------------
     * BROJ RACUNA TAB  */
    if (aControl.equals(txtRacun)) {
      // Reaching the account number saves a changed due date and recomputes the day count, e.g.
      // dates 15 days apart give 15.
      Procedure.izmjeniDatum(slogPronadjen, txtDatumValuta, stari_datumValuta, datumValuta, "PROMET", "VALUTA", paramsUpdate);
      stari_datumValuta = datumValuta;
      /* Proracun dana za valutu */
      if (datumValuta != null)
        txtDaniZaValutu.setText(new StringBuilder().append(Math.round((datumValuta.getTime() -
                                datumRacuna.getTime()) / (1000.0 * 3600 * 24))).toString());
      // With Dodatak.tesoro() on PU, the account number becomes one above the highest numeric
      // RACUN among PU headers, or 1 when none exists.
      if (Dodatak.tesoro() && vrstaPromjene.equalsIgnoreCase("PU")) {
        dodajUslov("VRPROM", "PU");
        CursorTableModel rs = findCol("promet", "MAX(0+RACUN) PU_RACUN");
        SystemOut.println(rs.getStringAtCol("PU_RACUN"));
        racun = !rs.isEmpty() ? new StringBuilder().append((int) (rs.getDoubleAtCol("PU_RACUN") + 1))
                                                   .toString() : "1";
        txtRacun.setText(racun);
      }
      return true;
    }
    /* --------------------------------------
     * JCI BROJ TAB  */
    if (aControl.equals(txtJci)) {
      // Reaching JCI saves the account number. Reaching Kurs saves JCI.
      Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
      stari_racun = racun;
      return true;
    }
    /* --------------------------------------
     * KURS TAB  */
    if (aControl.equals(txtKurs)) {
      Procedure.izmjeniString(slogPronadjen, txtJci, stari_jci, jci, "PROMET", "JCIBROJ", paramsUpdate);
      stari_jci = jci;
      return true;
    }
    /* --------------------------------------
     * OPIS TAB  */
    if (aControl.equals(txtOpis)) {
      return true;
    }
    /* --------------------------------------
     * SIFRA KOMITENTA TAB  */
    if (aControl.equals(txtSifraKomitenta)) {
      // Reaching the partner saves a changed description for incoming kinds.
      if (uslovUlaz()) {
        Procedure.izmjeniString(slogPronadjen, txtOpis, stari_opis, opis, "PROMET", "OPIS", paramsUpdate);
        stari_opis = opis;
      }
      return true;
    }
    // PU needs no partner.
    if (sifraKomitenta == 0 && !txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta");
      SwingUtil.setFocusTo(txtSifraKomitenta, true);
      return false;
    } 
    if (txtSifraKomitentaNaziv.getText().trim().length() == 0 && !txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
      SwingUtil.setFocusTo(txtSifraKomitenta);
      return false;
    }
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifraKomitenta);
    CursorTableModel rsKomtID = readTab("komt");
    komitentId = !rsKomtID.isEmpty() ? rsKomtID.getIntAtCol("ID") : 0;
    // The partner's default day count also comes from komt. Outgoing documents recompute the due
    // date from it.
    daniZaValutu = !rsKomtID.isEmpty() ? rsKomtID.getIntAtCol("VALUTA") : 0;
    if (uslovIzlaz() && daniZaValutu != 0) {
      txtDaniZaValutu.setText(new StringBuilder().append(daniZaValutu).toString());
      datumValuta = new Date(datumRacuna.getTime() +
                        daniZaValutu * 24L * 3600L * 1000L);
      txtDatumValuta.setText(Util.formatDate(datumValuta));
    }
    // Reaching the business unit saves a changed partner. Both balances are recomputed only when
    // the partner differs from the last one computed.
    if (aControl == txtSifraPoslovneJedinice) {
      /* 5. ------------------------------------------------
       * SALDO FAKTURE TAB  */
      if (uslovIzlaz()) {
        Procedure.izmjeniInteger(slogPronadjen, txtSifraKomitenta, stara_sifraKomitenta, sifraKomitenta,
            komitentId, "PROMET", "KOMTID", paramsUpdate);
        stara_sifraKomitenta = sifraKomitenta;
        if (stara_sifrakomitentaZaSaldo != sifraKomitenta) {
          stara_sifrakomitentaZaSaldo = sifraKomitenta;
          ArrayList<Object> params = new ArrayList<Object>();
          params.add(Procedure.sifra_preduzeca);
          if (Opcije.viseGodina)
            params.add(godina);
          if (!opcija_medicopharm)
            params.add(komitentId);
          else {
            dodajUslov("ID", komitentId);
            CursorTableModel rs = findCol("komt", "NIVOKOMTID");
            boolean result = !rs.isEmpty();
            if (result && rs.getIntAtCol("NIVOKOMTID") != 0)
              params.add(rs.getIntAtCol("NIVOKOMTID"));
            else
              params.add(komitentId);
          }
          params.add(datumKnjizenja);
          // Sums DUGUJE and POTRAZ of nal rows for the partner whose due date is on or before the
          // booking date. DATD is used where VALUTA holds 0001-01-01. With opcijaHermes, rows with
          // DUGUJE above POTRAZ get 7 extra days, and only the listed account groups count.
          String sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "
              + ((opcijaHermes) ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
              + " WHERE N.SIFRA = ?  "
              + ((Opcije.viseGodina) ? " AND N.GODINA=? " : "")
              + " AND N.KOMTID= ? " + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD," 
              + ((opcijaHermes) ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))": "N.VALUTA)")
              + ") <= ?  "
              + ((opcijaHermes) ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "") 
              + " GROUP BY N.KOMTID";
          CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
          boolean result = !rs.isEmpty();
          // Balance = DUGUJE sum minus POTRAZ sum, e.g. 1500.00 - 1200.00 = 300.00, shown red.
          // Zero or negative shows blue, and no rows restore the default background.
          double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")
              - rs.getDoubleAtCol("SUM_POT"), 2) : 0;
          txtSaldo1.setText((result) ? new StringBuilder().append(saldokom).toString() : "");
          txtSaldo1.setBackground(
              (result) ? ((saldokom > 0) ? Color.red : Color.BLUE) : pozadina);
          // The second balance uses the same sums by document date DATD, without due dates. The
          // parameter list is reused in the same order.
          sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "
              + ((opcijaHermes) ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
              + " WHERE N.SIFRA = ? "
              + ((Opcije.viseGodina) ? " AND N.GODINA=? " : "")
              + "  AND N.KOMTID= ? " 
              + ((opcijaHermes) ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "") 
              + " AND (N.DATD <= ? ) " + " GROUP BY N.KOMTID";
          rs = DataCollector.vratiKursorZa(sql, params);
          result = !rs.isEmpty();
          double saldokomUk = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")
              - rs.getDoubleAtCol("SUM_POT"), 2) : 0;
          txtSaldo2.setText((result) ? new StringBuilder().append(saldokomUk).toString() : "");
          txtSaldo2.setBackground((result) ? ((saldokomUk > 0) ? Color.red : Color.BLUE)
              : pozadina);
        }
      }
      return true;
    }
    /* --------------------------------------
     * SIFRA POSLOVNE JEDINICE TAB  */
    if (sifraPoslovnaJedinica != 0) {
      dodajUslov("KOMTID", komitentId);
      dodajUslov("SIFRA", sifraPoslovnaJedinica);
      CursorTableModel rsPoslovnaID = readTab("poslovna");
      poslovnaJedinicaId = !rsPoslovnaID.isEmpty() ? rsPoslovnaID.getIntAtCol("ID") : 0;
      if (txtNazivPoslovneJedinice.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice.");
        SwingUtil.setFocusTo(txtSifraPoslovneJedinice, true);
        return false;
      } 
    }
    /* --------------------------------------
     * VOZILO TAB  */
    if (aControl == txtVozilo) {
      Procedure.izmjeniInteger(slogPronadjen, txtSifraPoslovneJedinice, stara_sifraPoslovnaJedinica,
          sifraPoslovnaJedinica, poslovnaJedinicaId, "PROMET", "POSLOVNAID", paramsUpdate);
      stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica;
      return true;
    }
    if (sifraVozila != 0) {
      if (txtVoziloNaziv.getText().trim().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozila.");
        SwingUtil.setFocusTo(txtVozilo, true);
        return false;
      } 
    }
    /* --------------------------------------
     * AVANSNA UPLATA TAB  */
    if (aControl == txtAvans) {
      Procedure.izmjeniInteger(slogPronadjen, txtVozilo, stara_sifraVozila, sifraVozila, 0,
          "PROMET", "VOZILO", paramsUpdate);
      stara_sifraVozila = sifraVozila;
      return true;
    }
    
    /* --------------------------------------
     * PDV TAB  */
    if (aControl == txtPdvDN) {
      Procedure.izmjeniDouble(slogPronadjen, txtAvans, stara_uplataAvans, uplataAvans,
          "PROMET", "AVANS", paramsUpdate);
      stara_uplataAvans = uplataAvans;
      return true;
    }
    // Outgoing kinds require D or N, in either case, in the VAT flag.
    if ("D".equalsIgnoreCase(txtPdvDN.getText()) || "N".
        equalsIgnoreCase(txtPdvDN.getText()))
    {
    } else
      if (uslovIzlaz()) {
        SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
        SwingUtil.setFocusTo(txtPdvDN, true);
        return false;
      }
    
    /* --------------------------------------
     * PDV DODATAK TAB  */
    if (aControl.equals(txtPdvDodatak1)) {
      // Incoming kinds save a changed partner when the PDV-addition field is reached.
      if (uslovUlaz()) {
        /* Komitent */
        Procedure.izmjeniInteger(slogPronadjen, txtSifraKomitenta, stara_sifraKomitenta, sifraKomitenta,
            komitentId, "PROMET", "KOMTID", paramsUpdate);
        stara_sifraKomitenta = sifraKomitenta;
      }
      return true;
    }
    if (aControl.equals(txtPdvDodatak)) {
      return true;
    }
    /* --------------------------------------
     * REDNI BROJ STAVKE TAB  */
    if (aControl.equals(txtRedniBrojStavke)) {
      // Reaching the item number saves the current flow's PDV-addition field and proposes the
      // first free RBR within the header.
      if (uslovUlaz()) {
        Procedure.izmjeniString(slogPronadjen, txtPdvDodatak1, stari_pdvDodatak, pdvDodatak,
            "PROMET", "PDV_DOD", paramsUpdate);
      }
      if (uslovIzlaz()) {
        Procedure.izmjeniString(slogPronadjen, txtPdvDodatak, stari_pdvDodatak, pdvDodatak,
            "PROMET", "PDV_DOD", paramsUpdate);
      }
      stari_pdvDodatak = pdvDodatak;
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(prometId);
      PrviSlobodanBrojListener.pronadji(txtRedniBrojStavke, "promets", "RBR",
                                        " WHERE PROMETID = ? ", params);
      return true;
    }
    if (redniBrojStavke == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj stavke!");
      SwingUtil.setFocusTo(txtRedniBrojStavke, true);
      return false;
    } 
    /* --------------------------------------
     * BROJ ARTIKLA TAB  */
    if (aControl.equals(txtArtikal)) {
      KeyListeners.poveziBrowseArtikal(txtArtikal, application, skladisteId, godina, potvrda);
      return true;
    }
    // The string 0 is what saEkrana stores for an empty article field.
    if (barKod.equalsIgnoreCase("0")) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru artikla.");
      SwingUtil.setFocusTo(txtArtikal);
      return false;
    }
    if (txtArtikalNazivRO.getText().trim().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan broj artikla");
      SwingUtil.setFocusTo(txtArtikal, true);
      return false;
    } 
    /* --------------------------------------
     * KOLICINA TAB  */
    if (listTxtKolicina.contains(aControl))
      return true;
    
    // Quantity step. Incoming kinds warn when the article already appears on the document, then
    // sum the sizes. Outgoing kinds first show the partner's last price and rabat for the article
    // from the newest document other than PK.
    if (aControl == txtKolicina) {
      if (uslovUlaz()) {
        dodajUslov("ID", stavkaPronadjena ? nomenId :Procedure.nadjiNomenId(barKod));
        readTab("nomen");
        dodajUslov("PROMETID", prometId);
        dodajUslov("NOMENID", nomenId);
        CursorTableModel rss = readTab("promets");
        if (!rss.isEmpty()) {
          boolean bool = SwingUtil.upozorenjePotvrdjeno(this, "Artikal " + sifraArtikla
              + "je vec na dokumentu. Da li zelite da nastavite?");
          if (!bool)
            SwingUtil.setFocusTo(txtArtikal, true);
        }
        updateKolicine();
        txtKolicina.selectAll();
        return true;
      } else
        if (uslovIzlaz()) {

          ArrayList<Object> params = new ArrayList<Object>();
          params.add(skladisteId);
          params.add(komitentId);
          params.add(nomenId);
          String sql_cena = " ";
          // Newest first, by booking date and then document number, keeping a single row.
          sql_cena =
              "SELECT MALCEN,RABVEL,REDRABAT  FROM promets AS PS "
                  + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? "
                  + "\tAND P.VRPROM<>'PK'" + " AND P.KOMTID=? AND PS.NOMENID=? "
                  + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
          CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
          txtPoslednjaCijena.setText(new StringBuilder()
              .append(!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0).toString());
          txtPoslednjiRabat
              .setText(new StringBuilder()
              .append(!c_cena.isEmpty() ? c_cena.getDoubleAtCol(
                  opcijaAkcijskiRabat ? "REDRABAT" : "RABVEL") : 0.0)
                  .toString());
          // For example, sizes 2 + 1.5 + 0.5 give 4.0.
          kolicina = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 +
                                      kol9 + kol10 + kol11 + kol12 + kol13 + kol14 + kol15 + 
                                      kol16 + kol17 + kol18 + kol19 + kol20, 2);
          txtKolicina.setText(new StringBuilder().append(kolicina).toString());
          txtKolicina.selectAll();
          return true;
        }
    }
    if (kolicina == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite kolicinu artikla.");
      SwingUtil.setFocusTo(txtKolicina);
      return false;
    }
    // The outgoing stock check applies when Opcije.zal_plus is on or the article's OZNAKA is -.
    if (kolicina > zalihe && uslovIzlaz() && (Opcije.zal_plus || oznakaArtikla.equalsIgnoreCase("-"))) {
      SwingUtil.prikaziNeispravanUnos(this, "Na lageru nemate dovoljnu kolicinu artikla.");
      SwingUtil.setFocusTo(txtKolicina);
      return false;
    }
    /* --------------------------------------
     * CIJENA FAKTURNA TAB  */
    if (aControl.equals(txtCijenaFakturna)) {
      if (uslovUlaz()) {
        // For example, 4 pieces at 2.50 give 10.00. A zero price gives a zero amount.
        if (cijenaFakturna == 0) {
          iznosFakturni = 0;
        } else {
          iznosFakturni = kolicina * cijenaFakturna;
        }
        txtIznosFakturni.setText((new StringBuilder(String.valueOf(
            NumberUtil.round(iznosFakturni, 2)))).toString());
      }
      // Outgoing purchase and sales amounts follow from kolicina. The rabat resets to 0, or to the
      // partner's rabat when RABAT_NE_CISTI is on.
      if (uslovIzlaz()) {
        nabavniIznos = kolicina * nabavnaCijenaIzlaz;
        iznosProdajni = kolicina * nomenklaturnaCijenaCjenovnik;
        txtIznosProdajni.setText(new StringBuilder().append(iznosProdajni).
            toString());
        txtRabat.setText(Opcija.ukljuceno(Opcija.RABAT_NE_CISTI) ? new StringBuilder().append(rabatZaKomitenta).toString() : "0");
        txtIznosRabata.setText("0");
      }
      return true;
    }
    if (cijenaFakturna == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite F.Cijenu!");
      SwingUtil.setFocusTo(txtCijenaFakturna, true);
      return false;
    }
    // An outgoing price that differs from the list is announced when an NI document will follow,
    // and is then taken as the new reference.
    if (uslovIzlaz() && cijenaFakturna != nomenklaturnaCijenaCjenovnik) {
      if (Opcije.ni_izlaz && 
          !(txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P") || nomenProizvod.equalsIgnoreCase("U"))) {
        SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + "" + "  je različita od " +  Nazivi.cijene(false)
             + " u nomenklaturi.\nObavi\u0107e se automatska nivelacija.");
      }
      nomenklaturnaCijenaCjenovnik = cijenaFakturna;
      txtCijenaFakturna.setText(new StringBuilder().append(cijenaFakturna).toString());
    }
    /* --------------------------------------
     * IZNOS FAKTURNI TAB  */
    if (aControl.equals(txtIznosFakturni)) {
      iznosFakturni = kolicina * cijenaFakturna;
      txtIznosFakturni.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(iznosFakturni, 2)))).toString());
      txtFRCijena.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(cijenaFakturna, 4)))).toString());
      txtIznosFakturni.selectAll();
      return true;
    }
    if (uslovUlaz()) {
      if (iznosFakturni == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite F.Iznos!");
        SwingUtil.setFocusTo(txtIznosFakturni, true);
        return false;
      }
    }
    /* --------------------------------------
     * AKCIJSKI RABAT TAB  */
    if (aControl == txtAkcijskiRabat) {
      // The akcijski step treats the typed price as the unit selling price and resets the rabat
      // fields.
      iznosProdajni = cijenaFakturna * kolicina;
      prodajnaCijena = iznosProdajni / kolicina;
      txtRabat.setText(Opcija.ukljuceno(Opcija.RABAT_NE_CISTI) ? new StringBuilder().append(rabatZaKomitenta).
          toString() : "0");
      txtIznosRabata.setText("0");
      return true;
    }
    /* --------------------------------------
     * RABAT(%) TAB  */
    if (aControl.equals(txtRabat)) {
      if (uslovUlaz()) {
        // For example, 100.00 at 1.95583 becomes 195.58.
        if (kurs != 0) {
          iznosFakturni = NumberUtil.round(kurs * iznosFakturni, 2);
          txtIznosFakturni.setText(new StringBuilder().append(iznosFakturni).
              toString());
        }
        if (iznosFakturni != 0) {
          // Unit price from the amount: 195.58 over 4 gives 48.895 at three decimals.
          cijenaFakturna = NumberUtil.round(iznosFakturni / kolicina, 
              opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
          // A negative result becomes a positive price and amount. The old rabat amount resets so
          // the cost step does not read it as a manual edit.
          if (cijenaFakturna < 0) {
            cijenaFakturna = -cijenaFakturna;
            txtCijenaFakturna.setText((new StringBuilder(String.valueOf(
                cijenaFakturna))).toString());
            iznosFakturni = NumberUtil.round(cijenaFakturna * kolicina, 2);
            txtIznosFakturni.setText(new StringBuilder().append(
                iznosFakturni).toString());
            stari_iznosRabata = 0;
          }
          txtCijenaFakturna
              .setText((new StringBuilder(String.valueOf(cijenaFakturna))).toString());
        }
      }
      return true;
    }
    if (uslovUlaz()) {
      // Incoming rabat above 100 percent is refused.
      if (rabatProcenat > 100) {
        SwingUtil.prikaziNeispravanUnos(this, "Rabat mora biti manji od 100%");
        SwingUtil.setFocusTo(txtRabat, true);
        return false;
      }
    }
    /* --------------------------------------
     * IZNOS RABATA TAB  */
    if (txtIznosRabata == aControl) {
      if (uslovUlaz()) {
        // For example, 5 percent of 200.00 is 10.00. stari_iznosRabata keeps it, so the cost step
        // can tell whether the user typed another amount.
        iznosRabata = NumberUtil.round(vrijednostProcentaOdOsnovice(iznosFakturni, rabatProcenat), 2);
        txtIznosRabata.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(iznosRabata, 2)))).toString());
        txtIznosRabata.selectAll();
        stari_iznosRabata = iznosRabata;
        return true;
      } else
        if (uslovIzlaz()) {
          if (!opcijaAkcijskiRabat) {
            iznosRabata = kolicina * cijenaFakturna * rabatProcenat / 100;
            txtIznosRabata.setText((new StringBuilder()).append(
                NumberUtil.round(iznosRabata, 2)).toString());
          }
          if (opcijaAkcijskiRabat) {
            // Regular rabat first, then akcijski rabat on the rest. For 10 * 10.00 with 10 and 5
            // percent: 10.00, then 90.00 * 5% = 4.50, total 14.50, which is 14.5 percent overall.
            double iznosRedovnogRabata = NumberUtil.round(kolicina * cijenaFakturna *
                redovanRabatProcenat / 100, 2);
            double iznosAkcRabata = NumberUtil.round((kolicina * cijenaFakturna -
                iznosRedovnogRabata) * akcRabatProcenat / 100, 2);
            iznosRabata = NumberUtil.round(iznosRedovnogRabata + iznosAkcRabata, 2);
            txtIznosRabata.setText((new StringBuilder()).append(NumberUtil.round(iznosRabata, 2))
                .toString());
            ukupniRabatProcenat = 
                NumberUtil.round(iznosRabata * 100 / (cijenaFakturna * kolicina), 3);
          }
        }
      return true;
    }
    /* --------------------------------------
     * TROSAK TAB  */
    if (aControl.equals(txtTrosak)) {
      // An edited rabat amount updates the percentage, e.g. 12.00 of 200.00 is 6 percent.
      if (stari_iznosRabata != iznosRabata) {
        /* promjenjen je iznos rabata*/
        rabatProcenat = iznosRabata / iznosFakturni * 100;
        txtRabat.setText((new StringBuilder(String.valueOf(
            NumberUtil.round(rabatProcenat, 2)))).toString());
      }
      fakturniRabatIznos = iznosFakturni - iznosRabata;
      txtIznosFR.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(fakturniRabatIznos, 2)))).toString());
      fakturnaRabatCijena = fakturniRabatIznos / kolicina;
      // Input VAT on the discounted amount, e.g. 17 percent of 190.00 is 32.30.
      ulPorezIznos = NumberUtil.round(vrijednostProcentaOdOsnovice(fakturniRabatIznos, porezProcenat), 2);
      return true;
    }
    /* --------------------------------------
     * IND.TROSAK1 TAB  */
    if (aControl.equals(txtTrosakPosto1)) {
      return true;
    }
    /* --------------------------------------
     * MPV TROSAK TAB  */
    if (aControl.equals(txtTrosakIznos1)) {
      // For example, 3 percent of 190.00 gives 5.70.
      trosakIznos1 = vrijednostProcentaOdOsnovice(fakturniRabatIznos, trosakPosto1);
      txtTrosakIznos1.setText(
          (new StringBuilder(String.valueOf(NumberUtil.round(trosakIznos1, 2)))).toString());
      return true;
    }
    /* --------------------------------------
     * IND.TROSAK2 TAB  */
    if (aControl.equals(txtTrosakPosto2)) {
      // Reaching the second percentage recomputes the first from its amount, so an edited amount
      // wins, e.g. 6.00 of 190.00 gives 3.16.
      trosakPosto1 = trosakIznos1 / fakturniRabatIznos * 100;
      txtTrosakPosto1.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(trosakPosto1, 2)))).toString());
      return true;
    }
    /* --------------------------------------
     * MPV TROSAK TAB  */
    if (aControl.equals(txtTrosakIznos2)) {
      // VAT on the first cost, e.g. 17 percent of 6.00 is 1.02. The second cost is a percentage of
      // the discounted amount, e.g. 2 percent of 190.00 is 3.80.
      ulPDVTrosak = vrijednostProcentaOdOsnovice(trosakIznos1, porezProcenat);
      trosakIznos2 = fakturniRabatIznos * (trosakPosto2 / 100);
      txtTrosakIznos2.setText(
          (new StringBuilder(String.valueOf(NumberUtil.round(trosakIznos2, 2)))).toString());
      return true;
    }
    // When the item is marked T with no first percentage, focus returns there without a message.
    if (trosak.equalsIgnoreCase("T") && trosakPosto1 == 0) {
      SwingUtil.setFocusTo(txtTrosakPosto1, true);
      return false;
    } 
    /* --------------------------------------
     * MARZA(%) TAB  */
    if (aControl.equals(txtMarza)) {
      // The second percentage is derived from its amount only while the cost row is visible.
      if (txtTrosakIznos1.isVisible()) {
        trosakPosto2 = trosakIznos2 / fakturniRabatIznos * 100;
        txtTrosakPosto2.setText((new StringBuilder(String.valueOf(
            NumberUtil.round(trosakPosto2, 2)))).toString());
      }
      // Purchase amount = discounted invoice plus both costs, e.g. 190 + 6 + 4 = 200, which is 50
      // per unit for 4 pieces.
      nabavniIznos = fakturniRabatIznos + trosakIznos1 + trosakIznos2;
      txtIznosNabavni.setText(
          (new StringBuilder(String.valueOf(NumberUtil.round(nabavniIznos, 2)))).toString());
      nabavnaCijena = nabavniIznos / kolicina;
      txtNabavnaCijena.setText((new StringBuilder(String.valueOf(
          NumberUtil.round(nabavnaCijena, 4)))).toString());
      return true;
    }
    /* --------------------------------------
     * IZNOS MARZA TAB  */
    if (aControl.equals(txtIznosMarza)) {
      // For example, 20 percent of 200.00 is 40.00. stari_iznosMarze keeps it to detect a manual
      // edit.
      iznosMarze = (marza == 0) ? 0 : NumberUtil.round(vrijednostProcentaOdOsnovice(nabavniIznos, marza), 2);
      stari_iznosMarze = iznosMarze;
      txtIznosMarza.setText((new StringBuilder(String.valueOf(iznosMarze)))
          .toString());
      txtIznosMarza.selectAll();
      return true;
    }
    /* --------------------------------------
     * CIJENA PRODAJNA TAB  */
    if (aControl.equals(txtCijenaProdajna)) {
      // With zero margin, the selling price comes from the price list.
      if (marza == 0) {
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("NOMENID", nomenId);
        CursorTableModel rsCen = readTab("cenovnik");
        cijenaProdajna = !rsCen.isEmpty() ? rsCen.getDoubleAtCol("PRODCENA") : 0;
        txtCijenaProdajna.setText((new StringBuilder(String.valueOf(
            NumberUtil.round(cijenaProdajna, 4)))).toString());
      } else {
        // An edited margin amount updates the percentage, e.g. 50 on 200 is 25.
        if (iznosMarze != stari_iznosMarze) {
          marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
          txtMarza.setText((new StringBuilder(String.valueOf(marza))).toString());
        }
        if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
          // Kind M adds VAT on top: (200 + 40) * 1.17 = 280.80, which is 70.2 per unit for 4
          // pieces. The VAT part is 280.80 - 240.00 = 40.80.
          iznosProdajni = NumberUtil.round(osnovicaUvecanaZaProcenat(nabavniIznos + iznosMarze, porezProcenat), 2);
          cijenaProdajna = NumberUtil.round(iznosProdajni / kolicina, 3);
          txtCijenaProdajna.setText((new StringBuilder(String.valueOf(cijenaProdajna)))
              .toString());
          izPorezIznos = NumberUtil.round(iznosProdajni - osnovicaZaIznosIProcenat(iznosProdajni, porezProcenat), 2);
          txtIzIznosPorez.setText((new StringBuilder(String.valueOf(izPorezIznos))).toString());
        } else
          if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
            // Kind V has no VAT: 200 + 40 = 240.00, which is 60 per unit.
            iznosProdajni = NumberUtil.round(nabavniIznos + iznosMarze, 2);
            cijenaProdajna = NumberUtil.round(iznosProdajni / kolicina, 3);
            txtCijenaProdajna.setText((new StringBuilder(String.valueOf(cijenaProdajna)))
                .toString());
            izPorezIznos = 0;
          }
      }
      txtCijenaProdajna.selectAll();
      return true;
    }
    if (cijenaProdajna == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite P. Cijenu");
      SwingUtil.setFocusTo(txtCijenaProdajna, true);
      return false;
    } 
    /* --------------------------------------
     * IZNOS PRODAJNI TAB  */
    if (aControl.equals(txtIznosProdajni)) {
      // Works back from price to margin. For kind M, 70.2 * 4 = 280.80, with base 240.00, margin
      // 40.00 (20 percent) and VAT 40.80.
      iznosProdajni = NumberUtil.round(cijenaProdajna * kolicina, 2);
      txtIznosProdajni.setText((new StringBuilder(String.valueOf(iznosProdajni)))
          .toString());
      if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
        iznosMarze = NumberUtil.round(osnovicaZaIznosIProcenat(iznosProdajni, porezProcenat) - nabavniIznos, 2);
        txtIznosMarza.setText((new StringBuilder(String.valueOf(iznosMarze)))
            .toString());
        marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
        txtMarza.setText((new StringBuilder(String.valueOf(marza))).toString());
        izPorezIznos = 
            NumberUtil.round(iznosProdajni - osnovicaZaIznosIProcenat(iznosProdajni, porezProcenat), 2);
        txtIzIznosPorez.setText((new StringBuilder(String.valueOf(izPorezIznos)))
            .toString());
      } else if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
        iznosMarze = NumberUtil.round(iznosProdajni - nabavniIznos, 2);
        txtIznosMarza.setText((new StringBuilder(String.valueOf(iznosMarze)))
            .toString());
        marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
        txtMarza.setText((new StringBuilder(String.valueOf(marza))).toString());
        izPorezIznos = 0;
      }
      txtIznosProdajni.selectAll();
      return true;
    }
    if (prodajnaCijena == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrijednosti prodajne cijene.");
      SwingUtil.setFocusTo(txtCijenaProdajna, true);
      return false;
    }
    return true;
  }

    // </editor-fold>
  
    @Override
    public void onShow() {

        // Incoming list: one row per item of prometId with amounts, costs, margin and selling
        // values, loaded into model. The totals follow.
        if (uslovUlaz()) {
            
            String  SQL_LIST = "SELECT PS.RBR AS Rbr,N.SIFRA AS `Sif. artikla`,N.NAZIV AS Naziv,"
                    + "PS.Kol AS Kolicina,PS.FAKTCEN AS `Fakt. cijena`,PS.IZNFAKT AS `Fakt. iznos`,"
                    + "PS.RABAT AS Rabat,PS.IZNRABAT AS `Rabat. iznos`,(PS.IZNFAKT-PS.IZNRABAT) AS FR_iznos,PS.OZN2 AS T,"
                    + "PS.IZNRED as Trosak_iznos,PS.IZNRED1 as Trosak_iznos1,PS.RAZCEN AS Marza,"
                    + "PS.IZNRAZD AS Marza_iznos,PS.MALCEN AS Cijena,PS.IZNMALD AS Iznos,PS.ULPDV"
                    + " FROM promets AS PS"
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " WHERE PS.PROMETID=?";
            
            ArrayList<Object> params=new ArrayList<Object>();
            params.add(prometId);
            
            model=DataCollector.vratiKursorZa(SQL_LIST, params);

            configureTable();
            
            podesiSaldo();
        }

        if (uslovIzlaz()) {
            
            // Outgoing list with per-kind columns. Kind M prices include VAT: MALCEN 11.70 * 10 at
            // 17 gives a base of 100.00, Osnovica 90.00 after 10.00 rabat, pdv1 17.00 on the
            // undiscounted base, and zaUplatu 107.00. Kind V: 10.00 * 5 - 5.00 = 45.00, plus 7.65
            // VAT, gives 52.65. RUC subtracts IZND, and for kind M also IZPDV.
            String sql = "select rbr as Rbr, nomen.sifra as `Sif. artikla`, nomen.naziv as `Naziv artikla`, promets.kol as Kolicina, "
                    + " (promets.MALCEN) as `Nom. cijena`, "     
                    + " IF(skla.VRSTA_SKLADISTA='M',(round(( promets.MALCEN*promets.KOL*100)/(100+promets.PDV),2)),0) as bezRabataIpdv,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL)),0) as bezRabataIpdvV,"
                    + " IF(skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)-promets.IZNOSRAB),0) as Osnovica,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)),0) as OsnovicaV,"
                    + " IF(skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV))"
                    + "*(promets.PDV/100),0) as pdv1 ,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)"
                    + "*(promets.PDV/100)),0) as pdvV , "
                    + " IF(skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)-promets.IZNOSRAB)"
                    + "+((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)*(promets.PDV/100)),0) as zaUplatu,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)"
                    + "+((promets.MALCEN)*promets.KOL-promets.IZNOSRAB)"
                    + "*(promets.PDV/100)),0) as zaUplatuV,"
                    + " (promets.malcen*promets.kol) as PC, "
                    + " iznosrab as Rabat," 
                    + ((opcijaAkcijskiRabat)? " promets.AKC_RABAT AS Akcijski, promets.REDRABAT as Redovni, ": "")
                    + " ROUND((promets.IZNMALD-promets.IZNOSRAB)/promets.KOL,3) as Cijena,"
                    + " (round((promets.IZNMALD-promets.IZNOSRAB),2)) as UKUPNO,"
                    + " promets.IZPDV as PDV,"
                    + " (promets.IZNMALD-promets.IZNOSRAB-promets.IZND"
                    + "-IF(skla.VRSTA_SKLADISTA='M',promets.IZPDV,0)) as RUC"
                    + " from promets"
                    + " LEFT OUTER JOIN promet ON promets.PROMETID=promet.ID"
                    + " LEFT OUTER JOIN nomen ON promets.NOMENID=nomen.ID"
                    + " LEFT OUTER JOIN skla ON promet.SKLAID=skla.ID "
                    + " where promet.SKLAID =? and promet.vrprom =? and promet.dok=? order by rbr desc";
            
            ArrayList<Object> params = new ArrayList<Object>();
            
            params.add(skladisteId);
            params.add(vrstaPromjene);
            params.add(dokument);

            // mdlSpisak is re-queried by warehouse ID, kind and number.
            mdlSpisak.setQuery(sql, params);
            
            configureTable();
        }

        super.onShow();

    }

    @Override
    protected void configureTable() {
        
        // The incoming model is installed only once it has columns. Helper columns get width 0 but
        // stay available to podesiSaldo.
        if (uslovUlaz() && model.getColumnCount()!=0) {

            getTable().setModel(model);
            
            SwingUtil.setColumn(tblSpisak, "Rbr", 30, 30, 35);
            SwingUtil.setColumn(tblSpisak, "Sif. artikla", 70, 80, 120);
            SwingUtil.setColumn(tblSpisak, "Naziv", 200, 220, 240);
            SwingUtil.setColumn(tblSpisak, "Kolicina", 90, 100, 100);
            SwingUtil.setColumn(tblSpisak, "Fakt. cijena", 120, 130, 140);
            SwingUtil.setColumn(tblSpisak, "Fakt. iznos", 120, 130, 140);
            SwingUtil.setColumn(tblSpisak, "Rabat", 50, 60, 70);
            SwingUtil.setColumn(tblSpisak, "Rabat. iznos", 100, 110, 120);
            SwingUtil.setColumn(tblSpisak, "T", 20, 30, 35);
            SwingUtil.setColumn(tblSpisak, "Marza", 50, 60, 70);
            SwingUtil.setColumn(tblSpisak, "Marza_iznos", 0, 0, 0);

            SwingUtil.setColumn(tblSpisak, "Cijena", 110, 120, 130);
            SwingUtil.setColumn(tblSpisak, "Iznos", 110, 120, 130);
            SwingUtil.setColumn(tblSpisak, "ULPDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "FR_iznos", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Trosak_iznos", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Trosak_iznos1", 0, 0, 0);

        }

        if (uslovIzlaz()) {
            
            // mdlSpisak replaces the table model only when it has rows.
            if (mdlSpisak.getRowCount()!=0)
                getTable().setModel(mdlSpisak);
            
            SwingUtil.setColumn(tblSpisak, "Rbr", 30, 30, 40);
            SwingUtil.setColumn(tblSpisak, "Sif. artikla", 70, 80, 120);
            SwingUtil.setColumn(tblSpisak, "Naziv artikla", 100, 250, 250);
            SwingUtil.setColumn(tblSpisak, "Kolicina", 80, 100, 110);
            SwingUtil.setColumn(tblSpisak, "Nom. cijena", 80, 110, 110);
            if(opcijaAkcijskiRabat)
            {
                SwingUtil.setColumn(tblSpisak, "Akcijski", 80, 80, 80);
                SwingUtil.setColumn(tblSpisak, "Redovni", 80, 80, 80);
            }
            SwingUtil.setColumn(tblSpisak, "Rabat", 80, 120, 120);
            SwingUtil.setColumn(tblSpisak, "Cijena", 80, 110, 110);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 120);
            
            SwingUtil.setColumn(tblSpisak, "RUC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PC", 0, 0, 0);
            
            SwingUtil.setColumn(tblSpisak, "bezRabataIpdv", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Osnovica", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "pdv1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "zaUplatu", 0, 0, 0);

            SwingUtil.setColumn(tblSpisak, "bezRabataIpdvV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OsnovicaV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "pdvV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "zaUplatuV", 0, 0, 0);
        }

        super.configureTable();

    }

    @Override
    public void posleUspeleAkcije() {
        
        // After a successful action, refreshes the list and totals and clears the item. It then
        // runs validation up to the item number, which proposes the next free RBR.
        onShow();
        podesiSaldo();

        stavkaPronadjena=false;
        naEkranStavku();
        this.unosIspravanDo(txtRedniBrojStavke);

        if (uslovUlaz()) {
            
            SwingUtil.setFocusTo(txtRedniBrojStavke);
            clearArtikal();
            
        }

        if (uslovIzlaz()) {
            
            // Outgoing kinds clear the article data shown. Focus passes through the item number
            // and ends on the article field.
            potvrda.odreaguj=true;
             spoljnaPronadjena=false;
                    naEkranTab2();
                          SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                                SwingUtil.setFocusTo(txtArtikal, true);
                    
                            clearArtikal();
           
        }

        super.posleUspeleAkcije();
    }
    
     @Override
    public void podesiSaldo() {
        
            if (uslovUlaz()) {
                
                // Fakt. iznos is requested twice, and its total is halved below.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(model, new String[]{"Fakt. iznos",
                    "Rabat. iznos","FR_iznos","Trosak_iznos","Trosak_iznos1","Fakt. iznos","ULPDV","Marza_iznos","Iznos"});

                sum_iznosRabata = NumberUtil.round(saldaKolona.get("Rabat. iznos"), 2);
                sum_iznosMarze = NumberUtil.round(saldaKolona.get("Marza_iznos"), 2);
                sum_iznosFakturni = NumberUtil.round(saldaKolona.get("Fakt. iznos") / 2, 2);
                sum_prodajniIznos = NumberUtil.round(saldaKolona.get("Iznos"), 2);
                
                txtSaldoIznosFakturni.setText(sum_iznosFakturni + "");
                txtSaldoIznosRabata.setText(sum_iznosRabata + "");

                txtSaldoIznosFakturniRabat.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("FR_iznos"), 2)));
                txtSaldoIznosT.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Trosak_iznos"), 2) + NumberUtil.round(saldaKolona.get("Trosak_iznos1"), 2)));
                
                txtSaldoIznosMarze.setText(sum_iznosMarze + "");
                txtSaldoIznosULPDV.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ULPDV"), 2)));
                txtSaldoIznosProdajni.setText(sum_prodajniIznos + "");
                
            }

        if (uslovIzlaz()) {
                
                Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak,
                        new String[]{"Rabat", "RUC","bezRabataIpdvV", "OsnovicaV", "pdvV", "zaUplatuV", "bezRabataIpdv",
                            "Osnovica", "pdv1", "zaUplatu"});

                // Kind V fills the outgoing footer from the V column set and kind M from the M
                // set. Other kinds leave it unchanged.
                if(txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V"))
                {
                    
                    txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)));
                    //Rabat
                    double rabatV = NumberUtil.round(saldaKolona.get("Rabat"), 2);
                    txtRabatSaldo.setText(rabatV + "");

                    //bezRabataIpdv
                    double vrijednostBezRabataBezPdv = NumberUtil.round(saldaKolona.get("bezRabataIpdvV"), 2);
                    txtVrijednost.setText(vrijednostBezRabataBezPdv+ "");

                    //Osnovica
                    double osnovicaV = NumberUtil.round(saldaKolona.get("OsnovicaV"), 2);
                    txtOsnovica.setText(NumberUtil.round(osnovicaV, 2) + "");
                    //pdv
                    double pdvM = NumberUtil.round(saldaKolona.get("pdvV"), 2);
                    txtPdv.setText(NumberUtil.round(pdvM, 2) + "");

                    double zaUpaltu = NumberUtil.round(saldaKolona.get("zaUplatuV"), 2);
                    txtPlacanje.setText(NumberUtil.round(zaUpaltu, 2) + "");
                
                }
                if(txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M"))
                {   
                    txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)));
                    txtRabatSaldo.setText(NumberUtil.round(saldaKolona.get("Rabat"), 2) + "");
                    txtVrijednost.setText(NumberUtil.round(saldaKolona.get("bezRabataIpdv"), 2) + "");
                    txtOsnovica.setText(NumberUtil.round(saldaKolona.get("Osnovica"), 2) + "");
                    txtPdv.setText(NumberUtil.round(saldaKolona.get("pdv1"), 2) + "");
                    txtPlacanje.setText(NumberUtil.round(saldaKolona.get("zaUplatu"), 2) + "");
                }
            }

        super.podesiSaldo();
    }
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        
         if (uslovUlaz()) {
                
                // Column 0 holds RBR in both lists.
                txtRedniBrojStavke.setText(model.getValueAt(aRow, 0).toString());
                CitanjaPoRbrListener.odreagujZa(txtArtikal);

            }

            if (uslovIzlaz()) {

                txtRedniBrojStavke.setText(mdlSpisak.getValueAt(aRow, 0).toString());

                // Edit mode only moves focus to the article. Otherwise the article and the item
                // are read for the selected row.
                if(aEditMode){
                    SwingUtil.setFocusTo(txtArtikal, true);
                }else{
                    CitanjaPoTab2Listener.odreagujZa(txtKolicina);
                    CitanjaPoRbrListener.odreagujZa(txtArtikal);
                }

            }
        
        super.onItemSelect(aRow, aColumn, aEditMode);
    }

    public boolean brisanjeDok() {

    	// Incoming document delete: each item passes a stock check, then it is removed together
    	// with its line in the mirror document. Afterwards NI lines are removed and old prices
    	// restored. The result of the last operation is returned.
    	if (uslovUlaz()) {

    		int NI_dok = 0;
    		if (Opcije.nivelacija) {
    			dodajUslov("ID", prometId); //prometid
    			CursorTableModel rs1 =   findCol("promet","NI_DOK");
    			NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK"):0;
    		}

    		int rbrW= 0;
    		int promIdPrs = 0;
    		CursorTableModel rs;
    		//Ako je prenos
		    if (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI")){

		    	// For PU/PI, finds the mirror PI header: prenosno warehouse, same number, and
		    	// PRSID pointing back to the main warehouse.
		    	dodajUslov("SKLAID",prenosnoSkladisteId);

		    	if (Opcije.viseGodina) dodajUslov("GODINA",godina);

		    	dodajUslov("VRPROM", "PI");
		    	dodajUslov("DOK", dokument);
		    	dodajUslov("PRSID", skladisteId);
		    	rs = findCol("promet","ID");
		    	promIdPrs = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;					
            }

           dodajUslov("PROMETID", prometId);
           rs =   readTab("promets");
            boolean result = !rs.isEmpty();
            if(!result) return false;
            // RBR and NABCEN of each deleted item are kept, so the NI step can restore prices with
            // the purchase price of the matching line.
            Vector <String> kolone = new Vector();
            kolone.add("RBR");
            kolone.add("NABCEN");
            
            CursorTableModel pom_brisi = new CursorTableModel(kolone);
            for (int i=0;i<rs.getRowCount(); i++){
            	rbrW = 	rs.getIntAtCol(i,"RBR");
            	int sifranW = rs.getIntAtCol(i,"NOMENID");
            	double kolW= rs.getDoubleAtCol(i,"KOL");
            	double nabcenW= rs.getDoubleAtCol(i,"NABCEN");     
            	double izndW= rs.getDoubleAtCol(i,"IZND");
            	double iznmaldW= rs.getDoubleAtCol(i,"IZNMALD");       
         
            	dodajUslov("ID", sifranW);
            	CursorTableModel rs_ozn =   findCol("nomen","OZNAKA");
            	
            	String oznakaArtiklaw = (!rs_ozn.isEmpty() ? rs_ozn.getStringAtCol("OZNAKA"):"");

            	 // The stock check is skipped for articles marked - and for some company settings.
            	 // Otherwise lagerKontrola decides per item.
            	 if (oznakaArtiklaw.equals("-") || (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320.0 && vrstaPromjene.equalsIgnoreCase("PU")) || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1344.0 ||
                       Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1155.0 || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401.0 || (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==12.0 && vrstaPromjene.equalsIgnoreCase("PU")))
                  result=true;
                 else
                   result = Procedure.lagerKontrola(this, skladisteId, godina,prenosnoSkladisteId,sifranW,vrstaPromjene,kolW, izndW, iznmaldW, "B");
            	
            
            	if (result) {
            		
            		Vector<Object> red = new Vector(); red.add(rbrW); red.add(nabcenW); pom_brisi.addRow(red);
            		dodajUslov("PROMETID",prometId);
            		dodajUslov("RBR",rbrW);
            		dodajUpis("SIFKOR", Procedure.kor_javna);
            		result=insertTab("promets");//logicko brisanje
            		
            		dodajUslov("PROMETID",prometId);
            		dodajUslov("RBR",rbrW);
            		result=deleteTab("promets");          
            		
 	       	        // The mirror item with the same RBR is removed in the same two steps.
 	       	        if (promIdPrs!=0) {
 		 	       		dodajUslov("PROMETID",promIdPrs);
   	        		    dodajUslov("RBR",rbrW);  
   	        		    dodajUpis("SIFKOR", Procedure.kor_javna);      	
   	        		    result=insertTab("promets");//logicko brisanje
   		 	       		
      	   	        	dodajUslov("PROMETID",promIdPrs);
   	        		    dodajUslov("RBR",rbrW);

   	        		    result=deleteTab("promets");   		 	       	
		 	        }
            		
            		
            		// With kind UK, version S and TRIGEMA on, the ulaz_kupac link of the item is
            		// deleted too.
            		if (result && vrstaPromjene.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            			dodajUslov("PROMETID_UL", prometId);
            			dodajUslov("RBR_UL", rbrW);
            			deleteTab("ulaz_kupac");
            		}
            	}
            }   				
    		
            //podesi artik na staru cijenu	
    		if (Opcije.nivelacija   && NI_dok != 0) {  	
          	// Restores prices changed by the document's NI lines.
          	double ni_stara;
          	int ni_sifran;
          	boolean izm_cene = false;
			dodajUslov("SKLAID", skladisteId);

			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}

			dodajUslov("VRPROM", "NI");
             dodajUslov("DOK", NI_dok);
             rs= readTab("promet");
             int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;	
          	
   		    ArrayList<Object> params = new ArrayList<Object>();
   		    params.add(skladisteId);
			if (Opcije.viseGodina) 
			    params.add(godina);
   		    params.add("NI");
   		    params.add(NI_dok);
   		    params.add(0);

				
			// PRSID is bound to 0 in this query.
			String sql_nivelacija = "SELECT PS.PROMETID,PS.RBR,PS.NOMENID,PS.STARA,PS.IZM_CENE "+  
			" FROM "+ "promets" +" AS PS LEFT OUTER JOIN promet ON PS.PROMETID=promet.ID"+
			" WHERE promet.SKLAID = ?  "+  
			(Opcije.viseGodina? " AND promet.GODINA=? ": "")+
			"  AND promet.VRPROM = ? "+
			"AND promet.DOK = ? AND promet.PRSID = ?";
			
   		    CursorTableModel nivelacija = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql_nivelacija,params);            
         	for(int j=0;j<nivelacija.getRowCount(); j++) {
         		ni_stara= result ? nivelacija.getDoubleAtCol(j,"STARA"):0.0;
         		izm_cene= result ? nivelacija.getBoolEunAtCol(j,"IZM_CENE"):false;	 				 
    			ni_sifran= result ? nivelacija.getIntAtCol(j,"NOMENID"):0;
    			
    			//Nadji nabavnu cijenu za rbr 
    			double nabcenW =0.0;
    			
    			// Finds the deleted item with the same RBR for its purchase price, which stays 0
    			// when there is none.
    			for(int k=0;k<pom_brisi.getRowCount(); k++) {

    				if (pom_brisi.getIntAtCol(k,"RBR")== nivelacija.getIntAtCol(j,"RBR")) 
        					nabcenW = pom_brisi.getDoubleAtCol(k,"NABCEN");
    				}
    			
   		 			dodajUslov("PROMETID",promIdNi);
   		 			dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));

   		 			rs=findCol("promets","STARA");    		 	    	
   		 			boolean resultAt = !rs.isEmpty();    		 	    				

   	        		//vraca artikal na staru cijenu iz polja stara       	   		
   		 			if (promIdNi!=0 && resultAt) {
   		 	       	
   		 				dodajUslov("PROMETID",promIdNi);
   		 				dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));
   		 				dodajUpis("SIFKOR", Procedure.kor_javna);
   		 				result=insertTab("promets");//logicko brisanje

   		 				dodajUslov("PROMETID",promIdNi);
   		 				dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));
   		 				result=deleteTab("promets");  
   		 	       	
   		 				// Only lines flagged IZM_CENE write the old price STARA back through
   		 				// Procedure.upisCena.
   		 				if (izm_cene) {
   		 					Procedure.upisCena(ni_sifran,skladisteId, godina,vrstaSkladista,0.0,ni_stara,nabcenW);
   		 				}
   		 			}	 	
         		} //for j

    		}//nivelacija
    		  		
    		return result;
    	}// if uslov ulaz

    	if (uslovIzlaz()) {
    		int NI_dok = 0;
    		// Outgoing document delete: items failing lagerKontrola stay, and sveObrisano records
    		// that at least one stayed.
    		if (Opcije.ni_izlaz) {
    			dodajUslov("ID", prometId); //prometid 	    
    			CursorTableModel rs1 =   findCol("promet","NI_DOK");
    			NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK"):0;
    		}

    		CursorTableModel rs;
    		int rbrW=0;

    		dodajUslov("PROMETID", prometId);
    		rs = readTab("promets");
    		boolean result = !rs.isEmpty();
    		if(!result) return false;
    		boolean sveObrisano = true;
    		for (int i=0;i<rs.getRowCount(); i++) {
    			rbrW = result ? rs.getIntAtCol(i,"RBR"):0;
    			int sifranW = result ? rs.getIntAtCol(i,"NOMENID"):0;
    			double kolW= result ? rs.getDoubleAtCol(i,"KOL"):0.0;
    			double izndW= result ? rs.getDoubleAtCol(i,"IZND"):0.0;
    			double iznmaldW= result ? rs.getDoubleAtCol(i,"IZNMALD"):0.0;


    			result = Procedure.lagerKontrola(this,skladisteId,godina,prenosnoSkladisteId,sifranW,vrstaPromjene,kolW, izndW, iznmaldW, "B");

    			if (result) {
    				dodajUslov("PROMETID",prometId);
    				dodajUslov("RBR",rbrW);
    				dodajUpis("SIFKOR", Procedure.kor_javna);       	
    				result=insertTab("promets");//logicko brisanje
    				dodajUslov("PROMETID",prometId);
    				dodajUslov("RBR",rbrW);
    				result=deleteTab("promets");
    			}
    			else
    			{
    				//poruka nema dovoljno kolicine
    				sveObrisano = false;
    				SwingUtil.prikaziNeispravanUnos(this,  "Nemate dovoljnu kolicinu na lageru.");
    				SwingUtil.setFocusTo(txtRedniBrojStavke);
    			}
    		}
      
	       	        
    		// logicko brisanje iz promet
    		if (sveObrisano) {
    		dodajUslov("SKLAID",skladisteId);
    		// The document header is removed by storage, kind and number only when every item has
    		// been deleted.
    		dodajUslov("VRPROM",vrstaPromjene);
    		dodajUslov("DOK",dokument);
    		deleteTab("PROMET");            
    	  
    		}
    		onShow();   	  	        	   	  
    		// Returns the result of the last item processed.
    		return result;
    	}

    	return super.brisanjeDok();
    }



	public void deletePressed(Component aControl) {

		// Reads the item first, so the confirmation names an existing RBR. Nothing happens when
		// the item is absent or the user declines.
		this.citanjeStavke();

		if (stavkaPronadjena == false) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka " +redniBrojStavke);   	
		if (!potvrda) return;

		super.deletePressed(aControl);

	}
	
	
	public void deleteDokPressed(Component control) {

		// Reads the header first. Nothing happens when it is missing or the user declines, and
		// afterwards focus returns to the document number.
		boolean ok = this.citanje();

		if (!ok) return;
		if (slogPronadjen == false) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""+dokument+"\"");   	
		if (!potvrda) return;

		super.deleteDokPressed(control);
      
		SwingUtil.setFocusTo(txtDokument, true);


	}  

	
	
	
	public void printPressed(Component aControl,String aName, String aReport) {
		
		// Dispatches on the button name. Outgoing branches that open a report return early, while
		// the others fall through to super.printPressed.
		if (uslovUlaz()) {
			
			if (aName.equalsIgnoreCase("Zavisni troškovi")) {

				// Receives the document's discounted invoice total, sum_iznosFakturni -
				// sum_iznosRabata, rounded to two decimals.
				ZavisniTroskoviUnos form = new ZavisniTroskoviUnos(application, sifraSkladista,godina, vrstaPromjene,
						dokument, sifraPrenosnogSkladista, com.pellevex.basetools.util.NumberUtil.round(sum_iznosFakturni - sum_iznosRabata,2), 
						prometId, sum_akcizaw1, sum_taksaw1, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena));
				application.showFrame(form);

			}
			
			if (aName.equalsIgnoreCase("Rabat upis")) {
				
		  		Rabat_upis_ulaz form = new Rabat_upis_ulaz(application, sifraSkladista,godina, vrstaPromjene,
		  				redniBrojStavke,  dokument, sifraPrenosnogSkladista,
		  				prometId,txtRedniBrojStavke,(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena));

		  	  	application.showFrame(form);  
		  	  	
			}
		}
		if (uslovIzlaz()) {

			if (aName.equalsIgnoreCase("Istorija")) {

				application.showFrame(new IzlazIstorija(application, skladisteId,sifraSkladista, txtSkladisteNaziv.getText().trim(),
						txtSkladisteVrsta.getText().trim(), komitentId,sifraKomitenta,
						txtSifraKomitentaNaziv.getText().trim(),nomenId,sifraArtikla, txtArtikalNazivRO.getText().trim()));
				return;
			}

			if (aName.equalsIgnoreCase("Analitika komitenta")) {
				application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application,godina,sifraKomitenta));
				return;
			}

			if (aName.equalsIgnoreCase("Kartica")) {
				if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1344.0) { 
					application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifraSkladista,godina,sifraArtikla,sifraArtikla));
					return;
				} else {
					application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifraSkladista,godina,sifraArtikla,sifraArtikla));
					return;
				}
			}

			if (aName.equalsIgnoreCase("Zalihe")) {
				application.showFrame(new IzvjestajZalihePoSkladistima(application, godina,sifraArtikla,sifraArtikla));
				return;
			}

			if (aName.equalsIgnoreCase("Artikal za kupca")) {
				application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, sifraArtikla,vrstaPromjene));
				return;
			}

			if (aName.equalsIgnoreCase("Opis")) {

				PromIzlOpis form = new PromIzlOpis(application,prometId);

				application.showFrame(form);
			}

			if (aName.equalsIgnoreCase("Rabat upis")) {

		  		Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifraSkladista,vrstaPromjene,
		  				redniBrojStavke,   dokument, sifraPrenosnogSkladista,
		  				prometId,txtRedniBrojStavke,txtDatumKnjizenja);

		  		application.showFrame(form);
			}

			if (aName.equalsIgnoreCase("Promet kupca")) {
				application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, 0,vrstaPromjene));
				return;
			}
			// Renumbers items 1..n in the order promets returns them, and does the same for the
			// mirror PI document of a PU.
			if (aName.equalsIgnoreCase("Rbr "+Nazivi.izmjena(false))) {

				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE "+Nazivi.PROMJENE(false)+" REDNIH BROJEVA?");
				if (!potvrda) { 
					SwingUtil.setFocusTo(txtRedniBrojStavke, true);
	  	   	      	  return; 
		         	 }

				dodajUslov("PROMETID",prometId);
				CursorTableModel	rs =   readTab("promets");

				for (int i=0;i<rs.getRowCount(); i++) {

					java.util.ArrayList<Object>	paramsUpdate = new java.util.ArrayList<Object>();
					paramsUpdate.add(prometId);
					paramsUpdate.add(rs.getIntAtCol(i,"RBR"));

					IzmjenaPoljaZaDokument.izmjeniPolje(i+1,"PROMETS" ,"RBR",    " where PROMETID=? AND RBR=?" , paramsUpdate);               

				}   		
				if (vrstaPromjene.equalsIgnoreCase("PU")){

					dodajUslov("SKLAID",skladisteId);
					if (Opcije.viseGodina) dodajUslov("GODINA",godina);
					dodajUslov("VRPROM", "PI");
					dodajUslov("DOK", dokument);
					dodajUslov("PRSID", prenosnoSkladisteId);
	   	    
					rs = findCol("promet","ID");
	   	    	
					boolean result = !rs.isEmpty();
	   	    	
					int prometid1 = result ? rs.getIntAtCol("ID"):0;
	   	    	

					dodajUslov("PROMETID", prometid1);
	   	    	
					rs =   readTab("promets");
	   	    	
					for (int i=0;i<rs.getRowCount(); i++)
					{               

        			 	java.util.ArrayList<Object>	paramsUpdate = new java.util.ArrayList<Object>();
	   	                         paramsUpdate.add(prometid1);
                    paramsUpdate.add(rs.getIntAtCol(i,"RBR"));
		      	        IzmjenaPoljaZaDokument.izmjeniPolje(i+1,"PROMETS" ,"RBR",    " where PROMETID=? AND RBR=?" , paramsUpdate);               	           
                    
					}	  
	     	 	    
				}
   	  	        onShow();

   	  	        podesiSaldo();   	  	    		
			}
			
		} 
		super.printPressed(aControl,aName,aReport);		
	}

	public void printPressed(Component aControl)
	{
	   	 // Print opens the calculation report for incoming kinds and the invoice report for
	   	 // outgoing kinds.
	   	 if (uslovUlaz()) 
	   	 {

	  		  	application.showFrame(new IzvjestajKalkulacije(application, sifraSkladista,godina,  vrstaPromjene,
	  		   		           dokument,sifraPrenosnogSkladista));
	   	 }

	    if (uslovIzlaz()) 
	     {

	   	  IzvjestajRacuni form = new IzvjestajRacuni (application, " promet ",sifraSkladista,godina, vrstaPromjene,
	   		   		           dokument, sifraPrenosnogSkladista, sifraPoslovnaJedinica);
	   	  application.showFrame(form);                	  
	     }

		super.printPressed(aControl);
	}

	/**
	 * Does nothing. All focus work happens on focus loss.
	 */
	protected void gotFocus(Component aControl, Component aPrevControl) {
	}

    /**
     * Obrada izlaska iz polja: preracunavanja iznosa, premjestanje fokusa i provjere unosa.
     */
    @Override
	protected void lostFocus(Component control, Component nextControl) {
        // Leaving the kind switches the visible field set, hides size stock for incoming kinds,
        // and enables the prenosno fields only for PU.
        if (control == txtVrstaPromjene) {
          saEkrana();
          zamjenaVidljivosti();
            if (uslovUlaz()) {
                for (JTextField tf : listTxtZalihe) {
                    tf.setVisible(false);
                }
            }
            if (vrstaPromjene.equalsIgnoreCase("PU")) {
                fokusabilnostZaPrenosnice(true);
            }
            if (!vrstaPromjene.equalsIgnoreCase("PU")) {
                fokusabilnostZaPrenosnice(false);
            }
        }
        // Leaving the cost flag shows the cost row and jumps into it for T, and hides it
        // otherwise.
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

        // Backward from the first cost percentage leads to the rabat amount instead of the
        // PDV-addition field.
        if (control == txtTrosakPosto1 && nextControl == txtPdvDodatak) {
            SwingUtil.setFocusTo(txtIznosRabata, true);
            return;

        }
        // Leaving the selling amount toward the buttons derives price, margin and VAT from it,
        // e.g. 280.80 over 4 at 17 percent gives 70.2, margin 40.00 on 200.00 and VAT 40.80. A
        // price below 0.0001 shows as 0.
        if (control == txtIznosProdajni && nextControl == pnlButtons.getComponent(0)) {
            saEkrana();
            cijenaProdajna = iznosProdajni / kolicina;
            txtCijenaProdajna.setText(cijenaProdajna < 0.0001 ? "0" : new StringBuilder(String.valueOf(NumberUtil.round(cijenaProdajna, 3))).toString());
            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
                iznosMarze = NumberUtil.round((iznosProdajni / ((porezProcenat + 100) / 100)) - nabavniIznos, 2);
                txtIznosMarza.setText(new StringBuilder(String.valueOf(iznosMarze)).toString());
                marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
                txtMarza.setText(new StringBuilder(String.valueOf(marza)).toString());
                izPorezIznos = NumberUtil.round(iznosProdajni - iznosProdajni / ((porezProcenat / 100) + 1), 2);
                txtIzIznosPorez.setText(new StringBuilder(String.valueOf(izPorezIznos)).toString());
            } else if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
                iznosMarze = NumberUtil.round((iznosProdajni - nabavniIznos), 2);
                txtIznosMarza.setText(new StringBuilder(String.valueOf(iznosMarze)).toString());
                marza = NumberUtil.round(iznosMarze / nabavniIznos * 100, 3);
                txtMarza.setText(new StringBuilder(String.valueOf(marza)).toString());
                izPorezIznos = 0;
            }
        }

        if (control == txtIznosRabata && uslovIzlaz()) {
                if (nextControl == pnlButtons.getComponent(0)) {
                    saEkrana();
                    if (!opcijaAkcijskiRabat) {
                        // The percentage follows from the amount, e.g. 12.00 on 4 * 30.00 is 10.
                        rabatProcenat = iznosRabata * 100 / (kolicina * cijenaFakturna);
                        txtRabat.setText("" + NumberUtil.round(rabatProcenat, 2));
                    }
                    if (opcijaAkcijskiRabat) {
                        ukupniRabatProcenat = NumberUtil.round((iznosRabata * 100) / (cijenaFakturna * kolicina), 3);
                    }

                    // Rabat comes off the selling amount: (120.00 - 12.00) / 4 = 27.00.
                    prodajnaCijena = NumberUtil.round((iznosProdajni - iznosRabata) / kolicina, 2);
                    iznosProdajni = NumberUtil.round(iznosProdajni - iznosRabata, 2);
                    if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
                        if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                            // Kind M with D takes the VAT contained in the price, e.g. 11.70 * 10
                            // at 17 gives 17.00.
                            porezM = cijenaFakturna * kolicina * porezProcenat / (100 + porezProcenat);
                        }
                        if (txtPdvDN.getText().trim().equalsIgnoreCase("N")) {
                            porezM = 0;
                        }
                        txtPorezVrijednost.setText("" + NumberUtil.round(porezM, 2));
                    }
                    if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
                        if (txtPdvDN.getText().trim().equalsIgnoreCase("D")) {
                            // Kind V with D adds VAT on the discounted price, e.g. 27.00 * 4 at 17
                            // gives 18.36.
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
                    // The list comes back as the remaining margin amount, then that remainder as a
                    // percentage of sales value, then as a percentage of the purchase amount.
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
        // Each size edit re-sums kolicina. Outgoing kinds also refuse a size quantity above that
        // size's stock when zal_plus is on or the article is marked -.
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
        // Warns when the item number already exists in the outgoing list, since existing items are
        // not edited here.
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
    	// Outgoing kinds. The code is read from the screen, so the answer follows what is typed
    	// even before saEkrana runs.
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
    	// Incoming kinds, including both PU/PI sides. A kind in neither list makes both checks
    	// false.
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
        // Writes an NI document line for the price difference, after comparing with the price
        // cenaNomen leaves in Procedure.pom_prodajna_cena. Returns false only when the NI header
        // write fails.
        Procedure.cenaNomen(nomenId, skladisteId, godina, txtSkladisteVrsta.getText().trim());
        double ni_stara = Procedure.pom_prodajna_cena;
        if (((cijenaFakturna != ni_stara) && (kolicina != 0.0))) {

            boolean nivelacijaPovrata = vrstaPromjene.equalsIgnoreCase("PK");
            // PK reverses the difference. For example, old 10.00 and new 11.70 give +1.70, or
            // -1.70 for PK.
            double ni_razlika = nivelacijaPovrata ? ni_stara - cijenaFakturna : cijenaFakturna - ni_stara;
            double ni_kol = kolicina;
            double ni_nabcen = nivelacijaPovrata ? ni_stara : cijenaFakturna;
            String ni_tarifa = sifraPoreza;
            // Default number when no NI number exists or can be found, e.g. IZ with document 5
            // gives 2353 * 1000 + 5 = 2,353,005.
            int ni_brojDokumenta = vrstaPromjene.hashCode() * 1000 + dokument;

            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);
            dodajUslov("PRSID", prenosnoSkladisteId);
            //cita NI_DOK iz prometa ako je broj nivelacije vec dodijeljen
            CursorTableModel rs = findCol("promet", "NI_DOK");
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
                // Otherwise looks for the first free NI number of the warehouse. A result of 0
                // keeps the default.
                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK",
                        " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
                if (ni_dok_prvi != 0) {
                    ni_brojDokumenta = ni_dok_prvi;
                }
            }

            // For example, 10 * 1.70 = 17.00.
            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);

            // The VAT part applies only when the company is a VAT payer and the warehouse kind is
            // M, e.g. 17.00 at 17 percent contains 2.47.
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
            // A missing booking date is written as 01.01.0001.
            dodajUpis("DPO", datumKnjizenja == null ? Util.strToDate("01.01.0001") : datumKnjizenja);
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
            rs = findCol("promet", "ID");
            // The NI header just written supplies the ID for the line.
            int promid_niv = rs.getIntAtCol("ID");
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", redniBrojStavke);
            dodajUpis("NOMENID", nomenId);
            dodajUpis("KOL", ni_kol);
            // STARA keeps the price to restore. MALCEN holds the difference rather than a price.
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



    protected boolean prenosnice() {
        // Builds the mirror document of a PU/PI item. The price is read for the main warehouse
        // when the swap condition of upis holds, and for the prenosno warehouse otherwise.
        if (vrstaPrenosnogSkladista.equalsIgnoreCase("M") &&
            !vrstaSkladista.equalsIgnoreCase("M") &&
            !Opcije.pu_nabcen
            && (!opcija_pu_nabcen_mm || !vrstaSkladista.equalsIgnoreCase(vrstaPrenosnogSkladista))) {
            Procedure.cenaNomen(nomenId, skladisteId, godina, vrstaSkladista);
        } else {
            Procedure.cenaNomen(nomenId, prenosnoSkladisteId, godina, vrstaPrenosnogSkladista);
        }
        // With purchase-price transfer, the item is valued at the price read: price * kolicina.
        if (Opcije.pu_nabcen || opcija_pu_nabcen_mm && (vrstaSkladista.equalsIgnoreCase(vrstaPrenosnogSkladista))) {
            iznosFakturni = NumberUtil.round(Procedure.pom_prodajna_cena * kolicina,2);
            cijenaFakturna = Procedure.pom_prodajna_cena;
        }
        // VAT contained in the amount, e.g. 17 * 117.00 / 117 = 17.00. It is counted only when
        // prenosnoMaloprodaja is true.
        izpdvPrs = (this.prenosnoMaloprodaja && (!vrstaSkladista.equalsIgnoreCase("V")
                || Opcije.pu_nabcen || ((opcija_pu_nabcen_mm  && (vrstaSkladista.equalsIgnoreCase(vrstaPrenosnogSkladista))))))?
                NumberUtil.round((porezProcenat * iznosFakturni) / (porezProcenat + 100), 2)  : 0;
        pom_nabavnaCena = Procedure.pom_nabavna_cena;
        if (pom_nabavnaCena == 0) {
        // Without a stored purchase price, derives one: (amount - VAT) / kolicina.
        pom_nabavnaCena = NumberUtil.round((iznosFakturni - izpdvPrs) / kolicina,(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena)?5:3);
        }
        pom_nabavniIznos = NumberUtil.round(pom_nabavnaCena * kolicina,2);
        pom_iznrazd = NumberUtil.round(iznosFakturni - izpdvPrs - pom_nabavniIznos,2);
        // Margin on the mirror item, e.g. 117 - 17 - 80 = 20, which is 25 percent of 80.
        pom_razcen = NumberUtil.round(pom_iznrazd * 100 / pom_nabavniIznos,2);

        String vrpromw = "PI";
            int sklaidw = skladisteId;
            int prsidw = prenosnoSkladisteId;

        // Default mirror: a PI header in the prenosno warehouse pointing back. Under the swap
        // condition, a PU header in the main warehouse instead.
        if (vrstaPrenosnogSkladista.equalsIgnoreCase("M") &&
            !vrstaSkladista.equalsIgnoreCase("M") &&
            !Opcije.pu_nabcen &&
                (!opcija_pu_nabcen_mm ||
                !vrstaSkladista.equalsIgnoreCase(vrstaPrenosnogSkladista))) {
            vrpromw = "PU";
            sklaidw = prenosnoSkladisteId;
            prsidw = skladisteId;
        }
        dodajUslov("SKLAID", prsidw);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dokument);
        dodajUslov("PRSID", sklaidw);
        dodajUpis("DPO", (datumKnjizenja == null)? Util.strToDate("01.01.0001"): datumKnjizenja);
        dodajUpis("DPOR", datumRacuna);
        dodajUpis("VALUTA", (datumValuta == null)?Util.strToDate("01.01.0001"): datumValuta);
        dodajUpis("KOMTID", komitentId);
        dodajUpis("RACUN", racun);
        dodajUpis("OPIS", opis);
        // SVOJSTVO_KUPCA is written only for one company setting value.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6 && (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI"))){
            dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
        }
        boolean result = insertTab("promet");
    if (!result) {
      return false;
    }
        dodajUslov("SKLAID", prsidw);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dokument);
        dodajUslov("PRSID", sklaidw);
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
    if (!result) {
      return false;
    }


        // Mirror line under the same RBR, with quantities and sizes copied and purchase and margin
        // values recomputed.
        dodajUslov("PROMETID", rs.getIntAtCol("ID"));
        dodajUslov("RBR", redniBrojStavke);
        dodajUpis("NOMENID", nomenId);
        dodajUpis("KOL", kolicina);
        dodajUpis("KOL1", kol1);
        dodajUpis("KOL2", kol2);
        dodajUpis("KOL3", kol3);
        dodajUpis("KOL4", kol4);
        dodajUpis("KOL5", kol5);
        dodajUpis("KOL6", kol6);
        dodajUpis("KOL7", kol7);
        dodajUpis("KOL8", kol8);
        dodajUpis("KOL9", kol9);
        dodajUpis("KOL10", kol10);
        dodajUpis("KOL11", kol11);
        dodajUpis("KOL12", kol12);
        dodajUpis("KOL13", kol13);
        dodajUpis("KOL14", kol14);
        dodajUpis("KOL15", kol15);
        dodajUpis("KOL16", kol16);
        dodajUpis("KOL17", kol17);
        dodajUpis("KOL18", kol18);
        dodajUpis("KOL19", kol19);
        dodajUpis("KOL20", kol20);
        dodajUpis("FAKTCEN", pom_nabavnaCena);
        dodajUpis("IZNFAKT", pom_nabavniIznos);
        dodajUpis("RAZCEN", pom_razcen);
        dodajUpis("IZNRAZD", pom_iznrazd);
        dodajUpis("MALCEN", cijenaFakturna);
        dodajUpis("IZNMALD", iznosFakturni);
        dodajUpis("NABCEN", pom_nabavnaCena);
        dodajUpis("IZND", pom_nabavniIznos);
        dodajUpis("POREZID", porezId);
        dodajUpis("PDV", porezProcenat);
        dodajUpis("IZPDV", izpdvPrs);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("RABVEL", rabatProcenat);
        dodajUpis("IZNOSRAB", iznosRabata);
        // A failed mirror item shows a message asking to check both warehouses, and returns focus
        // to the article.
        result = insertTab("promets");
    if (!result) {
        SwingUtil.prikaziNeispravanUnos(this,"Desila se gre\u0161ka na upisu Prenosnice izlaza(PI)!\n"
                    + "Provjerite une\u0161ene podatke oba skladi\u0161ta.");
        SwingUtil.setFocusTo(txtArtikal,true);
      return false;
    }
    return result;

    }

    void zamjenaVidljivosti() {
        // Kinds in neither list leave visibility unchanged.
        if (uslovUlaz()) {
            poljaUlaz(true);
            poljaIzlaz(false);
        }
        if (uslovIzlaz()) {
            poljaUlaz(false);
            poljaIzlaz(true);
        }
    }

    void poljaUlaz(boolean visible) {
        // Shows or hides incoming widgets. With false, the selling price and amount also become
        // read-only and unfocusable, because outgoing kinds compute them.
        lbnRFCijena.setVisible(visible);
        txtFRCijena.setVisible(visible);
        lbnRFCIznos.setVisible(visible);
        txtIznosFR.setVisible(visible);
        lbnNabavnaCijena.setVisible(visible);
        txtNabavnaCijena.setVisible(visible);
        lbnNabavnaCijenaIznos.setVisible(visible);
        txtIznosNabavni.setVisible(visible);
        lbnJCI.setVisible(visible);
        txtJci.setVisible(visible);
        lbnKurs.setVisible(visible);
        txtKurs.setVisible(visible);
        lbnOpis.setVisible(visible);
        txtOpis.setVisible(visible);
        lbnPorez1.setVisible(visible);
        txtPorez1.setVisible(visible);
        lbnPorez1Iznos.setVisible(visible);
        txtIzIznosPorez.setVisible(visible);
        lbnPDVDod.setVisible(visible);
        txtPdvDodatak1.setVisible(visible);
        lbnFakturnaCijena.setVisible(visible);
        lbnFakturniIznos.setVisible(visible);
        txtIznosFakturni.setVisible(visible);
        lbnTrosak.setVisible(visible);
        lbnMarzaProcenat.setVisible(visible);
        lbnMarzaIznos.setVisible(visible);
        lbnTrosak.setVisible(visible);
        lbnMarzaProcenat.setVisible(visible);
        lbnMarzaIznos.setVisible(visible);
        txtTrosak.setVisible(visible);
        txtMarza.setVisible(visible);
        txtIznosMarza.setVisible(visible);
        txtCijenaProdajna.setEditable(visible);
        txtCijenaProdajna.setFocusable(visible);
        txtIznosProdajni.setEditable(visible);
        txtIznosProdajni.setFocusable(visible);
        if (visible) {
            txtCijenaProdajna.setBackground(Color.WHITE);
            txtIznosProdajni.setBackground(Color.WHITE);
        }
        lbnZaliheIzlaz.setVisible(visible);
        txtZalihe.setVisible(visible);
        lbnFakturniIznosSaldo.setVisible(visible);
        txtSaldoIznosFakturni.setVisible(visible);
        lbnRabatSaldo.setVisible(visible);
        txtSaldoIznosRabata.setVisible(visible);
        lbnFRSaldo.setVisible(visible);
        txtSaldoIznosFakturniRabat.setVisible(visible);
        lbnZTrosakSaldo.setVisible(visible);
        txtSaldoIznosT.setVisible(visible);
        lbnUPdvSaldo.setVisible(visible);
        txtSaldoIznosULPDV.setVisible(visible);
        lbnMarzaSaldo.setVisible(visible);
        txtSaldoIznosMarze.setVisible(visible);
        lbnSaldoS.setVisible(visible);

        txtSaldoIznosProdajni.setVisible(visible);

        btnTrosak.setVisible(visible);
        btnRabatUpis.setVisible(visible);
        btnDeleteDok.setVisible(visible);
        lbnZaliheIzlazPrenosno.setVisible(visible);
        txtZalihePrenosnogSkladista.setVisible(visible);

    }

    void poljaIzlaz(boolean visible) {
        // Shows or hides outgoing widgets. With true, the selling fields get the read-only color
        // and the cost row is hidden.
        lbnPorezProcenat.setVisible(visible);
        txtPorez.setVisible(visible);
        lbnPorezVrijednost.setVisible(visible);
        txtPorezVrijednost.setVisible(visible);
        lbnSaldo.setVisible(visible);
        txtSaldo1.setVisible(visible);
        txtSaldo2.setVisible(visible);
        lbnVozilo.setVisible(visible);
        txtVozilo.setVisible(visible);
        txtVoziloNaziv.setVisible(visible);
        txtVoziloReg.setVisible(visible);
        lbnAvans.setVisible(visible);
        txtAvans.setVisible(visible);
        lbnPDVDN.setVisible(visible);
        txtPdvDN.setVisible(visible);
        lbnPDVDod1.setVisible(visible);
        txtPdvDodatak.setVisible(visible);
        lbnPoslovnaJedinica.setVisible(visible);
        txtSifraPoslovneJedinice.setVisible(visible);
        txtNazivPoslovneJedinice.setVisible(visible);
        lbnPoslednjaCijena.setVisible(visible);
        txtPoslednjaCijena.setVisible(visible);
        lbnProcenatRabata.setVisible(visible);
        txtPoslednjiRabat.setVisible(visible);
        if (visible) {
            txtCijenaProdajna.setBackground(UnosFrame.bojaReadOnlyPolja);
            txtIznosProdajni.setBackground(UnosFrame.bojaReadOnlyPolja);
        }
        lbnNomenklaturnaCijena.setVisible(visible);
        lbnAkcijskiRabat.setVisible(visible);
        lbnZalihe.setVisible(visible);
        txtZaliheIzlaz.setVisible(visible);
        txtAkcijskiRabat.setVisible(visible);
        btnOpis.setVisible(visible);
        btnRbrIzmjena.setVisible(visible);
        lbnRazmak.setVisible(visible);
        lbnVrijednost.setVisible(visible);
        lbnRabat.setVisible(visible);
        lbnRUC.setVisible(visible);
        lbnOsnovica.setVisible(visible);
        lbnPdv.setVisible(visible);
        lbnPlacanje.setVisible(visible);
        btnRabat.setVisible(visible);
        btnBrisanjeDok.setVisible(visible);
        txtVrijednost.setVisible(visible);
        txtRabatSaldo.setVisible(visible);
        txtRUC.setVisible(visible);
        txtOsnovica.setVisible(visible);
        txtPdv.setVisible(visible);
        txtPlacanje.setVisible(visible);


        btnIstorija.setVisible(visible);
        btnArtikalZaKupca.setVisible(visible);
        btnKartica.setVisible(visible);
        btnZalihe.setVisible(visible);
        btnPrometKupca.setVisible(visible);
        if (visible) vidljivostTrosakPolja(false);
        txtMarzaOstatak.setVisible(visible);
        txtMarzaOstatakProc.setVisible(visible);
        txtRabatOstatakProc.setVisible(visible);
        lbnMarzaOstatak.setVisible(visible);
        lbnMarzaOstatakProc.setVisible(visible);
        lbnRabatOstatakProc.setVisible(visible);

    }

    void vidljivostZaPrenosnoSkladiste(boolean visible) {
        // Also controls whether the prenosno code field can take focus.
        txtPrenosnoSkladiste.setVisible(visible);
        lblPrs.setVisible(visible);
        txtPrenosnoSkladiste.setFocusable(visible);
        txtPrenosnoSkladisteNatpis.setVisible(visible);
        txtPrenosnoSkladisteVrsta.setVisible(visible);
    }

/**
 * For example, 100 at 17 gives 117.
 */
double osnovicaUvecanaZaProcenat(double osnovica, double procenat) {
    return osnovica * ((100 + procenat)/100);
}

/**
 * Inverse of the above: 117 at 17 gives 100.
 */
double osnovicaZaIznosIProcenat(double iznos, double procenat) {
    return iznos/((procenat + 100)/100);
}

/**
 * For example, 100 less 10 percent gives 90.
 */
double iznosUmanjenZaProcenat(double iznos, double procenat) {
    return iznos * ((100 - procenat)/100);
}

/**
 * For example, 110 over 100 gives 10.
 */
double procenatZaPromjenjenIznos(double iznos, double osnovica) {
    return (iznos * 100 / osnovica) - 100;
}

/**
 * For example, 200 at 5 gives 10.
 */
double vrijednostProcentaOdOsnovice(double osnovica, double procenat) {
    return osnovica * (procenat / 100);
}

	/**
	 * Builds the traversal order the form needs: past the kind to the right next field, from the
	 * article into the visible sizes, through the sizes back to the total, from the rabat amount
	 * to the cost flag or the buttons, and into and out of the cost row. Other cases go to the
	 * default policy.
	 */
	private FocusTraversalPolicy createFocusTraversalPolicy(final FocusTraversalPolicy defaultPolicy) {
		return new FocusTraversalPolicy() {

			// cases not handled below are delegated to the default policy
			FocusTraversalPolicy ftp = defaultPolicy;

			@Override
			public Component getComponentAfter(Container aContainer, Component aComponent) {

				SystemOut.println("GET COMPONENT KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");

				// Outgoing kinds skip to the document number. PU shows the prenosno fields and
				// refreshes their names, and other incoming kinds hide them.
				if (aComponent.equals(txtVrstaPromjene)) {
					if (uslovIzlaz()) {

						return txtDokument;

					} else if (uslovUlaz()) {

						if (txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")) {

							vidljivostZaPrenosnoSkladiste(true);
							NazivPoKljucuListener.odreagujZa(txtPrenosnoSkladiste);

							return txtPrenosnoSkladiste;

						} else {

							vidljivostZaPrenosnoSkladiste(false);
						}

					}
				}

				// Leaving the article reads its data first. When sizes are visible, the quantity
				// validation runs and focus enters the first size.
				if (aComponent == txtArtikal) {

					CitanjaPoTab2Listener.odreagujZa(txtKolicina);

					if (txtKol1.isVisible()) {

						ProveraUnosaListener.odreagujZa(txtKolicina);
						return txtKol1;

					}
				}

				// Moves to the next visible size. The last size, or a hidden next slot, leads to
				// the total quantity.
				if (listTxtKolicina.contains(aComponent)) {

					if (listTxtKolicina.indexOf(aComponent) == listTxtKolicina.size() - 1) {
						return txtKolicina;
					} else {

						Component nextComponent = listTxtKolicina.get(listTxtKolicina.indexOf(aComponent) + 1);
						return nextComponent.isVisible() ? nextComponent : txtKolicina;

					}
				}

				// Outgoing kinds go to the first button, incoming kinds to the cost flag.
				if (aComponent == txtIznosRabata) {

					if (uslovIzlaz()) {

						return pnlButtons.getComponent(0);

					} else if (uslovUlaz()) {

						return txtTrosak;

					}

				}

				if (aComponent == txtTrosak) {

					if (txtTrosak.getText().trim().equalsIgnoreCase("T")) {

						vidljivostTrosakPolja(true);
						return txtTrosakPosto1;

					} else {

						vidljivostTrosakPolja(false);

					}

				}

				if (aComponent == txtTrosakIznos2)
					return txtMarza;

				if (aComponent == txtIznosProdajni)
					return pnlButtons.getComponent(0);
				else
					return ftp.getComponentAfter(aContainer, aComponent);
			}

			@Override
			public Component getComponentBefore(Container aContainer, Component aComponent) {

				if (aComponent == txtKol1)
					return txtArtikal;

				// Backward from the total quantity goes to the last visible size. With none
				// visible, the checks below apply.
				if (aComponent == txtKolicina)
					for (int i = listTxtKolicina.size() - 1; i >= 0; i--) {

						if (listTxtKolicina.get(i).isVisible())
							return listTxtKolicina.get(i);

					}

				if (aComponent == txtTrosakPosto1)
					return txtIznosRabata;

				if (aComponent == txtMarza && trosak.equalsIgnoreCase("T"))
					return txtTrosakIznos2;

				// Backward from the first button returns to the last editable item field of the
				// flow.
				if (aComponent == pnlButtons.getComponent(0)) {

					if (uslovIzlaz()) {

						return txtIznosRabata;

					} else if (uslovUlaz()) {

						return txtIznosProdajni;

					}
				}

				return ftp.getComponentBefore(aContainer, aComponent);
			}

			@Override
			public Component getFirstComponent(Container aContainer) {

				return ftp.getFirstComponent(aContainer);
			}

			@Override
			public Component getLastComponent(Container aContainer) {

				return ftp.getLastComponent(aContainer);
			}

			@Override
			public Component getDefaultComponent(Container aContainer) {

				return ftp.getDefaultComponent(aContainer);
			}

		};
	}

	/**
	 * Shows or hides the four cost labels and their fields together.
	 */
	public void vidljivostTrosakPolja(boolean promjena) {

		lblTrosakPosto1.setVisible(promjena);
		txtTrosakPosto1.setVisible(promjena);

		lblTrosakIznos1.setVisible(promjena);
		txtTrosakIznos1.setVisible(promjena);

		lblTrosakPosto2.setVisible(promjena);
		txtTrosakPosto2.setVisible(promjena);

		lblTrosakIznos2.setVisible(promjena);
		txtTrosakIznos2.setVisible(promjena);

	}

	/**
	 * Empties the item and read-only fields and all twenty size slots, then the article details.
	 */
	void clear() {

		txtArtikal.setText("");
		txtKolicina.setText("");
		txtCijenaFakturna.setText("");
		txtIznosFakturni.setText("");
		txtRabat.setText("");
		txtIznosRabata.setText("");
		txtTrosak.setText("");
		txtTrosakPosto1.setText("");
		txtTrosakIznos1.setText("");
		txtMarza.setText("");
		txtIznosMarza.setText("");
		txtCijenaProdajna.setText("");
		txtIznosProdajni.setText("");

		txtFRCijena.setText("");
		txtNabavnaCijena.setText("");
		txtIznosFR.setText("");
		txtIznosNabavni.setText("");
		txtIzIznosPorez.setText("");

		for (int i = 0; i < 20; i++) {
			listTxtVelicina.get(i).setText("");
			listTxtKolicina.get(i).setText("");
			listTxtZalihe.get(i).setText("");
		}

		clearArtikal();
	}

	/**
	 * Empties only the article details, stock and margin-remainder fields, and keeps the item
	 * values.
	 */
	public void clearArtikal() {

		txtArtikalSifraRO.setText("");
		txtArtikalNazivRO.setText("");
		txtArtikalJMRO.setText("");
		txtArtikalKompak.setText("");
		txtZalihe.setText("");
		txtZalihePrenosnogSkladista.setText("");
		txtZaliheIzlaz.setText("");
		txtPorez.setText("");
		txtMarzaOstatak.setText("");
		txtMarzaOstatakProc.setText("");
		txtRabatOstatakProc.setText("");

	}

	/**
	 * Sums the twenty size quantities to two decimals, e.g. 1.5 + 2.25 + 0.25 = 4.0, and shows the
	 * total.
	 */
	public void updateKolicine() {

		kolicina = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10 + kol11 + kol12
				+ kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);

		txtKolicina.setText(kolicina + "");

	}

	public boolean provjeraUnosa() {

		// Compares the kind code with M and V. For any other value izPorezIznos keeps its value,
		// and the margin is derived from it: 280.80 - 40.80 - 200.00 = 40.00, or 20 percent.
		if (vrstaPromjene.equalsIgnoreCase("M")) {

			izPorezIznos = NumberUtil.round(iznosProdajni - (iznosProdajni / (porezProcenat / 100 + 1)), 2);

		} else if (vrstaPromjene.equalsIgnoreCase("V")) {
			izPorezIznos = 0;
		}

		iznosMarze = NumberUtil.round(iznosProdajni - izPorezIznos - nabavniIznos, 2);

		marza = NumberUtil.round((iznosMarze * 100) / nabavniIznos, 3);

		return true;

	}

	/**
	 * For PU, shows the prenosno fields and removes header fields PU does not use from the focus
	 * order. The account number stays focusable with Dodatak.tesoro().
	 */
	void fokusabilnostZaPrenosnice(boolean fokusability) {

		vidljivostZaPrenosnoSkladiste(fokusability);

		txtDaniZaValutu.setFocusable(!fokusability);
		txtDatumValuta.setFocusable(!fokusability);
		txtRacun.setFocusable(!fokusability || Dodatak.tesoro());
		txtJci.setFocusable(!fokusability);
		txtKurs.setFocusable(!fokusability);
		txtOpis.setFocusable(!fokusability);
		txtSifraKomitenta.setFocusable(!fokusability);
		txtPdvDodatak1.setFocusable(!fokusability);

	}

	/**
	 * Margin left after rabat. Kind M: 10 * 11.70 = 117, less 80 purchase and 17 VAT, is 20. After
	 * 5.00 rabat 15 remain: 18.75 percent of purchase and 12.82 percent of sales. Kind V skips
	 * VAT. Other kinds return zeros.
	 */
	ArrayList<Double> racunanjeOstatkaRucRab(String aVrstaSkladista, double aKolicina, double aNomenklaturnaCijena,
			double aNabavniIznos, double aIznosPoreza, double aIznosRabata) {

		double marzaOM = 0;
		double marzaPM = 0;
		double marzaOstatekOM = 0;
		double marzaOstatekPM = 0;
		double rabatOstatekPM = 0;

		ArrayList<Double> lista = new ArrayList<Double>();

		if (aVrstaSkladista.equalsIgnoreCase("M")) {
			marzaOM = (aKolicina * aNomenklaturnaCijena) - aNabavniIznos - aIznosPoreza;
			marzaPM = (marzaOM * 100) / (aKolicina * aNomenklaturnaCijena);
			marzaOstatekOM = (marzaOM - aIznosRabata);
			marzaOstatekPM = (marzaOM - aIznosRabata) * 100 / (aNabavniIznos);
			rabatOstatekPM = (marzaOM - aIznosRabata) * 100 / (aKolicina * aNomenklaturnaCijena);
		}
		if (aVrstaSkladista.equalsIgnoreCase("V")) {
			marzaOM = (aKolicina * aNomenklaturnaCijena) - aNabavniIznos;
			marzaPM = (marzaOM * 100) / aNabavniIznos;
			marzaOstatekOM = (marzaOM - aIznosRabata);
			marzaOstatekPM = (marzaOM - aIznosRabata) * 100 / (aNabavniIznos);
			rabatOstatekPM = (marzaOM - aIznosRabata) * 100 / (aKolicina * aNomenklaturnaCijena);
		}

		lista.add(marzaOstatekOM);
		lista.add(rabatOstatekPM);
		lista.add(marzaOstatekPM);

		return lista;
	}
}
