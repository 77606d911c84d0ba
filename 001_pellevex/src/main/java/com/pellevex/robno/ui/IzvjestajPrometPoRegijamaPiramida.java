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

/*
 * Report window listing sales turnover by warehouse, region, place and related filters.
 */
public class IzvjestajPrometPoRegijamaPiramida extends IzvjestajMrezaFrame{
	/**
	 * A fixed value keeps serialized forms compatible across changes to this class.
	 */
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras; private JTextField txtSifrasLager; private JTextField txtSifrasNatpis;
	private JTextField txtSifrak; private JTextField txtSifrakNatpis; private JTextField txtSifrak2; private JTextField txtSifrak2Natpis;
	private JTextField txtKanal; private JTextField txtKanalNatpis; private JTextField txtZemlja; private JTextField txtZemljaNatpis;
	private JTextField txtKupac; private JTextField txtKupacNatpis; private JTextField txtDobavljac; private JTextField txtDobavljacNatpis;
	private JTextField txtKategorijap; private JTextField txtKategorijapNatpis; private JTextField txtPodkategorijap; private JTextField txtPodkategorijapNatpis;
	private JTextField txtGrupap; private JTextField txtGrupapNatpis; private JTextField txtPodgrupap; private JTextField txtPodgrupapNatpis;
	private JTextField txtBarOd; private JTextField txtBarDo; private JTextField txtSifranOd; private JTextField txtSifranDo;private JTextField txtSifranOdNatpis; private JTextField txtSifranDoNatpis;
	private JTextField txtArtikli;
	private JTextField txtVrprom; private JTextField txtNatpisVrprom;
	private JTextField txtDatumOd; private JTextField txtDatumDo;
	private JTextField txtPorez; private JTextField txtPorez1; private JTextField txtPorez1Natpis;
	private JTextField txtProizvod; private JTextField txtGratis;
	private JTextField txtMaloprodaja; private JTextField txtRegija; private JTextField txtRegijaNatpis; private JTextField txtMesto; private JTextField txtMestoNatpis;
	private JTextField txtPutnikOd; private JTextField txtNatpisPutnikOd; private JTextField txtPutnikDo; private JTextField txtNatpisPutnikDo;
	private JTextField txtPoslovna; private JTextField txtPoslovnaNatpis; private JTextField txtKategorija; private JTextField txtKategorijaNatpis;
	private JTextField txtVozilo; private JTextField txtVoziloNatpis; private JTextField txtVrednostOd; private JTextField txtVrednostDo;
	private JTextField txtKanalProdaje; private JTextField txtKolicine;private JTextField txtFaza;
	private JTextField txtGrupaOd;private JTextField txtGrupaDo; private JTextField txtGrupe; private JTextField txtGrupaNatpisOd;
	private JTextField txtPodgrupaOd; private JTextField txtPodgrupaDo; private JTextField txtPodgrupaNatpis; private String podgrupaOd="",podgrupaDo="";
	private JTextField txtMesec;
	private JTextField txtBrend; private JTextField txtBrendNatpis; private JTextField txtOpisn; private JTextField txtOpisnNatpis;
	private String brend="",opisn="";
	
	
	private JCheckBox checkBrend;
	private JCheckBox checkOpisn;
	private String sifras; 
	private String sifrasLager="";
	private int sifrak=0;
	private int sifrak2=0;
	private String kanali="";private String zemlje=""; private String kupci="";  private String dobavljaci="";
	private String kategorijep=""; private String podkategorijep=""; private String grupep=""; private String podgrupep="";
	private String mesec="";
	private int grupaOd=0,grupaDo=0;
	private String grupe="";
	private String barOd="";	private String barDo="";
	private int sifranOd=0;	private int sifranDo=0;
	private String artikli="";
	private String vrprom="";
	private String porez1="";
	private Date datumOd=null; private Date datumDo=null;
	private String proizvod=""; private String gratis=""; private String kanalProdaje=""; private String maloprodaja="";
	private int faza=0; private int regija=0; private int mesto=0; private int putnikOd=0; private int putnikDo=0;
	private String putnik_uslov="";
	private int poslovna=0; private int kategorija=0; private int vozilo=0; private double vrednostOd=0.00; private double vrednostDo=0.00;
	private int godina=0;
	private int sklaid=0;
	private int komtid=0;
	private int komtid2=0;
	private int poslovnaid=0;
	private String barOdStari=""; private String barDoStari="";

	private JRadioButton radioKomt; private JRadioButton radioPoslovna; private JRadioButton radioSifra; private JRadioButton radioIznosOpadajuci;
	private JRadioButton radioKolOpadajuci; private JRadioButton radioMarzaOpadajuci; private JRadioButton radioNaziv; private JRadioButton radioPutnikKomitent; private JRadioButton radioPutnikPromet;
	private JRadioButton radioPromet; private JRadioButton radioPredrac; private JRadioButton radioDpo; private JRadioButton radioDpor;
	private JCheckBox checkSkla; private JCheckBox checkRegija; private JCheckBox checkMjesto;
	private JCheckBox checkTrgPutnik; private JCheckBox checkKomitent; private JCheckBox checkPoslovna;
    private JCheckBox checkKanal; private JCheckBox checkZemlja; private JCheckBox checkKupac; private JCheckBox checkDobavljac;
    private JCheckBox checkArtikal; private JCheckBox checkKategorijap; private JCheckBox checkPodkategorijap; private JCheckBox checkGrupap;
    private JCheckBox checkGrupa; private JCheckBox checkPodgrupap; private JCheckBox checkPodgrupa;
    private JCheckBox checkDokument; private JCheckBox checkGodina; private JCheckBox checkMesec; private JCheckBox checkKanalProdaje;
    private JCheckBox checkKasa;
    /**
     * This is the AWT list component, not a java.util collection.
     */
    private List listIzbor; private JCheckBox checkExportExcel; private JCheckBox checkKonsolidacija; private JCheckBox checkINO; private JCheckBox checkNivo;
    
    private String
		izv_sort,izv_sort1,
		izv_sifra1,izv_naziv1,izv_sifra2,izv_naziv2, izv_sifra3,izv_naziv3,izv_sifra4,izv_naziv4,izv_sifra5,izv_naziv5,
		izv_sifra11,izv_naziv11,izv_sifra12,izv_naziv12,izv_sifra13,izv_naziv13,izv_sifra14,izv_naziv14,izv_sifra15,izv_naziv15,
		izv_regija, izv_mesto,izv_putnik,izv_komt,izv_poslovna,izv_kategorija,
		izv_vrprom,izv_porez1,izv_komt2,
		izv_nomen,izv_grupa,izv_podgrupa,
		izv_vrednost;

    private String
		izv_naslov1, izv_label1,izv_label2,izv_label3,izv_label4,izv_label5;
    boolean izv_stampa1,izv_stampa2,izv_stampa3,izv_stampa4,izv_stampa5;

    int izv_stampa_kol;
    private JTextField txtSaldoVrednost1; private JTextField txtSaldoVrednost2; private JTextField txtSaldoVrednost3; private JTextField txtSaldoVrednost4; private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6; private JTextField txtSaldoVrednost7; private JTextField txtSaldoVrednost8; private JTextField txtSaldoVrednost9; private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11; private JTextField txtSaldoVrednost12; private JTextField txtSaldoVrednost13; 
    private JTextField txtSaldoVrednostKol1; private JTextField txtSaldoVrednostKol2; private JTextField txtSaldoVrednostKol3;
    JLabel lblDvaReda; JLabel lblTriReda; JLabel lblMaliZaSedamSalda; JLabel lblTrinaestRedova;
    JLabel lblJan; JLabel lblFeb; JLabel lblMart; JLabel lblApril; JLabel lblMaj; JLabel lblJun; JLabel lblJul; JLabel lblAvg;
    JLabel lblSept; JLabel lblOkt; JLabel lblNov; JLabel lblDec; JLabel lblUkupno;

    
	public IzvjestajPrometPoRegijamaPiramida(Application aApp) {
		// The second size argument drops from 90 to 60 whenever Procedure.fh is below 1.15; the
		// first stays at 650.
		super(aApp,650,90-(Procedure.fh < 1.15 ? 30 : 0));
		setTitle("Lista prometa po skladištu, regiji,"+Nazivi.mjestu(false)+"...");
	    // The company year is taken once here and later code reads it from the field.
	    godina=Procedure.godina_preduzeca;
		
		// The text fields below are not assigned in this constructor, so they must already exist
		// by this point or setText throws a NullPointerException.
		pack();
		// The defaults are kept both in the fields and in the text boxes, so the two agree before
		// the user edits anything.
		vrprom="IZ";
		maloprodaja="N";
		txtVrprom.setText("IZ");
		txtMaloprodaja.setText("N");
		// Called after setText so the listener sees the preset value rather than an empty box.
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		
		// The default period is the whole company year, first of January to thirty-first of
		// December, in dd.MM.yyyy text. The datumOd and datumDo fields are still null here.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);							
		// restricted users only see their own salesman range
		if(Procedure.kor_ovl_apl==7 || Procedure.kor_ovl_apl==3){
			if(Dodatak.piramida()){
  		    	// With the pyramid add-on the user's own from/to salesman range is used.
  		    	putnikOd = Procedure.kor_putnikOd; putnikDo = Procedure.kor_putnikDo;
  	     	}else{ 
  	     		// Without the pyramid add-on, both bounds are the single code kor_javna, so the
  	     		// BETWEEN matches just that one salesman.
  	     		putnikOd = Procedure.kor_javna; putnikDo = Procedure.kor_javna; 
  	     	}  
			// Ends up as a condition on the PU.SIFRA column, starting with "and" so it can be
			// appended to an existing condition. With 5 and 12 it reads " and PU.SIFRA BETWEEN 5
			// AND 12 ". For any other authority level it stays empty, so there is no salesman
			// restriction.
			putnik_uslov=" and PU.SIFRA BETWEEN "+putnikOd+" AND "+putnikDo+" ";
			// The salesman boxes show the forced range, and the listener calls follow so they
			// react to it.
			txtPutnikOd.setText(putnikOd+"");
			txtPutnikDo.setText(putnikDo+"");
			NazivPoKljucuListener.odreagujZa(txtPutnikOd);
			NazivPoKljucuListener.odreagujZa(txtPutnikDo);
		} 
	} 

		
	
}
