package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.ui.PrometFrame;
import javax.swing.JTextField;

/**
 * Unos prometa preko kase.
 *
 */
@SuppressWarnings("serial")
public class PrometKasa extends PrometFrame  {

	/**
	 * Values of the last loaded item. They reach the screen only while the matching found flag is
	 * true.
	 */
	private int sifran = 0;
	private String nomenNaziv = "";
	private double kol = 0;
	private double malcen = 0;
	private double rabvel = 0;
	private double iznosrab = 0;
	private double ukupno = 0;
	private double popust = 0;
	private double pdv = 0;
	private double izpdv = 0;
	private double zalihe = 0;
	private double zalihe_prenosnog = 0;
	private double kompak = 0;
	private String jm = "";
	private String proizvod = "";
	private double bod = 0;
	private int sklaid = 0;
	private double nabcen = 0;
	private String serija = "";
	private boolean opcijaKasaKupacObracun = false;
	private boolean opcija_citymobil = false;
	boolean opcija_multilevel = false;
	boolean opcija_velicina = false;
	private boolean opcijaLalaILaco = false;

	private double prodCena;
	private String lokacijaArtikla;
	private boolean ambalaza;

	boolean popustKasa = false;
	
	
	private JTextField txtPopust;
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzpdv;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtKol;
	private JTextField txtCena;
	private JTextField txtRabvel;
	private JTextField txtUkupno;
	private JTextField txtSerija;
	private JTextField txtBod;
	
	private JTextField txtNabcena;
	private JTextField txtProdCena;
	private JTextField txtProcRabat;
	private JTextField txtLokacijaArtikla;
	private JTextField txtAmbalaza;
	

	/**
	 * Copies the current item's values to the entry fields. When stavkaPronadjena is false, most
	 * fields are cleared. Bar code, series and quantity may keep their typed text depending on the
	 * quantity length.
	 */
	public void naEkranStavku(){
		// Quantity text of six characters or fewer counts as short. Then bar code, series and
		// quantity are cleared when no item is found; longer text is kept. For example, "12.5" is
		// cleared and "1234567" stays.
		boolean cistiBar = txtKol.getText().trim().length() <= 6 ? true : false ;
		txtSifran.setText(stavkaPronadjena ? ""+sifran : "");

		if(opcija_multilevel)
			txtBod.setText(stavkaPronadjena ? ""+bod : "");

		

		// A false odreaguj skips rewriting the bar code once. The flag is set back to true, so the
		// next call writes the bar code again.
		if(potvrda.odreaguj){
			txtBar.setText(stavkaPronadjena ? ""+sifran : (cistiBar ? "" : txtBar.getText().trim()));
		} else {
			if(opcijaKasaKupacObracun && opcija_citymobil)
				txtBar.setText("");
			potvrda.odreaguj=true;
		}


		// The discount is shown when popustKasa is set or DODATAKPOPREDUZECU equals 401. When
		// POPUST_KASA is not 1, a miss leaves the previous discount text in place instead of
		// clearing it.
		if(popustKasa || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401d){
			if(Opcija.vrednostDouble(Opcija.POPUST_KASA)==1d || stavkaPronadjena)
				txtPopust.setText(stavkaPronadjena ? ""+popust : "");
		}

		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
			//serija
			txtSerija.setText(stavkaPronadjena ? ""+serija : (cistiBar ? "" : txtSerija.getText().trim()));
		}

		if(opcijaLalaILaco){
			// Packaging shows as D or N and falls back to N when no item is found.
			txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
			txtNabcena.setText(stavkaPronadjena ? nabcen+"" : "");
			txtProdCena.setText(stavkaPronadjena ? prodCena+"" : "");
			txtProcRabat.setText(stavkaPronadjena ? prodCena+"" : "");
			txtLokacijaArtikla.setText(stavkaPronadjena ? lokacijaArtikla+"" : "");			
		}

		// Quantity keeps the typed text on a miss only when that text is longer than six
		// characters.
		txtKol.setText(stavkaPronadjena ? ""+kol : (cistiBar ? "" : txtKol.getText().trim()));

		// One quantity field per size slot, filled only when the item was found.
		if(opcija_velicina){	//Opcija velicina
			txtKol1 .setText(stavkaPronadjena ? ""+kol1 : "");
			txtKol2 .setText(stavkaPronadjena ? ""+kol2 : "");
			txtKol3 .setText(stavkaPronadjena ? ""+kol3 : "");
			txtKol4 .setText(stavkaPronadjena ? ""+kol4 : "");
			txtKol5 .setText(stavkaPronadjena ? ""+kol5 : "");
			txtKol6 .setText(stavkaPronadjena ? ""+kol6 : "");
			txtKol7 .setText(stavkaPronadjena ? ""+kol7 : "");
			txtKol8 .setText(stavkaPronadjena ? ""+kol8 : "");
			txtKol9 .setText(stavkaPronadjena ? ""+kol9 : "");
			txtKol10.setText(stavkaPronadjena ? ""+kol10 : "");
			txtKol11.setText(stavkaPronadjena ? ""+kol11 : "");
			txtKol12.setText(stavkaPronadjena ? ""+kol12 : "");
			txtKol13.setText(stavkaPronadjena ? ""+kol13 : "");
			txtKol14.setText(stavkaPronadjena ? ""+kol14 : "");
			txtKol15.setText(stavkaPronadjena ? ""+kol15 : "");
			txtKol16.setText(stavkaPronadjena ? ""+kol16 : "");
			txtKol17.setText(stavkaPronadjena ? ""+kol17 : "");
			txtKol18.setText(stavkaPronadjena ? ""+kol18 : "");
			txtKol19.setText(stavkaPronadjena ? ""+kol19 : "");
			txtKol20.setText(stavkaPronadjena ? ""+kol20 : "");
		}// KRAJ - Opcija velicina

		txtCena.setText(stavkaPronadjena ? ""+malcen : "");

		txtPdv.setText(stavkaPronadjena ? ""+pdv : "");
		
		txtIzpdv.setText(stavkaPronadjena ? ""+izpdv : "");
		// When DODATAKPOPREDUZECU equals 401, this field shows the discount instead of the rabat.
		if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401d)//prikazuje se vrednost popusta umesto rabata
			txtRabvel.setText(stavkaPronadjena ? ""+popust : "");
		else
			txtRabvel.setText(stavkaPronadjena ? ""+rabvel : "");
		
		
		txtIznosrab.setText(stavkaPronadjena ? ""+iznosrab : "");
		txtUkupno.setText(stavkaPronadjena ? ""+ukupno : "");


		// The length is checked again after txtKol was rewritten above, so this tests the text now
		// on screen, not the text that was typed.
		if(txtKol.getText().trim().length()<=6)
			CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Twenty size slots, each with a quantity, a size label and a stock amount. An empty label
	 * marks an unused slot.
	 */
	private double kol1=0, kol2=0, kol3=0, kol4=0, kol5=0, 
			kol6=0, kol7=0, kol8=0, kol9=0, kol10=0,
			kol11=0, kol12=0, kol13=0, kol14=0, kol15=0,
			kol16=0, kol17=0, kol18=0, kol19=0, kol20=0;
	private String vel1 = "", vel2= "", vel3= "", vel4= "", vel5= "", 
			vel6= "", vel7= "", vel8= "", vel9= "", vel10= "",
			vel11= "", vel12= "", vel13= "", vel14= "", vel15= "",
			vel16= "", vel17= "", vel18= "", vel19= "", vel20= "";
	private double v1_zal = 0, v2_zal = 0, v3_zal = 0, v4_zal = 0, v5_zal = 0, 
			v6_zal = 0, v7_zal = 0, v8_zal = 0, v9_zal = 0, v10_zal = 0,
			v11_zal = 0, v12_zal = 0, v13_zal = 0, v14_zal = 0, v15_zal = 0,
			v16_zal = 0, v17_zal = 0, v18_zal = 0, v19_zal = 0, v20_zal = 0;


	private JTextField txtV1_Zal, txtV2_Zal, txtV3_Zal, txtV4_Zal, txtV5_Zal,
			txtV6_Zal, txtV7_Zal, txtV8_Zal, txtV9_Zal, txtV10_Zal,
			txtV11_Zal, txtV12_Zal, txtV13_Zal, txtV14_Zal, txtV15_Zal,
			txtV16_Zal, txtV17_Zal, txtV18_Zal, txtV19_Zal;
	private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5,
			txtKol6, txtKol7, txtKol8, txtKol9, txtKol10,
			txtKol11, txtKol12, txtKol13, txtKol14, txtKol15,
			txtKol16, txtKol17, txtKol18, txtKol19, txtKol20;

	/**
	 * Copies the outer lookup's values to the second tab, keyed on spoljnaPronadjena. With sizes
	 * on, it also shows or hides each of the twenty size slots.
	 */
	public void naEkranTab2(){

		if(this.opcija_velicina){
			//velicine i zalihe po velicinama
			txtVel1.setText(spoljnaPronadjena ? ""+vel1 : "");
			txtVel2.setText(spoljnaPronadjena ? ""+vel2 : "");
			txtVel3.setText(spoljnaPronadjena ? ""+vel3 : "");
			txtVel4.setText(spoljnaPronadjena ? ""+vel4 : "");
			txtVel5.setText(spoljnaPronadjena ? ""+vel5 : "");
			txtVel6.setText(spoljnaPronadjena ? ""+vel6 : "");
			txtVel7.setText(spoljnaPronadjena ? ""+vel7 : "");
			txtVel8.setText(spoljnaPronadjena ? ""+vel8 : "");
			txtVel9.setText(spoljnaPronadjena ? ""+vel9 : "");
			txtVel10.setText(spoljnaPronadjena ? ""+vel10 : "");
			txtVel11.setText(spoljnaPronadjena ? ""+vel11 : "");
			txtVel12.setText(spoljnaPronadjena ? ""+vel12 : "");
			txtVel13.setText(spoljnaPronadjena ? ""+vel13 : "");
			txtVel14.setText(spoljnaPronadjena ? ""+vel14 : "");
			txtVel15.setText(spoljnaPronadjena ? ""+vel15 : "");
			txtVel16.setText(spoljnaPronadjena ? ""+vel16 : "");
			txtVel17.setText(spoljnaPronadjena ? ""+vel17 : "");
			txtVel18.setText(spoljnaPronadjena ? ""+vel18 : "");
			txtVel19.setText(spoljnaPronadjena ? ""+vel19 : "");
			txtVel20.setText(spoljnaPronadjena ? ""+vel20 : "");

			txtV1_Zal.setText(spoljnaPronadjena ? ""+v1_zal : "");
			txtV2_Zal.setText(spoljnaPronadjena ? ""+v2_zal : "");
			txtV3_Zal.setText(spoljnaPronadjena ? ""+v3_zal : "");
			txtV4_Zal.setText(spoljnaPronadjena ? ""+v4_zal : "");
			txtV5_Zal.setText(spoljnaPronadjena ? ""+v5_zal : "");
			txtV6_Zal.setText(spoljnaPronadjena ? ""+v6_zal : "");
			txtV7_Zal.setText(spoljnaPronadjena ? ""+v7_zal : "");
			txtV8_Zal.setText(spoljnaPronadjena ? ""+v8_zal : "");
			txtV9_Zal.setText(spoljnaPronadjena ? ""+v9_zal : "");
			txtV10_Zal.setText(spoljnaPronadjena ? ""+v10_zal : "");
			txtV11_Zal.setText(spoljnaPronadjena ? ""+v11_zal : "");
			txtV12_Zal.setText(spoljnaPronadjena ? ""+v12_zal : "");
			txtV13_Zal.setText(spoljnaPronadjena ? ""+v13_zal : "");
			txtV14_Zal.setText(spoljnaPronadjena ? ""+v14_zal : "");
			txtV15_Zal.setText(spoljnaPronadjena ? ""+v15_zal : "");
			txtV16_Zal.setText(spoljnaPronadjena ? ""+v16_zal : "");
			txtV17_Zal.setText(spoljnaPronadjena ? ""+v17_zal : "");
			txtV18_Zal.setText(spoljnaPronadjena ? ""+v18_zal : "");
			txtV19_Zal.setText(spoljnaPronadjena ? ""+v19_zal : "");
			txtV20_Zal.setText(spoljnaPronadjena ? ""+v20_zal : "");

			//Sakrivanje nepotrebnih velicina
			if(vel10.length()==0){
				txtVel10.setVisible(false);
				txtKol10.setVisible(false);
				txtV10_Zal.setVisible(false);
			} else {txtVel10.setVisible(true); txtKol10.setVisible(true); txtV10_Zal.setVisible(true);}

			if(vel1.length()==0){
				txtVel1.setVisible(false);
				txtKol1.setVisible(false);
				txtV1_Zal.setVisible(false);
			} else {txtVel1.setVisible(true); txtKol1.setVisible(true); txtV1_Zal.setVisible(true);}

			if(vel2.length()==0){
				txtVel2.setVisible(false);
				txtKol2.setVisible(false);
				txtV2_Zal.setVisible(false);
			} else {txtVel2.setVisible(true); txtKol2.setVisible(true); txtV2_Zal.setVisible(true);}
			if(vel3.length()==0){
				txtVel3.setVisible(false);
				txtKol3.setVisible(false);
				txtV3_Zal.setVisible(false);
			} else {txtVel3.setVisible(true); txtKol3.setVisible(true); txtV3_Zal.setVisible(true);}
			if(vel4.length()==0){
				txtVel4.setVisible(false);
				txtKol4.setVisible(false);
				txtV4_Zal.setVisible(false);
			} else {txtVel4.setVisible(true); txtKol4.setVisible(true); txtV4_Zal.setVisible(true);}
			if(vel5.length()==0){
				txtVel5.setVisible(false);
				txtKol5.setVisible(false);
				txtV5_Zal.setVisible(false);
			} else {txtVel5.setVisible(true); txtKol5.setVisible(true); txtV5_Zal.setVisible(true);}
			if(vel6.length()==0){
				txtVel6.setVisible(false);
				txtKol6.setVisible(false);
				txtV6_Zal.setVisible(false);
			} else {txtVel6.setVisible(true); txtKol6.setVisible(true); txtV6_Zal.setVisible(true);}
			if(vel7.length()==0){
				txtVel7.setVisible(false);
				txtKol7.setVisible(false);
				txtV7_Zal.setVisible(false);
			} else {txtVel7.setVisible(true); txtKol7.setVisible(true); txtV7_Zal.setVisible(true);}
			if(vel8.length()==0){
				txtVel8.setVisible(false);
				txtKol8.setVisible(false);
				txtV8_Zal.setVisible(false);
			} else {txtVel8.setVisible(true); txtKol8.setVisible(true); txtV8_Zal.setVisible(true);}
			if(vel9.length()==0){
				txtVel9.setVisible(false);
				txtKol9.setVisible(false);
				txtV9_Zal.setVisible(false);
			} else {txtVel9.setVisible(true); txtKol9.setVisible(true); txtV9_Zal.setVisible(true);}
			if(vel11.length()==0){
				txtVel11.setVisible(false);
				txtKol11.setVisible(false);
				txtV11_Zal.setVisible(false);
			} else {txtVel11.setVisible(true); txtKol11.setVisible(true); txtV11_Zal.setVisible(true);}
			if(vel12.length()==0){
				txtVel12.setVisible(false);
				txtKol12.setVisible(false);
				txtV12_Zal.setVisible(false);
			} else {txtVel12.setVisible(true); txtKol12.setVisible(true); txtV12_Zal.setVisible(true);}
			if(vel13.length()==0){
				txtVel13.setVisible(false);
				txtKol13.setVisible(false);
				txtV13_Zal.setVisible(false);
			} else {txtVel13.setVisible(true); txtKol13.setVisible(true); txtV13_Zal.setVisible(true);}
			if(vel14.length()==0){
				txtVel14.setVisible(false);
				txtKol14.setVisible(false);
				txtV14_Zal.setVisible(false);
			} else {txtVel14.setVisible(true); txtKol14.setVisible(true); txtV14_Zal.setVisible(true);}
			if(vel15.length()==0){
				txtVel15.setVisible(false);
				txtKol15.setVisible(false);
				txtV15_Zal.setVisible(false);
			} else {txtVel15.setVisible(true); txtKol15.setVisible(true); txtV15_Zal.setVisible(true);}
			if(vel16.length()==0){
				txtVel16.setVisible(false);
				txtKol16.setVisible(false);
				txtV16_Zal.setVisible(false);
			} else {txtVel16.setVisible(true); txtKol16.setVisible(true); txtV16_Zal.setVisible(true);}
			if(vel17.length()==0){
				txtVel17.setVisible(false);
				txtKol17.setVisible(false);
				txtV17_Zal.setVisible(false);
			} else {txtVel17.setVisible(true); txtKol17.setVisible(true); txtV17_Zal.setVisible(true);}
			if(vel18.length()==0){
				txtVel18.setVisible(false);
				txtKol18.setVisible(false);
				txtV18_Zal.setVisible(false);
			} else {txtVel18.setVisible(true); txtKol18.setVisible(true); txtV18_Zal.setVisible(true);}
			if(vel19.length()==0){
				txtVel19.setVisible(false);
				txtKol19.setVisible(false);
				txtV19_Zal.setVisible(false);
			} else {txtVel19.setVisible(true); txtKol19.setVisible(true); txtV19_Zal.setVisible(true);}
			if(vel20.length()==0){
				txtVel20.setVisible(false);
				txtKol20.setVisible(false);
				txtV20_Zal.setVisible(false);
			} else {txtVel20.setVisible(true); txtKol20.setVisible(true); txtV20_Zal.setVisible(true);}
			// Repaint the frame and both panels so the visibility changes above appear.
			repaint(); pnlUnos.repaint(); pnlGlavni.repaint();
		}//KRAJ - Opcija velicina

		// With a series present and series or BUTIK on, the bar code field shows the item code.
		// When sifran is 0, the field is cleared.
		if(serija.length()!=0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))){
			txtBar.setText(sifran!=0 ? ""+sifran : "");
		}

		txtCena.	setText(spoljnaPronadjena ? ""+malcen : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? ""+nomenNaziv : "");
		txtSifranKompak.setText(spoljnaPronadjena ? ""+kompak : "");
		if(opcija_multilevel)
			txtBod.setText(spoljnaPronadjena ? ""+bod : "");
		txtSifranJedMj.	setText(spoljnaPronadjena ? ""+jm : "");


		txtPdv.    	setText(spoljnaPronadjena ? ""+pdv : "");

		txtZalihe.    	setText(spoljnaPronadjena ? ""+zalihe : "");
		txtZalihePrs.	setText(spoljnaPronadjena ? ""+zalihe_prenosnog : "");


		txtSifran.setText(spoljnaPronadjena ? ""+sifran : "");
		
		// The price is editable and focusable only when proizvod is "U", ignoring case.
		txtCena. 	setEditable(proizvod.equalsIgnoreCase("U") ? true : false);
		txtCena.	setFocusable(proizvod.equalsIgnoreCase("U") ? true : false);

		// With KASA_CENA on and a nonblank description, the price opens only for warehouses listed
		// as ".id." in it. For example, ".3.7." matches sklaid 3 and 7 but not 37. A blank
		// description opens the price for every warehouse.
		boolean kasacena = (Opcija.ukljuceno(Opcija.KASA_CENA) ? (Opcija.opis(Opcija.KASA_CENA).trim().length()>0 ?  
				Opcija.opis(Opcija.KASA_CENA).contains("."+sklaid+".") : Opcija.ukljuceno(Opcija.KASA_CENA)) : false);

		// This can only open the price field. It never closes what the proizvod check above
		// already opened.
		if(kasacena){
			txtCena. 	setEditable(true);
			txtCena.	setFocusable(true);
		}

		// Only when both the item and the outer lookup succeeded is input checked. Otherwise the
		// remaining-amount field is cleared.
		if(stavkaPronadjena && spoljnaPronadjena)
			unosIspravanDo(null);
		else
			txtOstatak.setText("");
		// Select the whole price so typing replaces it.
		txtCena.selectAll();
	}
}
