/*
 * A report window that extends IzvjestajMrezaFrame and holds the inputs for a turnover report:
 * text fields for filter values, matching parsed values, radio buttons and check boxes, izv_
 * strings and labels named for the twelve months plus a total. Only the constructor has code here.
 * It fills in the default values and, for two access levels, fixes the sales rep range to the
 * current user. The defaults are written both to the value fields and to their text fields, so
 * what is shown matches what is stored. After each default is set,
 * NazivPoKljucuListener.odreagujZa is called for the text field that received it.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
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

public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

	/**
	 * A fixed serialVersionUID, because Swing frames are Serializable and a generated ID could
	 * change whenever the class is recompiled.
	 */
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifrak2;
	private JTextField txtSifrak2Natpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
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
	private JTextField txtVrednostOd;
	private JTextField txtVrednostDo;
	/**
	 * Each parsed filter value starts as an empty string, zero or null. The constructor replaces
	 * only vrprom and maloprodaja, plus putnikOd and putnikDo for restricted users.
	 */
	private String sifras = "";
	private int sifrak = 0;
	private int sifrak2 = 0;
	private String brend = "";
	private int grupaOd = 0;
	private int grupaDo = 0;
	private String podgrupaOd = "";
	private String podgrupaDo = "";
	private String opisn = "";
	private String barOd = "";
	private String barDo = "";
	private int sifranOd = 0;
	private int sifranDo = 0;
	private String artikli = "";
	private String vrprom = "";
	private String porez1 = "";
	/**
	 * The constructor writes the default dates only into txtDatumOd and txtDatumDo, so both Date
	 * fields stay null after construction.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private String proizvod = "";
	private String maloprodaja = "";
	private int regija = 0;
	private int mesto = 0;
	private int putnikOd = 0;
	private int putnikDo = 0;
	private int poslovna = 0;
	private int kategorija = 0;
	private double vrednostOd = 0;
	private double vrednostDo = 0;
	private int godina = 0;
	private int sklaid = 0;
	private int komtid = 0;
	private int komtid2 = 0;
	private int poslovnaid = 0;
	private String barOdStari = "";
	private String barDoStari = "";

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
	private JCheckBox checkSkla;
	private JCheckBox checkRegija;
	private JCheckBox checkMjesto;
	private JCheckBox checkTrgPutnik;
	private JCheckBox checkKomitent;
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
	private JCheckBox checkKasa;
	/**
	 * This List is java.awt.List, the AWT list component, because that is the List that is
	 * imported, not java.util.List.
	 */
	private List listIzbor;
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
	/**
	 * These print flags and the column count have no access modifier, so other classes in
	 * com.pellevex.robno.ui can reach them.
	 */
	boolean izv_stampa1, izv_stampa2, izv_stampa3, izv_stampa4, izv_stampa5;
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

	public IzvjestajPrometPoRegijama(Application aApp) {
		// The call to super must come first in the constructor. The window title is then built by
		// appending the text from Nazivi.mjestu(false) between the fixed prefix and the trailing
		// dots.
		super(aApp, 650, 185);
		setTitle("Lista prometa po skladištu, regiji," + Nazivi.mjestu(false)+ "...");
		// Copied from the static Procedure.godina_preduzeca, which the constructor also reads
		// again to build the default dates.
		godina = Procedure.godina_preduzeca;
		pack();
		// vrprom and maloprodaja are set together with their text fields, so the stored filter and
		// the visible text both start as IZ and N.
		vrprom = "IZ";
		maloprodaja = "N";
		txtVrprom.setText("IZ");
		txtMaloprodaja.setText("N");
		// Called only after setText, so the field already holds IZ when the listener helper
		// receives it.
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		// The default range covers the whole year, from the first day to the last. String
		// concatenation turns the int year into text after a day.month prefix, giving dd.MM.yyyy.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		// users with these access levels see only their own sales rep range
		if (Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
			// Both bounds get the same value, so the range covers exactly one rep. For example, a
			// kor_javna of 15 gives a range from 15 to 15.
			putnikOd = Procedure.kor_javna;
			putnikDo = Procedure.kor_javna;
			// Concatenating with an empty string turns the int into the text the field shows, so
			// the text matches putnikOd and putnikDo.
			txtPutnikOd.setText("" + putnikOd);
			txtPutnikDo.setText("" + putnikDo);
			// Called for both fields, after their text is set, in the same way as for txtVrprom
			// above.
			NazivPoKljucuListener.odreagujZa(txtPutnikOd);
			NazivPoKljucuListener.odreagujZa(txtPutnikDo);
		}
	}
}
