package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Holds the current item's values in fields, eur_cena among them, which naEkranStavku copies into
 * the matching text fields.
 */
public class PrometIzlazEuro extends PrometFrame {

	//interne promenjive
	private double bod=0.0;
	private double iznosrab=0.0;
	private double pdv=0.0;
	private double izpdv=0.0;
	private int sifran=0;
	private String serija = "";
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
	private double kol11=0.0;
	private double kol12=0.0;
	private double kol13=0.0;
	private double kol14=0.0;
	private double kol15=0.0;
	private double kol16=0.0;
	private double kol17=0.0;
	private double kol18=0.0;
	private double kol19=0.0;
	private double kol20=0.0;
	private double eur_cena=0.0;

	private JTextField txtEurcen;

	private double kol=0.0;
	private double malcen = 0.0;
	private double avRabat = 0.0;
	private double akcRabat = 0.0;
	private double redRabat = 0.0;
	private double rabvel = 0.0;
	private double prodiznos=0.0;
	private double razcen = 0.0;
	private double iznrazd = 0.0;
	private double komt_rabat = 0.0;

	private Date rok_trajanja;

	private JTextField txtRokTrajanja;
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
	private JTextField txtKol12;
	private JTextField txtKol13;
	private JTextField txtKol14;
	private JTextField txtKol15;
	private JTextField txtKol16;
	private JTextField txtKol17;
	private JTextField txtKol18;
	private JTextField txtKol19;
	private JTextField txtKol20;
	private JTextField txtBod;
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzPdv;
	private JTextField txtSifran;
	private JTextField txtSerija;
	private JTextField txtKol;
	private JTextField txtMalcen;

	private JTextField txtAvRabat;
	private JTextField txtAkcRabat;
	private JTextField txtRabvel;
	private JTextField txtProdcena;
	private JTextField txtProdiznos;
	private JTextField txtBar;

	//Marza
	private JTextField txtMarzaOstatak;
	private JTextField txtMarzaOstatakProc;
	private JTextField txtRabatOstatakProc;	

	//Poslednja Kalkulacija
	private JTextField txtPoslCena;
	private JTextField txtPoslRabat;
	
	private JTextField txtSifranAkcija;

	boolean opcAkcRabat = false;
	boolean opcija_multilevel = false;

	private String koloBroj = "";
	private int redniKoloBroj = 0;
	private double brojKomada = 0d;
	private double duzina = 0d;
	private double precnik = 0d;
	
	private double sirina = 0d;
	private double debljina = 0d;
	private String kvalitet = "";


	boolean opcija_trupci = false;
	boolean opcija_velicina = false;

	private JTextField txtKolobroj;
	private JTextField txtRedniKoloBroj;
	private JTextField txtBrojKomada;
	private JTextField txtDuzina;
	private JTextField txtPrecnik;

	private JTextField txtSirina;
	private JTextField txtDebljina;
	private JTextField txtKvalitet;

	/**
	 * Prepisuje vrednosti tekuce stavke u polja na ekranu.
	 * */
	public void naEkranStavku(){

		if(stavkaPronadjena && Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)){//Iako se ovde koristi posebna promenjiva, ipak osnova je da mora biti pokazan neocisceni rabat		
			// Only reached with a found item, so rabvel is always the value written here.
			txtRabvel.setText(stavkaPronadjena?(rabvel+""):(komt_rabat+""));
		}

		// Provere ukoliko ne postoji zadnja poznata stavka sa istom sifrom/barkodom
		txtSifran.setText(stavkaPronadjena?sifran+"":"");

		//Sifra i bar zajedno!
		if(potvrda.odreaguj) txtBar.setText(stavkaPronadjena?sifran+"":"");

		// The serija field is filled with serija or BUTIK on, the expiry date only with serija.
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) txtSerija.setText(stavkaPronadjena?serija+"":"");
		if(Opcije.serija) txtRokTrajanja.setText(stavkaPronadjena?Util.formatDate(rok_trajanja):"");

		// When no item is found these fields are blanked rather than left with old values.
		txtKol.setText(stavkaPronadjena?kol+"":"");
		txtEurcen.setText(stavkaPronadjena?eur_cena+"":"");
		
		// Size quantities are written only with opcija_velicina; otherwise those fields keep
		// whatever text they had.
		if(opcija_velicina){
			txtKol1.setText(stavkaPronadjena?kol1+"":"");
			txtKol2.setText(stavkaPronadjena?kol2+"":"");
			txtKol3.setText(stavkaPronadjena?kol3+"":"");
			txtKol4.setText(stavkaPronadjena?kol4+"":"");
			txtKol5.setText(stavkaPronadjena?kol5+"":"");
			txtKol6.setText(stavkaPronadjena?kol6+"":"");
			txtKol7.setText(stavkaPronadjena?kol7+"":"");
			txtKol8.setText(stavkaPronadjena?kol8+"":"");
			txtKol9.setText(stavkaPronadjena?kol9+"":"");
			txtKol10.setText(stavkaPronadjena?kol10+"":"");
			txtKol11.setText(stavkaPronadjena?kol11+"":"");
			txtKol12.setText(stavkaPronadjena?kol12+"":"");
			txtKol13.setText(stavkaPronadjena?kol13+"":"");
			txtKol14.setText(stavkaPronadjena?kol14+"":"");
			txtKol15.setText(stavkaPronadjena?kol15+"":"");
			txtKol16.setText(stavkaPronadjena?kol16+"":"");
			txtKol17.setText(stavkaPronadjena?kol17+"":"");
			txtKol18.setText(stavkaPronadjena?kol18+"":"");
			txtKol19.setText(stavkaPronadjena?kol19+"":"");
			txtKol20.setText(stavkaPronadjena?kol20+"":"");
		}

		// Background is reset on every call, whether or not an item was found.
		txtSifranAkcija.setBackground(pozadina);

		txtProdiznos.setText(stavkaPronadjena?prodiznos+"":"");
		if(opcija_multilevel){
			txtBod.setText(stavkaPronadjena?bod+"":"");
		}

		// Price per unit is derived, not stored: prodiznos divided by kol, rounded to 5 decimals
		// when DODATAKPOPREDUZECU is 877 and to 3 otherwise; e.g. 100 over 3 shows 33.333. A zero
		// kol gives a double Infinity or NaN here rather than an exception.
		txtProdcena.setText(stavkaPronadjena?NumberUtil.round(prodiznos/kol,(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==877?5:3))+"":"");//prodcen
		txtMalcen.setText(stavkaPronadjena?malcen+"":"");
		txtAkcRabat.setText(stavkaPronadjena?akcRabat+"":"");

		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==512){
			txtAvRabat.setText(stavkaPronadjena?avRabat+"":"");
		}

		if(Opcija.iskljuceno(Opcija.RABAT_NE_CISTI)){//ukoliko se ne koristi opcija 'RABAT_NE_CISTI', rabat NE SLUZI vise za manipulacije, samo za pokazivanje
			// With no found item the commercial rabat komt_rabat is shown instead of a blank; with
			// opcAkcRabat, redRabat is shown in place of rabvel.
			txtRabvel.setText(stavkaPronadjena?(opcAkcRabat?redRabat+"":rabvel+""):(komt_rabat+""));//ako na trenutnoj stavci ima rabata pokazuj ga, inace pokazi komercijalni rabat
		}

		txtIznosrab.setText(stavkaPronadjena?iznosrab+"":"");
		txtPdv.setText(stavkaPronadjena?pdv+"":"");
		txtIzPdv.setText(stavkaPronadjena?izpdv+"":"");

		// Last-calculation fields are cleared on every call, found item or not.
		txtPoslCena.setText("");
		txtPoslRabat.setText("");

		txtMarzaOstatak.setText(stavkaPronadjena?iznrazd+"":"");//iznos razcena
		txtMarzaOstatakProc.setText(stavkaPronadjena?razcen+"":"");//razcen
		txtRabatOstatakProc.setText("");

		// Trupci fields are written only with opcija_trupci, and the numeric ones show values
		// rounded to 2 decimals.
		if(opcija_trupci){

			txtKvalitet.setText(stavkaPronadjena?kvalitet:"");
			txtKolobroj.setText(stavkaPronadjena?koloBroj:"");
			txtRedniKoloBroj.setText(stavkaPronadjena?redniKoloBroj+"":"");
			txtBrojKomada.setText(stavkaPronadjena?NumberUtil.round(brojKomada, 2)+"":"");
			txtDuzina.setText(stavkaPronadjena?NumberUtil.round(duzina, 2)+"":"");
			txtPrecnik.setText(stavkaPronadjena?NumberUtil.round(precnik, 2)+"":"");
			
			txtSirina.setText(stavkaPronadjena?NumberUtil.round(sirina, 2)+"":"");
			txtDebljina.setText(stavkaPronadjena?NumberUtil.round(debljina, 2)+"":"");
		}

		//Na samom kraju...
		if (potvrda.odreaguj) {//SAMO u trenutku kada se podaci POSLE upisivanja sifre/barkoda prepisuju na ekran, tada da se reaguje
			// Runs last so the listener sees every field already filled, and never with serija or
			// BUTIK on; the very first call after loading only arms potvrda.odreaguj, so reacting
			// starts with the next call.
			if(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) CitanjaPoTab2Listener.odreagujZa(txtKol);
		} else {
			//da bi pri prvom posle ucitavanja radio kako treba...
			potvrda.odreaguj = true;
		}
	}
	
}
