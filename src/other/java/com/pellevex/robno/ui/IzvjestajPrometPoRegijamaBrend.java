/*
 * A Swing report form that extends IzvjestajMrezaFrame and holds many filter inputs: text fields
 * paired with typed value fields, checkboxes, radio buttons, report strings and thirteen balance
 * fields. Only the constructor has a body here. It sets the year from Procedure, writes the
 * default codes "IZ", "N" and "A" into both the value fields and their text fields, and fills the
 * date fields so they span the whole company year. For authority levels 7 and 3 it also presets
 * the putnik code to the user's key.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import java.awt.List;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;

    private JTextField txtSifrasNatpis;

    private JTextField txtSifrasVrsta;

    private JTextField txtSifrak;

    private JTextField txtSifrakNatpis;

    private JTextField txtSifrak2;

    private JTextField txtSifrak2Natpis;

    private JTextField txtGrupaOd;

    private JTextField txtBrend;

    private JTextField txtOpisn;

    private JTextField txtGrupaNatpisOd;

    private JTextField txtBrendNatpis;

    private JTextField txtOpisnNatpis;

    private JTextField txtPodgrupaOd;

    private JTextField txtPodgrupaNatpis;

    private JTextField txtBarOd;

    private JTextField txtBarDo;

    private JTextField txtSifranOd;

    private JTextField txtSifranDo;

    private JTextField txtSifranOdNatpis;

    private JTextField txtSifranDoNatpis;

    private JTextField txtVrprom;

    private JTextField txtNatpisVrprom;

    private JTextField txtDatumOd;

    private JTextField txtDatumDo;

    private JTextField txtPorez;

    private JTextField txtProizvod;

    private JTextField txtMaloprodaja;

    private JTextField txtRegijaOd;

    private JTextField txtRegijaOdNatpis;

    private JTextField txtRegijaDo;

    private JTextField txtRegijaDoNatpis;

    private JTextField txtMesto;

    private JTextField txtMestoNatpis;

    private JTextField txtPutnikOd;

    private JTextField txtNatpisPutnikOd;

    private JTextField txtPoslovna;

    private JTextField txtPoslovnaNatpis;

    private JTextField txtVrednostOd;

    private JTextField txtVrednostDo;

    /**
     * The String filters start as "" rather than null, so string operations on them before the
     * user types anything do not throw.
     */
    private String sifras = "";

    /**
     * Numeric codes default to 0, the same as Java's default for an int field.
     */
    private int sifrak = 0;

    private String sifrak2 = "";

    private String grupaOd = "";

    private String brend = "";

    private String opisn = "";

    private String podgrupaOd = "";

    private String barOd = "";

    private String barDo = "";

    private int sifranOd = 0;

    private int sifranDo = 0;

    private String vrprom = "";

    /**
     * The constructor fills only txtDatumOd and txtDatumDo, not these, so both dates stay null
     * after construction.
     */
    private Date datumOd = null;

    private Date datumDo = null;

    private String proizvod = "";

    private String maloprodaja = "";

    private int regijaOd = 0;

    private int regijaDo = 0;

    private int mesto = 0;

    private String putnikOd = "";

    private int poslovna = 0;

    private double vrednostOd = 0;

    private double vrednostDo = 0;

    /**
     * Set in the constructor from Procedure.godina_preduzeca, the same year used to build the
     * default date text.
     */
    private int godina = 0;

    private int sklaid = 0;

    private int komtid = 0;

    private int poslovnaid = 0;

    private JRadioButton radioKomt;

    private JRadioButton radioPoslovna;

    private JRadioButton radioSifra;

    private JRadioButton radioRedoslijed;

    private JRadioButton radioPutnikKomitent;

    private JRadioButton radioPutnikPromet;

    private JRadioButton radioPutnikKomitent1;

    private JRadioButton radioPutnikPromet1;

    private JCheckBox checkSkla;

    private JCheckBox checkRegija;

    private JCheckBox checkMjesto;

    private JCheckBox checkTrgPutnik;

    private JCheckBox checkKomitent;

    private JCheckBox checkUvoznik;

    private JCheckBox checkProizvodjac;

    private JCheckBox checkDobavljac;

    private JCheckBox checkArtikal;

    private JCheckBox checkGrupa;

    private JCheckBox checkBrend;

    private JCheckBox checkOpisn;

    private JCheckBox checkPodgrupa;

    private JCheckBox checkDokument;

    private JCheckBox checkGodina;

    /**
     * This is the AWT List component, because java.awt.List is imported. Inside this class the
     * plain name List therefore never means java.util.List.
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

    private String izv_komt2;

    private String izv_nomen;

    private String izv_grupa;

    private String izv_podgrupa;

    private String izv_vrednost;

    private String izv_sifra1a;

    private String izv_naziv1a;

    private String izv_sifra11a;

    private String izv_naziv11a;

    private String izv_label1a;

    private String izv_sifra1b;

    private String izv_naziv1b;

    private String izv_sifra11b;

    private String izv_naziv11b;

    private String izv_label1b;

    private String izv_sifra1c;

    private String izv_naziv1c;

    private String izv_sifra11c;

    private String izv_naziv11c;

    private String izv_label1c;

    private String izv_sifra1d;

    private String izv_naziv1d;

    private String izv_sifra11d;

    private String izv_naziv11d;

    private String izv_label1d;

    /**
     * An int field, so it starts at 0.
     */
    private int rpt_sum;

    private String izv_naslov1;

    private String izv_label1;

    private String izv_label2;

    private String izv_label3;

    private String izv_label4;

    private String izv_label5;

    /**
     * These flags and izv_stampa_kol have package access rather than private, and start as false
     * and 0.
     */
    boolean izv_stampa1;

    boolean izv_stampa1a;

    boolean izv_stampa1b;

    boolean izv_stampa1c;

    boolean izv_stampa1d;

    boolean izv_stampa2;

    boolean izv_stampa3;

    boolean izv_stampa4;

    boolean izv_stampa5;

    int izv_stampa_kol;

    /**
     * txtSaldoVrednost1 to 13 are thirteen fields. The twelve month labels plus lblUkupno below
     * are also thirteen.
     */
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

    private String barOdStari = "";

    private String barDoStari = "";

    JLabel lblDvaReda;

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

    private String imeIzvestaja;
    
 /**
  * super receives the application and the two numbers 650 and 210 before any field is touched
  * here.
  */
 public IzvjestajPrometPoRegijamaBrend(Application aApp) {
	super(aApp, 650, 210);

	// The title is a fixed string and is not based on the current filter values.
	setTitle("Lista prometa po skladištu regiji,mjestu...");

	// This is read before pack and before the date text is built, and is kept as the report year.
	godina = Procedure.godina_preduzeca;

	// Every setText below runs after pack(). Each text field must already be non-null by then,
	// otherwise the constructor throws NullPointerException.
	pack();

	// Each default is written twice, once to the value field and once to its text field, so the
	// two agree when the form first opens.
	vrprom = "IZ";
	maloprodaja = "N";
	txtVrprom.setText("IZ");
	txtMaloprodaja.setText("N");
	// This runs after setText, so the listener handles the preset "IZ" rather than an empty field.
	// txtMaloprodaja and txtProizvod get no such call.
	NazivPoKljucuListener.odreagujZa(txtVrprom);

	// The default is "A", and it is copied into txtProizvod the same way as the defaults above.
	proizvod = "A";
	txtProizvod.setText(proizvod);

	// The text is day.month. followed by the company year, from the first day of January to the
	// last day of December. It goes only into the text fields, and datumOd and datumDo stay null.
	txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
	txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

	// za ovlasti 7 i 3 putnik se unaprijed postavlja na korisnika
	if (Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
	    // Appending "" turns kor_javna into its string form, so a key of 15 becomes "15" in
	    // putnikOd and in txtPutnikOd.
	    putnikOd = Procedure.kor_javna + "";
	    txtPutnikOd.setText(putnikOd + "");
	    // This is the same listener call as for txtVrprom. For any other authority level it is
	    // skipped, and txtPutnikOd keeps whatever text it had after construction.
	    NazivPoKljucuListener.odreagujZa(txtPutnikOd);
	}
    }
    
}
