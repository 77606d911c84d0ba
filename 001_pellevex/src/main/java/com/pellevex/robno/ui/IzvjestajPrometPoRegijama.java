package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import java.awt.List;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report window for sales turnover by warehouse, region and place.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame{
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras;
	private JTextField txtSifrasLager;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifrak2;
	private JTextField txtSifrak2Natpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupe;
	private JTextField txtGrupaNatpisOd;
	private JTextField txtPodgrupaOd;
	private JTextField txtPodgrupaDo;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtBarOd;
	private JTextField txtBarDo;
	private JTextField txtSifranOd;
	private JTextField txtSifranDo;
	private JTextField txtSifranOdNatpis;
	private JTextField txtSifranDoNatpis;
	private JTextField txtArtikli;
	private JTextField txtVrprom;
	private JTextField txtNatpisVrprom;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPorez;
	private JTextField txtPorez1;
	private JTextField txtPorez1Natpis;
	private JTextField txtProizvod;
	private JTextField txtGratis;
	private JTextField txtMaloprodaja;
	private JTextField txtRegija;
	private JTextField txtRegijaNatpis;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtPutnikOd;
	private JTextField txtNatpisPutnikOd;
	private JTextField txtPutnikDo;
	private JTextField txtNatpisPutnikDo;
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	
	private JTextField txtVrednostOd;
	private JTextField txtVrednostDo;
	private JTextField txtKanalProdaje;
	private JTextField txtFaza;
	
	private JTextField txtKolicine;
	
	private JTextField txtPutnik1Od;
	private JTextField txtNatpisPutnik1Od;
	private JTextField txtPutnik1Do;
	private JTextField txtNatpisPutnik1Do;
	
	private JTextField txtVelicina;
	private JTextField txtVelicinaNatpis;
	
	/**
	 * This is the only String filter here with no initial value, so it starts null rather than
	 * empty.
	 */
	private String sifras;
	private String sifrasLager  = "";
	
	private int sifrak          = 0;
	private int sifrak2         = 0;
	private String brend = "";
	private int grupaOd         = 0;
	private int grupaDo         = 0;
	
	private String grupe        = "";
	private String podgrupaOd   = "";
	private String podgrupaDo   = "";
	private String opisn        = "";
	private String barOd        = "";
	private String barDo        = "";
	private int sifranOd      = 0;
	private int sifranDo      = 0;
	
	private String artikli      = "";
	private String vrprom       = "";
	private String porez1       = "";
	/**
	 * These stay null here; the constructor fills only the date text boxes, not these fields.
	 */
	private Date  datumOd       = null;
	private Date  datumDo       = null;
	private String proizvod     = "";
	private String gratis       = "";
	private String kanalProdaje = "";
	private int faza           = 0;
	private String maloprodaja = "";
	private int regija         = 0;
	private int mesto          = 0;
	private int putnikOd       = 0;
	private int putnikDo       = 0;
	/**
	 * Stays empty unless the constructor restricts the user to their own codes; empty adds no
	 * condition.
	 */
	private String putnik_uslov= "";
	private int putnik1Od      = 0;
	private int putnik1Do      = 0;
	private int poslovna       = 0;
	private int kategorija     = 0;
	private int vozilo         = 0;
	
	private double vrednostOd  = 0;
	private double vrednostDo  = 0;
	private int godina         = 0;
	private int sklaid         = 0;
	private int komtid         = 0;
	private int komtid2        = 0;
	private int poslovnaid     = 0;
	private String barOdStari      = "";
	private String barDoStari      = "";
	private int vel              = 0;//velicina
	
	private JRadioButton radioKomt;
	private JRadioButton radioPoslovna;
	private JRadioButton radioSifra;
	private JRadioButton radioIznosOpadajuci;
	private JRadioButton radioKolOpadajuci;
	private JRadioButton radioMarzaOpadajuci;
	private JRadioButton radioNaziv;
	private JRadioButton radioPutnikKomitent;
	private JRadioButton radioPutnikPromet;
	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;
	private JRadioButton radioDpo;
	private JRadioButton radioDpor;

	private JCheckBox checkSkla;
	private JCheckBox checkRegija;
	private JCheckBox checkMjesto;
	private JCheckBox checkTrgPutnik;
	private JCheckBox checkKomitent;
	private JCheckBox checkPoslovna;
	private JCheckBox checkUvoznik;
	private JCheckBox checkProizvodjac;
	private JCheckBox checkDobavljac;
	private JCheckBox checkArtikal;
	private JCheckBox checkBrend;
	private JCheckBox checkGrupa;
	private JCheckBox checkPodgrupa;
	private JCheckBox checkOpisn;
	private JCheckBox checkDokument;
	private JCheckBox checkGodina;
	private JCheckBox checkKanalProdaje;
	private JCheckBox checkKasa;
	
	/**
	 * This is java.awt.List, the AWT list component, not the java.util collection; the import
	 * above decides which one is meant.
	 */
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
	
	//kolicina
	int izv_stampa_kol;
	
	private JTextField txtSaldoVrednost1,txtSaldoVrednost2,txtSaldoVrednost3,txtSaldoVrednost4,txtSaldoVrednost5,txtSaldoVrednost6,txtSaldoVrednost7,txtSaldoVrednost8,txtSaldoVrednost9,txtSaldoVrednost10,txtSaldoVrednost11,txtSaldoVrednost12,txtSaldoVrednost13;
	private JTextField txtSaldoVrednostKol1,txtSaldoVrednostKol2,txtSaldoVrednostKol3;
	
	JLabel lblDvaReda,lblTriReda,lblMaliZaSedamSalda,lblTrinaestRedova,lblJan,lblFeb,lblMart,
		lblApril,lblMaj,lblJun,lblJul,lblAvg,lblSept,lblOkt,lblNov,lblDec,lblUkupno;
	
	public IzvjestajPrometPoRegijama(Application aApp) {
		// Width is 650; the height of 180 drops to 140 whenever Procedure.fh is below 1.15.
		super(aApp,650,180 - ((Procedure.fh < 1.15) ? 40 : 0));
		setTitle("Lista prometa po skladištu, regiji,"+Nazivi.mjestu(false)+"...");
		// The report year always follows the company year set in Procedure.
		godina=Procedure.godina_preduzeca;
		
		// The text fields are written only after pack(). They must exist by then, or the setText
		// calls below throw NullPointerException.
		pack();
		
		
		// Each preset is stored both in the field and in its text box, so the two start out
		// matching.
		vrprom = "IZ";
		maloprodaja = "N";
		
		txtVrprom.setText("IZ");
		txtMaloprodaja.setText("N");
		
		// Called after setText so the listener acts on the preset IZ and not on an empty box.
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		
		// The default period is the whole company year in dd.MM.yyyy form, from 01.01 to 31.12 of
		// Procedure.godina_preduzeca.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		
		//ako je korisnik putnik, ogranici izvjestaj na njegove sifre
		if (Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3){
			
			// With Dodatak.piramida() the user gets a range of codes; otherwise the range
			// collapses to the single code kor_javna, so From and To are equal.
			if(Dodatak.piramida()){
				putnikOd = Procedure.kor_putnikOd;
				putnikDo = Procedure.kor_putnikDo;
			}
			else{
				putnikOd = Procedure.kor_javna;
				putnikDo = Procedure.kor_javna;
	
			}
			// Both bounds are ints, so only digits reach this SQL fragment. The surrounding spaces
			// let it be appended directly after another condition, and the query it joins must use
			// the alias PU. Set it only after putnikOd and putnikDo hold their final values.
			putnik_uslov=" and PU.SIFRA BETWEEN "+putnikOd+" AND "+putnikDo+" ";
			
			// Concatenating with "" turns the int bound into its decimal text.
			txtPutnikOd.setText(""+putnikOd);
			txtPutnikDo.setText(""+putnikDo);
			// Same order as above: the text is set first, then the listener is run for each bound.
			NazivPoKljucuListener.odreagujZa(txtPutnikOd);
			NazivPoKljucuListener.odreagujZa(txtPutnikDo);
		}
	}
	
}
